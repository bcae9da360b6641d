/*
 * Builds the main Swing window for composing a text or graphic message and turning the chosen
 * options into a command line for an external sendxms or xmsconv program. It also shows that
 * program's output, its log file and a journal of message files. The constructor builds every
 * widget in initComponents, then loadConfig, loadDeviceConfig, loadProviderList and
 * loadPhonebookEntries fill fields and combo models from ini files read with IniReader.
 * updateTabVisibility, updateSettingsMenu and updateRecipientVisibility recompute which tabs, menu
 * items and recipient controls are present from that loaded state. sendMessage hands the built
 * argument array to a SendProcess thread held in sendThread. Closing the window runs
 * saveConfigAndExit, which cancels a running send, writes the user settings back and ends the
 * process.
 */
package de.lorvito.sendxms;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import de.lorvito.dialog.AboutDialog;
import de.lorvito.dialog.KeyNavigationDialog;
import de.lorvito.env.EnvironmentConfig;
import de.lorvito.htmledit.HtmlEditorPanel;
import de.lorvito.htmlview.HtmlViewer;
import de.lorvito.ini.IniReader;

public class SendXmsFrame
    extends JFrame {
  /**
   * Created lazily by whichever of loadLogFile or loadJournal runs first, with that method's
   * listener, and from then on restarted by both; it fires every 60000 ms, that is once a minute.
   */
  Timer refreshTimer = null;
  EnvironmentConfig settings;
  /**
   * Size of the message detail dialog in showMessageDetails; loadConfig reads it from the
   * MsgDisplaySize key, showMessageDetails stores the dialog size back after showing it, and
   * saveConfigAndExit writes it out again.
   */
  Dimension msgDisplaySize = new Dimension(700, 500);

  SimpleDateFormat dateFormat = new SimpleDateFormat(
      "EEE, dd. MMM. yyyy, HH:mm:ss");
  SimpleDateFormat dateFormatEnglish = new SimpleDateFormat(
      "EEE, dd. MMM. yyyy, HH:mm:ss", new Locale("en", "US"));

  JPanel graphicPanel = new JPanel();
  public JLabel imageTop = new JLabel();
  public JLabel imageBottom = new JLabel();
  HtmlViewer htmlViewer = null;
  /**
   * Used both as the frame title prefix in initComponents and as the caption passed to the About
   * dialog in showAbout.
   */
  String title = "Visual-SendXMS V3.05";
  ResourceBundle messages = ResourceBundle.getBundle(
      "de.lorvito.sendxms.SendXMSRes");

  /**
   * deviceModel is shared by deviceCombo, phonebookDeviceCombo and groupDeviceCombo, so the single
   * refill in loadDeviceConfig updates all three lists at once; index 0 always holds a blank entry
   * meaning no device chosen.
   */
  DefaultComboBoxModel deviceModel = new DefaultComboBoxModel();
  DefaultComboBoxModel providerModel = new DefaultComboBoxModel();
  DefaultComboBoxModel phonebookModel = new DefaultComboBoxModel();

  JMenuBar menuBar = new JMenuBar();
  JMenu fileMenu = new JMenu();
  JMenuItem sendItem = new JMenuItem();
  JMenuItem exitItem = new JMenuItem();
  JMenu settingsMenu = new JMenu();
  JMenuItem devicesItem = new JMenuItem();
  JMenuItem operatorsItem = new JMenuItem();
  JMenuItem phonebookItem = new JMenuItem();
  JCheckBoxMenuItem expertModeItem = new JCheckBoxMenuItem();
  JMenu helpMenu = new JMenu();
  JMenuItem helpItem = new JMenuItem();
  JMenuItem infoItem = new JMenuItem();
  JMenu lookAndFeelMenu = new JMenu();
  JLabel statusLabel = new JLabel();
  JTabbedPane mainTabs = new JTabbedPane();
  JPanel xmsPanel = new JPanel();
  JTextArea logArea = new JTextArea();

  JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
  JPanel recipientPanel = new JPanel();
  JPanel messagePanel = new JPanel();
  GridBagLayout xmsLayout = new GridBagLayout();
  GridBagLayout recipientLayout = new GridBagLayout();
  GridBagLayout messageLayout = new GridBagLayout();
  JTabbedPane recipientTabs = new JTabbedPane();
  JPanel manualPanel = new JPanel();
  JPanel phonebookPanel = new JPanel();
  JPanel groupPanel = new JPanel();
  JLabel phoneLabel = new JLabel();
  JLabel operatorLabel = new JLabel();
  JLabel deviceLabel = new JLabel();
  JTextField phoneField = new JTextField();
  JComboBox operatorCombo = new JComboBox(providerModel);
  JComboBox deviceCombo = new JComboBox(deviceModel);
  GridBagLayout manualLayout = new GridBagLayout();
  GridBagLayout phonebookLayout = new GridBagLayout();
  GridBagLayout groupLayout = new GridBagLayout();
  JLabel phonebookPhoneLabel = new JLabel();
  JLabel phonebookDeviceLabel = new JLabel();
  JComboBox phonebookCombo = new JComboBox(phonebookModel);
  JComboBox phonebookDeviceCombo = new JComboBox(deviceModel);
  JCheckBox ucs2Box = new JCheckBox();
  JLabel groupNameLabel = new JLabel();
  JTextField groupNameField = new JTextField();
  JTextField phonebookField = new JTextField();
  JTextField userexitField = new JTextField();
  JButton groupSelectButton = new JButton();
  JLabel groupDeviceLabel = new JLabel();
  JComboBox groupDeviceCombo = new JComboBox(deviceModel);
  JFileChooser fileChooser;
  JScrollPane logScroll = new JScrollPane();

  JTabbedPane messageTabs = new JTabbedPane();
  JPanel messageTabPanel = new JPanel();
  GridBagLayout messageTabLayout = new GridBagLayout();
  public JPanel graphicHolderPanel = new JPanel();
  JPanel optionsPanel = new JPanel();
  GridBagLayout optionsLayout = new GridBagLayout();
  GridBagLayout graphicLayout = new GridBagLayout();
  JLabel localIdLabel = new JLabel();
  JTextField localIdField = new JTextField();
  JLabel headerLabel = new JLabel();
  JTextField headerField = new JTextField();
  JLabel footerLabel = new JLabel();
  JTextField footerField = new JTextField();
  JLabel senderLabel = new JLabel();
  JTextField senderField = new JTextField();
  JLabel hintLabel = new JLabel();
  JButton userexitSelectButton = new JButton();
  JCheckBox confirmBox = new JCheckBox();
  JCheckBox receiveBox = new JCheckBox();
  JCheckBox verboseBox = new JCheckBox();
  JCheckBox soundsBox = new JCheckBox();
  JLabel modeLabel = new JLabel();
  JRadioButton sendRadio = new JRadioButton();
  JRadioButton spoolRadio = new JRadioButton();
  JRadioButton autoRadio = new JRadioButton();
  ButtonGroup modeGroup = new ButtonGroup();
  JLabel deferredLabel = new JLabel();
  JTextField deferredField = new JTextField();
  JCheckBox deferredLocalBox = new JCheckBox();
  String logFilePath;
  /**
   * Resolves to the journal folder under the ".SendXMS" directory in the user's home, the same
   * directory that holds the ".visualxmsrc" settings file; sendMessage passes it to the external
   * program as --Journal and loadJournal scans it for message files.
   */
  String journalPath = System.getProperty("user.home") +
      System.getProperty("file.separator") + ".SendXMS" +
      System.getProperty("file.separator") + "journal";
  TitledBorder emptyBorder;
  JLabel validityLabel = new JLabel();
  JTextField validityField = new JTextField();

  PopupMenu logPopup = new PopupMenu();
  PopupMenu journalPopup = new PopupMenu();
  PopupMenu journalPanelPopup = new PopupMenu();

  /**
   * These AWT menu items are built once with localized labels and reused: each popup handler
   * clears its PopupMenu and adds the needed items again every time it is shown.
   */
  MenuItem refreshItem = new MenuItem(messages.getString("Anzeige"));
  MenuItem smscItem = new MenuItem(messages.getString(
      "Nachricht_auf_SMSC_l"));
  MenuItem statusItem = new MenuItem(messages.getString(
      "Status_der_Nachricht"));
  MenuItem showMessageItem = new MenuItem(messages.getString(
      "Nachricht_anzeigen"));
  MenuItem deleteMsgItem = new MenuItem(messages.getString("Msg_löschen"));
  MenuItem deleteJournalItem = new MenuItem(messages.getString(
      "Journal_löschen"));
  JScrollPane sendScroll = new JScrollPane();
  JTextArea sendLogArea = new JTextArea();
  /**
   * A non-null value marks a send in progress: sendMessage then cancels instead of starting, and
   * updateSendButton switches the menu item label and tooltip to the cancel texts.
   */
  SendProcess sendThread = null;
  JScrollPane journalScroll = new JScrollPane();
  /**
   * Each element is a Vector built by loadJournal with eight entries in this order: file date,
   * action label, last section name, MsgId, originator, recipient, subject or shortened text,
   * absolute file path. showMessageDetails reads positions 0, 3 and 7, and the pruning loop in
   * loadJournal reads the last one as the path.
   */
  Vector journalRows = new Vector();
  JournalTable journalTable = new JournalTable(this,
      new JournalTableModel(this));
  /**
   * One preferred width per journal column; loadConfig first sets entry 0 to -1 as a marker that
   * no saved widths were found, and replaces all entries with defaults if the marker survives.
   */
  int[] columnWidths = new int[journalTable.getColumnCount()];
  /**
   * The recipient tab saved at exit, or -1.
   */
  int recipientTabIndex = -1;
  /**
   * Time taken at the start of the last loadJournal run; journal files last modified at or after
   * it are read again on the next run, and the initial 0 makes the first run read every file.
   */
  long journalTimestamp = 0;
  /**
   * The three flags come from the VisualXMS section of sendxms.cfg in loadDeviceConfig: the first
   * two decide whether the devices and operators menu items may appear, showLogfile whether the
   * log tab may appear.
   */
  boolean cfgEditable = true;
  boolean proEditable = true;
  boolean showLogfile = true;
  JLabel fileHintLabel = new JLabel();
  /**
   * Text of the phonebook field at the last load; updateTabVisibility compares it with the current
   * field so the phonebook is read again only after the path was changed.
   */
  String lastPhonebookPath = "";
  JButton phonebookSelectButton = new JButton();
  JCheckBox logoBox = new JCheckBox();
  JCheckBox replyPathBox = new JCheckBox();

  DefaultComboBoxModel smsClassModel = new DefaultComboBoxModel();
  JComboBox smsClassCombo;

  DefaultComboBoxModel mmsClassModel = new DefaultComboBoxModel();
  JComboBox mmsClassCombo;

  DefaultComboBoxModel priorityModel = new DefaultComboBoxModel();
  JComboBox priorityCombo;

  DefaultComboBoxModel displayFormatModel = new DefaultComboBoxModel();
  JComboBox displayFormatCombo;

  JLabel priorityLabel = new JLabel();
  JLabel smsClassLabel = new JLabel();
  JLabel mmsClassLabel = new JLabel();
  JLabel displayFormatLabel = new JLabel();

  // Image
  public JTextField bitmapTextField = new JTextField();
  public JTextField mncField = new JTextField();
  public JTextField mccField = new JTextField();

  /**
   * The one Bitmap instance is shared by previewPanel and gridPanel; loadConfig writes its size,
   * scale and mode fields, sendMessage reads its mode to choose the graphic options and saves it
   * to the temporary message file.
   */
  Bitmap bitmap = new Bitmap(this);
  public PlotPanel previewPanel = new PlotPanel(bitmap);
  public GridPanel gridPanel = new GridPanel(bitmap);
  public BitmapEditor bitmapEditor;
  public CarrierComboBox carrierCombo = new CarrierComboBox();
  HtmlEditorPanel htmlEditor;
  /**
   * Decides whether caught exceptions print a stack trace; almost every catch block in this class
   * checks it and otherwise stays silent.
   */
  private boolean verboseMode = true;

  /**
   * enableEvents makes processWindowEvent receive window events, which together with
   * DO_NOTHING_ON_CLOSE routes closing through saveConfigAndExit. Any exception thrown while
   * building the window ends the process with status -1, printing the stack trace only in verbose
   * mode and a short hint on standard output otherwise.
   */
  public SendXmsFrame(boolean verboseMode) {
    this.verboseMode = verboseMode;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      initComponents();
    }
    catch (Exception exception) {
      if (this.verboseMode) {
        exception.printStackTrace();
      }
      else {
        System.out.println(
            "Initialization error, please try again with the additional parameter -v and send the output to support@vendor.example!");
      }
      System.exit( -1);
    }
  }

  /**
   * Starts the program; "-v" as the first argument selects verbose mode.
   */
  public static void main(String[] args) {
    // Only an exact, case-sensitive "-v" in the first position counts; for example "-x -v" starts
    // without verbose mode, and any further arguments are ignored.
    new SendXmsFrame(args.length > 0 && args[0].equals("-v")).setVisible(true);
  }

  /**
   * Runs in a fixed order: widgets and their labels, layout of all tabs, centering on the screen,
   * then the ini loaders, which may move and resize the frame from saved values, then the Look &
   * Feel menu, the expert-mode recipient controls and finally the saved recipient tab index.
   */
  private void initComponents() {
    List icons = new ArrayList();
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai16.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai24.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai32.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai48.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai64.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai128.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai256.png")));
    icons.add(Toolkit.getDefaultToolkit().createImage(SendXmsFrame.class.getResource(
        "/de/lorvito/images/bai512.png")));
    // Several icon sizes are handed over so the platform can pick the best fitting one for title
    // bar, task bar and switcher.
    setIconImages(icons);
    // The value for "SendXMS" from the environment settings, falling back to the working
    // directory, is the base folder used throughout for sendxms.cfg, sendxms.pro, the default
    // phonebook, the log file, the help files and the external executables.
    settings = new EnvironmentConfig();
    this.htmlEditor = new HtmlEditorPanel(
        settings.getValue("SendXMS",
                          System.getProperty("user.dir", ".")), headerField,
        footerField, verboseMode);
    this.bitmapEditor = new BitmapEditor(settings.getValue("SendXMS",
        System.getProperty("user.dir", ".")), this.gridPanel);
    // Only a first guess: loadDeviceConfig resets this path and may replace it with a Logfile
    // entry from sendxms.cfg.
    logFilePath = new String(settings.getValue("SendXMS",
                                               System.getProperty("user.dir",
        ".")) + System.getProperty("file.separator") +
                             "sendxms.log");
    fileChooser = new JFileChooser(settings.getValue("SendXMS",
        System.getProperty("user.dir", ".")));
    emptyBorder = new TitledBorder("");
    this.addWindowListener(new MainWindowOpenedListener(this));
    mainTabs.setFont(new Font("Dialog", Font.BOLD, 12));
    // Index 0 is a blank meaning no priority; sendMessage turns index i of 1 to 4 into the option
    // -I with i - 1, so the second resource entry at index 2 becomes -I1.
    priorityModel.removeAllElements();
    priorityModel.addElement(" ");
    priorityModel.addElement(messages.getString("priority0"));
    priorityModel.addElement(messages.getString("priority1"));
    priorityModel.addElement(messages.getString("priority2"));
    priorityModel.addElement(messages.getString("priority3"));
    priorityCombo = new JComboBox(priorityModel);
    priorityCombo.setSelectedIndex(0);

    // The label's number is always one less than the combo index: index 3, "2 (SIM specific)",
    // makes sendMessage pass -C2, while index 0, the blank, passes no class.
    smsClassModel.removeAllElements();
    smsClassModel.addElement(" ");
    smsClassModel.addElement("0 (Flash)");
    smsClassModel.addElement("1 (ME specific)");
    smsClassModel.addElement("2 (SIM specific)");
    smsClassModel.addElement("3 (TE specific)");
    smsClassCombo = new JComboBox(smsClassModel);
    smsClassCombo.setSelectedIndex(0);

    // The label's number is the combo index plus 127: index 3, "130 (Informational)", makes
    // sendMessage pass -C130; the blank at index 0 passes no class.
    mmsClassModel.removeAllElements();
    mmsClassModel.addElement(" ");
    mmsClassModel.addElement("128 (Personal)");
    mmsClassModel.addElement("129 (Advertisement)");
    mmsClassModel.addElement("130 (Informational)");
    mmsClassModel.addElement("131 (Auto)");
    mmsClassCombo = new JComboBox(mmsClassModel);
    mmsClassCombo.setSelectedIndex(0);

    // No blank entry here: index 0 shows journal messages in the email-like layout and index 1
    // shows the raw ini source in showMessageDetails.
    displayFormatModel.removeAllElements();
    displayFormatModel.addElement(messages.getString("emailformat"));
    displayFormatModel.addElement(messages.getString("spoolformat"));
    displayFormatCombo = new JComboBox(displayFormatModel);
    displayFormatCombo.setSelectedIndex(0);

    recipientPanel.setLayout(recipientLayout);
    recipientPanel.setBorder(new TitledBorder(recipientPanel.getBorder(),
                                              messages.getString("Empfänger")));
    messagePanel.setLayout(messageLayout);
    messagePanel.setBorder(new TitledBorder(messagePanel.getBorder(),
                                            messages.getString("Nachricht")));
    xmsPanel.setLayout(xmsLayout);
    manualPanel.setToolTipText(messages.getString("Empfänger_manuell"));
    manualPanel.setLayout(manualLayout);
    phonebookPanel.setToolTipText(messages.getString("Empfänger_aus"));
    phonebookPanel.setLayout(phonebookLayout);
    groupPanel.setToolTipText(messages.getString("Nachricht_an_mehrer"));
    groupPanel.setLayout(groupLayout);
    phoneLabel.setText(messages.getString("Telefonnummer"));
    operatorLabel.setText(messages.getString("Netzanbieter"));
    deviceLabel.setText(messages.getString("Ger_t"));
    phoneField.setToolTipText(messages.getString("Telefonnummer_des"));
    operatorCombo.setToolTipText(messages.getString(
        "Netzbetreiber_ber_den"));
    // Heavyweight popups are used for this and the other combos so their lists are not hidden
    // behind heavyweight AWT components such as the PopupMenu instances used in this window.
    operatorCombo.setLightWeightPopupEnabled(false);
    deviceCombo.setToolTipText(messages.getString("Ger_t_das_zum"));
    deviceCombo.setLightWeightPopupEnabled(false);
    phonebookPhoneLabel.setToolTipText("");
    phonebookPhoneLabel.setText(messages.getString("Telefonnummer"));
    phonebookDeviceLabel.setToolTipText("");
    phonebookDeviceLabel.setText(messages.getString("Ger_t"));
    phonebookCombo.setToolTipText(messages.getString("whlen_Sie_den_Empf"));
    phonebookCombo.setLightWeightPopupEnabled(false);
    phonebookDeviceCombo.setToolTipText(messages.getString("Ger_t_das_zum"));
    phonebookDeviceCombo.setLightWeightPopupEnabled(false);
    groupNameLabel.setText(messages.getString("Geben_Sie_den_Namen"));
    groupSelectButton.setToolTipText(messages.getString("Klicken_Sie_hier_um"));
    groupSelectButton.setText(messages.getString("Gruppe_ausw_hlen"));
    groupSelectButton.addActionListener(new GroupFileChooserListener(this));
    groupNameField.setToolTipText(messages.getString("Geben_Sie_hier_den"));
    groupDeviceLabel.setText(messages.getString("Ger_t"));
    groupDeviceCombo.setToolTipText(messages.getString("Ger_t_das_zum"));
    groupDeviceCombo.setLightWeightPopupEnabled(false);
    fileChooser.setName("");
    logArea.setTabSize(3);
    logArea.setToolTipText(messages.getString("SendXMS_Logfile"));
    sendLogArea.setToolTipText(messages.getString("Ausgabe_von_SendXMS"));
    sendLogArea.setEditable(false);
    sendLogArea.setWrapStyleWord(true);
    sendLogArea.setTabSize(3);
    this.journalScroll.setBorder(BorderFactory.createEtchedBorder());
    this.journalScroll.setMinimumSize(new Dimension(24, 24));
    this.journalScroll.setPreferredSize(new Dimension(4, 21));
    // An AWT PopupMenu must be added to the component it is shown on; this one serves clicks on
    // the empty part of the journal view and is filled by showJournalEmptyPopup.
    this.journalScroll.add(journalPanelPopup);
    this.journalScroll.addMouseListener(new JournalPanelPopupMouseListener(this));
    receiveBox.setToolTipText(messages.getString("Empfangsnachrichten"));
    receiveBox.setText(messages.getString("Nachrichten_empfangen"));
    fileHintLabel.setText(messages.getString("Geben_Sie_hier_den1"));
    phonebookSelectButton.setToolTipText(messages.getString(
        "Klicken_Sie_hier_um"));
    phonebookSelectButton.setText(messages.getString("Datei_ausw_hlen"));
    phonebookSelectButton.addActionListener(new
                                            PhonebookFileChooserListener(this));
    phonebookField.setToolTipText(messages.getString("Telefonbuch_um_Namen"));
    logoBox.setToolTipText(messages.getString("gibt_an_ob_bei_jedem"));
    logoBox.setSelected(true);
    logoBox.setText(messages.getString("Logo_beim"));
    replyPathBox.setToolTipText(messages.getString("replyPathTooltip"));
    replyPathBox.setText("ReplyPathRequest");
    this.priorityLabel.setText(messages.getString("smsPriority"));
    this.smsClassLabel.setText(messages.getString("smsMsgClass"));
    this.mmsClassLabel.setText(messages.getString("mmsMsgClass"));
    this.displayFormatLabel.setText(messages.getString("msgDisplayFormat"));
    this.smsClassCombo.setToolTipText(messages.getString("smsMsgClass"));
    this.mmsClassCombo.setToolTipText(messages.getString("mmsMsgClass"));
    this.priorityCombo.setToolTipText(messages.getString("smsPriority"));
    this.displayFormatCombo.setToolTipText(messages.getString("msgDisplayFormat"));

    // Same attachment rule for the log area; showLogPopup fills and shows this popup on a platform
    // popup trigger.
    logArea.add(logPopup);
    logArea.addMouseListener(new LogPopupMouseListener(this));
    messageTabPanel.setLayout(messageTabLayout);
    graphicHolderPanel.setLayout(graphicLayout);

    operatorsItem.setToolTipText(messages.getString("Netzbetreiberdefinit"));
    phonebookItem.setToolTipText(messages.getString("Telefonbuch"));
    devicesItem.setToolTipText(messages.getString("Konfiguration_Ger_te"));
    expertModeItem.setToolTipText(messages.getString("Expertenmodus_weitere"));
    expertModeItem.addChangeListener(new RecipientVisibilityListener(this));

    helpItem.setToolTipText(messages.getString("Hilfe_anzeigen"));
    infoItem.setToolTipText(messages.getString("Herstellerinformatio"));
    exitItem.setToolTipText(messages.getString("Programm_beenden"));
    sendItem.setToolTipText(messages.getString("Nachricht_senden"));

    optionsPanel.setLayout(optionsLayout);
    localIdLabel.setText(messages.getString("LocalId"));
    headerLabel.setText(messages.getString("Header"));
    footerLabel.setText(messages.getString("Footer"));
    senderLabel.setText(messages.getString("Absender"));
    hintLabel.setText(messages.getString("Geben_Sie_hier_einen"));
    userexitSelectButton.setToolTipText(messages.getString("Klicken_Sie_hier_um"));
    userexitSelectButton.setActionCommand("selectUserexit");
    userexitSelectButton.setText(messages.getString("Datei_ausw_hlen"));
    userexitSelectButton.addActionListener(new UserExitFileChooserListener(
        this));
    confirmBox.setToolTipText(messages.getString("der_Netzbetreiber"));
    confirmBox.setText(messages.getString("Zustellbest_tigung"));
    verboseBox.setToolTipText(messages.getString("SendXMS_mit_ausf"));
    verboseBox.setText(messages.getString("verbose"));
    soundsBox.setToolTipText(messages.getString("sounds"));
    soundsBox.setText(messages.getString("sounds"));
    modeLabel.setText(messages.getString("Nachricht"));

    localIdField.setToolTipText(messages.getString("LocalIdTTT"));
    headerField.setToolTipText(messages.getString("HeaderTTT"));
    footerField.setToolTipText(messages.getString("FooterTTT"));
    senderField.setToolTipText(messages.getString("AbsenderTTT"));
    // The OS user name is only a default: a LocalId key read later in loadConfig replaces it, and
    // an empty field makes sendMessage leave out the -o option.
    localIdField.setText(System.getProperty("user.name"));
    userexitField.setToolTipText(messages.getString("Userexit_Programm_das") +
                                 messages.getString("Versand_aufgerufen"));

    statusLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    statusLabel.setMaximumSize(new Dimension(3, 17));
    statusLabel.setMinimumSize(new Dimension(3, 17));
    statusLabel.setPreferredSize(new Dimension(3, 17));
    statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    statusLabel.setOpaque(true);
    statusLabel.setRequestFocusEnabled(false);

    sendRadio.setToolTipText(messages.getString("Nachricht_wird_direkt"));
    sendRadio.setText(messages.getString("direkt_senden"));
    spoolRadio.setToolTipText(messages.getString("Nachricht_wird"));
    spoolRadio.setText(messages.getString("spoolen"));
    autoRadio.setToolTipText(messages.getString("falls_ein_Server_l"));
    autoRadio.setText(messages.getString("auto"));
    ucs2Box.setText("UCS-2");
    ucs2Box.setToolTipText(messages.getString("UCS2"));
    ucs2Box.addChangeListener(new MessageBorderListener(this));
    deferredLabel.setText(messages.getString("Zeitversetzter"));
    deferredField.setToolTipText(messages.getString("absolute_Uhrzeit"));
    deferredLocalBox.setToolTipText(messages.getString("zeitversetzter"));
    deferredLocalBox.setText(messages.getString("lokal"));
    validityLabel.setText(messages.getString("Gltigkeitsdauer"));
    validityField.setToolTipText(messages.getString("absolute_Uhrzeit1") +
                                 messages.getString("_gel_scht_wird_falls"));

    // The three modes are exclusive through the group; auto is the default, the Mode key in
    // loadConfig can override it, and sendMessage adds -n for send, -s for spool and nothing for
    // auto.
    modeGroup.add(sendRadio);
    modeGroup.add(spoolRadio);
    modeGroup.add(autoRadio);
    autoRadio.setSelected(true);

    // Closing is left to processWindowEvent, which saves the settings and exits, instead of
    // letting Swing dispose the frame.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setSize(new Dimension(785, 674));
    this.setTitle(title + " (c) Example Software");
    fileMenu.setText(messages.getString("File"));
    // F5 activates the same item as the menu, and because that item starts or cancels depending on
    // sendThread, F5 also cancels a running send.
    sendItem.setAccelerator(KeyStroke.getKeyStroke(
        java.awt.event.KeyEvent.VK_F5, 0));
    sendItem.setText(messages.getString("Send"));
    sendItem.addActionListener(new SendActionListener(this));
    exitItem.setText(messages.getString("Exit"));
    exitItem.addActionListener(new ExitActionListener(this));
    helpMenu.setText(messages.getString("Help"));
    helpItem.setText(messages.getString("Help"));
    helpItem.setAccelerator(KeyStroke.getKeyStroke(
        java.awt.event.KeyEvent.VK_F1, 0));
    infoItem.setText(messages.getString("Info"));
    helpItem.addActionListener(new HelpActionListener(this));
    infoItem.addActionListener(new AboutActionListener(this));
    fileMenu.add(sendItem);
    fileMenu.addSeparator();
    fileMenu.add(exitItem);
    settingsMenu.setText(messages.getString("Einstellungen"));
    devicesItem.setText(messages.getString("Ger_te"));
    operatorsItem.setText(messages.getString("Netzbetreiber"));
    phonebookItem.setText(messages.getString("Telefonbuch1"));
    expertModeItem.setText(messages.getString("Expertenmodus"));
    devicesItem.addActionListener(new OpenConfigListener(this));
    operatorsItem.addActionListener(new OpenProfileListener(this));
    phonebookItem.addActionListener(new OpenPhonebookListener(this));
    refreshItem.addActionListener(new RefreshItemListener(this));
    deleteJournalItem.addActionListener(new ClearJournalListener(this));
    deleteMsgItem.addActionListener(new DeleteSelectedListener(this));
    smscItem.addActionListener(new DeleteMessageListener(this));
    statusItem.addActionListener(new StatusRequestListener(this));
    showMessageItem.addActionListener(new ShowMessageListener(this));
    helpMenu.add(helpItem);
    helpMenu.addSeparator();
    helpMenu.add(infoItem);
    menuBar.add(fileMenu);
    menuBar.add(settingsMenu);
    menuBar.add(lookAndFeelMenu);
    menuBar.add(helpMenu);
    setJMenuBar(menuBar);
    this.setStatus("", false);
    getContentPane().add(statusLabel, BorderLayout.SOUTH);
    getContentPane().add(mainTabs, BorderLayout.CENTER);
    // Only the "XMS" tab is looked up by a literal title; the other main tabs are found through
    // their localized titles, so title lookups and tab order must stay consistent with the
    // resource bundle.
    mainTabs.add(xmsPanel, "XMS");
    xmsPanel.add(splitPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    recipientPanel.add(recipientTabs, new GridBagConstraints(0, 0, 1, 1, 1.0,
        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    recipientTabs.add(manualPanel, messages.getString("Manuell"));
    manualPanel.add(phoneLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    manualPanel.add(operatorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    manualPanel.add(deviceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 10, 0), 0, 0));
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the phone field extends to the end
    // of its row.
    manualPanel.add(phoneField, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    manualPanel.add(operatorCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    manualPanel.add(deviceCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    manualPanel.add(receiveBox, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    phonebookPanel.add(phonebookPhoneLabel,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    phonebookPanel.add(phonebookDeviceLabel,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    phonebookPanel.add(phonebookCombo, new GridBagConstraints(1, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    phonebookPanel.add(phonebookDeviceCombo,
                       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));

    // The group tab is added unconditionally here; updateRecipientVisibility removes it again
    // outside expert mode, and the phonebook tab is added only later by loadPhonebookEntries when
    // the phonebook has entries.
    recipientTabs.add(groupPanel, messages.getString("Gruppe"));
    groupPanel.add(groupNameLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    groupPanel.add(groupNameField, new GridBagConstraints(0, 1, 2, 1, 2.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 0), 0, 0));
    groupPanel.add(groupSelectButton,
                   new GridBagConstraints(2, 1, 1, 1, 0.5, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 10, 0, 10), 0, 0));
    groupPanel.add(groupDeviceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 10, 0), 0, 0));
    groupPanel.add(groupDeviceCombo, new GridBagConstraints(1, 2, 2, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));

    // The recipient panel goes above and the message panel below a continuously laid out vertical
    // split.
    splitPane.add(recipientPanel, "top", 1);
    splitPane.add(messagePanel, "bottom", 2);

    messagePanel.add(messageTabs,
                     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
    // The two message tab titles are compared in sendMessage to decide whether the HTML editor or
    // the bitmap writes the temporary message file.
    messageTabs.add(htmlEditor, messages.getString("Text"));
    carrierCombo.setSelectedIndex(0);
    carrierCombo.setLightWeightPopupEnabled(false);
    carrierCombo.addActionListener(new CarrierSelectionListener(this));

    messageTabs.add(graphicHolderPanel, messages.getString("Grafik"));
    graphicPanel.setLayout(new GridBagLayout());

    imageTop.setHorizontalAlignment(SwingConstants.LEFT);
    imageBottom.setHorizontalAlignment(SwingConstants.RIGHT);
    graphicHolderPanel.add(imageTop, new GridBagConstraints(0, 0, 3, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    graphicHolderPanel.add(imageBottom, new GridBagConstraints(0, 0, 4, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    graphicHolderPanel.add(graphicPanel, new GridBagConstraints(0, 1, 4, 1,
        1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 10, 0, 10), 0, 0));
    graphicHolderPanel.add(bitmapTextField, new GridBagConstraints(0, 3, 4, 1,
        1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    graphicHolderPanel.add(carrierCombo,
                           new GridBagConstraints(0, 3, 1, 1, 0.5, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 0), 0, 0));
    graphicHolderPanel.add(mccField, new GridBagConstraints(1, 3, 1, 1, 0.5,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 0), 0, 0));
    graphicHolderPanel.add(mncField, new GridBagConstraints(2, 3, 1, 1, 0.5, 0.0,
                                                            GridBagConstraints.
                                                            WEST,
                                                            GridBagConstraints.
                                                            HORIZONTAL,
                                                            new Insets(10, 10,
        10, 10), 0, 0));

    // The extra graphic inputs start hidden; they are needed only by some bitmap modes, and
    // sendMessage reads the MCC, MNC and text fields only for those modes.
    bitmapTextField.setVisible(false);
    bitmapTextField.setToolTipText(messages.getString("BitmapTextTooltip"));
    carrierCombo.setVisible(false);
    mccField.setVisible(false);
    mccField.setToolTipText(messages.getString("BitmapMCCTooltip"));
    mncField.setVisible(false);
    mncField.setToolTipText(messages.getString("BitmapMNCTooltip"));

    messageTabs.addChangeListener(new GraphicsTabListener(this));

    // Main tab order starts as "XMS", output and options; the journal and log tabs are appended
    // later by updateTabVisibility when their folder or file is accessible.
    mainTabs.add(sendScroll, messages.getString("SendXMS"));
    mainTabs.add(optionsPanel, messages.getString("Optionen"));
    optionsPanel.add(logoBox,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(soundsBox,
                     new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(verboseBox,
                     new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(ucs2Box,
                     new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 10), 0, 0));
    optionsPanel.add(fileHintLabel,
                     new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(phonebookField,
                     new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 0, 0), 0, 0));
    optionsPanel.add(phonebookSelectButton,
                     new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 0, 10), 0, 0));
    optionsPanel.add(hintLabel, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(userexitField,
                     new GridBagConstraints(0, 4, 4, 1, 2.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 0, 0), 0, 0));
    optionsPanel.add(userexitSelectButton,
                     new GridBagConstraints(4, 4, 1, 1, 0.5, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 0, 10), 0, 0));
    optionsPanel.add(headerLabel, new GridBagConstraints(0, 5, 5, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(headerField,
                     new GridBagConstraints(0, 6, 5, 1, 2.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 0, 0), 0, 0));
    optionsPanel.add(footerLabel, new GridBagConstraints(0, 7, 5, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(footerField,
                     new GridBagConstraints(0, 8, 5, 1, 2.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 0, 0), 0, 0));
    optionsPanel.add(modeLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(spoolRadio, new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(sendRadio, new GridBagConstraints(3, 9, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(autoRadio, new GridBagConstraints(4, 9, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    optionsPanel.add(confirmBox,
                     new GridBagConstraints(0, 10, 2, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(replyPathBox,
                     new GridBagConstraints(3, 10, 2, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(senderLabel, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(senderField,
                     new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(localIdLabel, new GridBagConstraints(3, 11, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(localIdField,
                     new GridBagConstraints(4, 11, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 10), 0, 0));
    optionsPanel.add(deferredLabel, new GridBagConstraints(0, 12, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(deferredField,
                     new GridBagConstraints(1, 12, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(deferredLocalBox,
                     new GridBagConstraints(3, 12, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 10), 0, 0));
    optionsPanel.add(validityLabel, new GridBagConstraints(0, 13, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(validityField,
                     new GridBagConstraints(1, 13, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(smsClassLabel,
                     new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(smsClassCombo,
                     new GridBagConstraints(1, 14, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(mmsClassLabel,
                     new GridBagConstraints(3, 14, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(mmsClassCombo,
                     new GridBagConstraints(4, 14, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(priorityLabel,
                     new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(priorityCombo,
                     new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(displayFormatLabel,
                     new GridBagConstraints(3, 15, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    optionsPanel.add(displayFormatCombo,
                     new GridBagConstraints(4, 15, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));
    // An empty panel with both weights at 1.0 takes up the leftover space so the option rows stay
    // packed at the top.
    optionsPanel.add(new JPanel(),
                     new GridBagConstraints(0, 16, 5, 1, 1.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));

    sendScroll.getViewport().add(sendLogArea, null);
    logScroll.getViewport().add(logArea, null);

    // Registered only after all tabs exist, so building the tabs above does not trigger the
    // listener.
    mainTabs.addChangeListener(new TabVisibilityListener(this));

    mainTabs.setSelectedIndex(0);
    recipientTabs.setSelectedIndex(0);
    messageTabs.setSelectedIndex(0);

    // Runs with the first log path guess from above; loadDeviceConfig calls it again once the
    // configured log path is known.
    this.updateTabVisibility();
    logArea.setEditable(false);
    logArea.setWrapStyleWord(true);
    // Starts unselected; the Expert key in loadConfig may select it.
    this.expertModeItem.setSelected(false);

    // Ensure that the frame is not larger than the actual screen size
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // getSize returns a new Dimension, so clamping it to the screen changes only the centering
    // arithmetic, not the frame. With a 1920 x 1080 screen and the 785 x 674 frame the location
    // becomes (567, 203).
    Dimension size = this.getSize();

    if (size.height > screenSize.height) {
      size.height = screenSize.height;
    }

    if (size.width > screenSize.width) {
      size.width = screenSize.width;
    }

    // Center the main frame
    this.setLocation( (screenSize.width - size.width) / 2,
                     (screenSize.height - size.height) / 2);
    // loadConfig runs first because it may set the phonebook path and the window placement;
    // loadDeviceConfig then fixes the log path and tabs, loadProviderList fills the operator list,
    // and loadPhonebookEntries reads the phonebook once more.
    this.loadConfig();
    this.loadDeviceConfig();
    this.loadProviderList();
    this.loadPhonebookEntries();

    ButtonGroup m_lAFGroup = new ButtonGroup();
    this.lookAndFeelMenu.setText("Look&Feel");
    this.lookAndFeelMenu.setToolTipText("Look & Feel ändern");

    // One radio item per installed Look & Feel; its action command holds the class name that
    // LookAndFeelListener is given, and the button group keeps exactly one item selected.
    for (int i = 0; i < UIManager.getInstalledLookAndFeels().length; i++) {
      JRadioButtonMenuItem lafItem = new JRadioButtonMenuItem();
      lafItem.setText(UIManager.getInstalledLookAndFeels()[i].getName());
      lafItem.setActionCommand(UIManager.getInstalledLookAndFeels()[i].
                               getClassName());
      lafItem.addActionListener(new LookAndFeelListener(this));
      lookAndFeelMenu.add(lafItem);
      m_lAFGroup.add(lafItem);
    }

    // Marks the item whose display name equals, ignoring case, the name of the Look & Feel now
    // active, which may have been set from the saved LookAndFeel key.
    for (int i = 0; i < m_lAFGroup.getButtonCount(); i++) {
      ( (JRadioButtonMenuItem) lookAndFeelMenu.getMenuComponent(i)).setSelected(UIManager.
          getLookAndFeel().getName().compareToIgnoreCase( ( (JRadioButtonMenuItem)
          lookAndFeelMenu.getMenuComponent(i)).getText()) == 0);
    }
    // Adding or removing the group tab happens before the saved index is applied, and an index
    // outside the current tab count is ignored.
    this.updateRecipientVisibility();
    if (recipientTabIndex < recipientTabs.getTabCount() && recipientTabIndex >= 0) {
      recipientTabs.setSelectedIndex(recipientTabIndex);
    }
    // The journal table goes into its scroll view only at the end; the view becomes a main tab
    // through updateTabVisibility when the journal folder is accessible.
    this.journalScroll.getViewport().add(journalTable, null);
  }

  /**
   * Get the full path of the phonebook.
   * Expand the path with the supposed default directory if only a filename is
   * given.
   */
  final String getPhonebookPath() {
    // For a relative entry only the file name is kept and joined to the base folder, so
    // "books/my.pbk" becomes "<base>/my.pbk"; an absolute path is returned as typed.
    String phonePath = new String(phonebookField.getText());
    File phoneFile = new File(phonePath);

    if (!phoneFile.isAbsolute()) {
      phonePath = new String(settings.getValue("SendXMS",
                                               System.getProperty("user.dir",
          ".")) + System.getProperty("file.separator") + phoneFile.getName());
    }
    return phonePath;
  }

  /**
   * The settings menu is rebuilt from scratch on each call: the expert mode checkbox always stays,
   * and the other items appear only in expert mode and only when their file is writable and, for
   * the first two, the matching flag from sendxms.cfg allows editing.
   */
  private void updateSettingsMenu() {
    File cfgFile = new File(settings.getValue("SendXMS",
                                              System.getProperty("user.dir",
        ".")) + System.getProperty("file.separator") + "sendxms.cfg");
    boolean expertMode = expertModeItem.isSelected();

    settingsMenu.removeAll();
    settingsMenu.add(expertModeItem);
    if (expertMode) {
      settingsMenu.addSeparator();
      if (cfgFile.canWrite() && cfgEditable) {
        settingsMenu.add(devicesItem);
      }

      if (new File(settings.getValue("SendXMS",
                                     System.getProperty("user.dir", ".")) +
                   System.getProperty("file.separator") + "sendxms.pro").
          canWrite() && proEditable) {
        settingsMenu.add(operatorsItem);
      }

      if (new File(getPhonebookPath()).canWrite()) {
        settingsMenu.add(phonebookItem);
      }
    }
  }

  /**
   * An alert beeps and shows red text on yellow, otherwise black on light gray; the text always
   * gets two leading spaces so it does not touch the label's border.
   */
  public final void setStatus(String text, boolean alert) {
    if (alert) {
      Toolkit.getDefaultToolkit().beep();
      statusLabel.setForeground(Color.red);
      statusLabel.setBackground(Color.yellow);
    }
    else {
      statusLabel.setForeground(Color.black);
      statusLabel.setBackground(Color.lightGray);
    }
    statusLabel.setText("  " + text);
    repaint();
  }

  /**
   * Reads the VisualXMS section of the user's ".visualxmsrc" file and applies each known key to a
   * widget or field. Keys are matched ignoring case, unknown keys and other sections are skipped,
   * and a missing file leaves the defaults. Afterwards the journal column widths, the default
   * phonebook path, the phonebook entries, the bitmap editor mode and the send item label are
   * brought in line with what was read.
   */
  private void loadConfig() {
    IniReader reader = new IniReader(System.getProperty("user.home") +
                                     System.getProperty("file.separator") +
                                     ".SendXMS" +
                                     System.getProperty("file.separator") +
                                     ".visualxmsrc", "UTF8"); //$NON-NLS-1$ //$NON-NLS-2$
    Point point;
    Dimension dimension;
    String temp;
    int commaIndex;
    int index;
    int state;

    // Marker read after the loop: if it is still negative, no usable saved widths were found and
    // the defaults are filled in.
    columnWidths[0] = -1;
    // Sounds default to on before reading, so only a saved Sounds key with another value turns
    // them off.
    soundsBox.setSelected(true);
    // open() returns -1 if the file cannot be read
    if (reader.open() != -1) {
      // readNext() returns -1 at the end, 1 for a key/value entry
      while ((state = reader.readNext()) != -1) {
        // Boolean keys count as true only for the value "true" in any letter case; any other
        // value, including "1" or "yes", selects false.
        if (state == 1) {
          if (reader.getSection().compareToIgnoreCase("VisualXMS") == 0) { //$NON-NLS-1$
            if (reader.getKey().compareToIgnoreCase("UCS2") == 0) { //$NON-NLS-1$
              ucs2Box.setSelected(reader.getValue().compareToIgnoreCase("true") ==
                                  0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Expert") == 0) { //$NON-NLS-1$
              expertModeItem.setSelected(reader.getValue().
                                         compareToIgnoreCase("true") == 0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Verbose") == 0) { //$NON-NLS-1$
              verboseBox.setSelected(reader.getValue().
                                     compareToIgnoreCase("true") == 0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Sounds") == 0) { //$NON-NLS-1$
              soundsBox.setSelected(reader.getValue().
                                    compareToIgnoreCase("true") == 0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Logo") == 0) { //$NON-NLS-1$
              logoBox.setSelected(reader.getValue().compareToIgnoreCase("true") == 0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Confirm") == 0) { //$NON-NLS-1$
              confirmBox.setSelected(reader.getValue().compareToIgnoreCase("true") ==
                                     0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("SmsMsgClass") == 0) { //$NON-NLS-1$
              // Numeric combo keys are applied only when they parse and fall inside the combo's
              // range, so for example SmsMsgClass=7 with five entries leaves the blank selection
              // untouched.
              try {
                index = Integer.parseInt(reader.getValue());
                if (index < smsClassCombo.getItemCount() && index >= 0) {
                  smsClassCombo.setSelectedIndex(index);
                }
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("MmsMsgClass") == 0) { //$NON-NLS-1$
              try {
                index = Integer.parseInt(reader.getValue());
                if (index < mmsClassCombo.getItemCount() && index >= 0) {
                  mmsClassCombo.setSelectedIndex(index);
                }
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Priority") == 0) { //$NON-NLS-1$
              try {
                index = Integer.parseInt(reader.getValue());
                if (index < priorityCombo.getItemCount() && index >= 0) {
                  priorityCombo.setSelectedIndex(index);
                }
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("MsgDisplayFormat") == 0) { //$NON-NLS-1$
              try {
                index = Integer.parseInt(reader.getValue());
                if (index < displayFormatCombo.getItemCount() && index >= 0) {
                  displayFormatCombo.setSelectedIndex(index);
                }
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("ReplyPathRequest") == 0) { //$NON-NLS-1$
              replyPathBox.setSelected(reader.getValue().
                                       compareToIgnoreCase("true") == 0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Receive") == 0) { //$NON-NLS-1$
              receiveBox.setSelected(reader.getValue().compareToIgnoreCase("true") ==
                                     0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("DeferredLocal") == 0) { //$NON-NLS-1$
              deferredLocalBox.setSelected(reader.getValue().
                                           compareToIgnoreCase("true") == 0); //$NON-NLS-1$
            }
            else if (reader.getKey().compareToIgnoreCase("Deferred") == 0) { //$NON-NLS-1$
              deferredField.setText(reader.getValue());
            }
            else if (reader.getKey().compareToIgnoreCase("Validity") == 0) { //$NON-NLS-1$
              validityField.setText(reader.getValue());
            }
            else if (reader.getKey().compareToIgnoreCase("LocalId") == 0) { //$NON-NLS-1$
              localIdField.setText(reader.getValue());
            }
            else if (reader.getKey().compareToIgnoreCase("Oadc") == 0) { //$NON-NLS-1$
              senderField.setText(reader.getValue());
            }
            else if (reader.getKey().compareToIgnoreCase("rowsEmsVar") == 0) { //$NON-NLS-1$
              try {
                // The three bitmap size values and the mode are taken as parsed, in base 10,
                // without a range check; a value that does not parse leaves the field as it was.
                this.bitmap.imageHeight = Integer.parseInt(reader.
                    getValue(), 10);
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("colsEmsVar") == 0) { //$NON-NLS-1$
              try {
                this.bitmap.imageWidth = Integer.parseInt(reader.
                    getValue(), 10);
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("imagesEmsVar") == 0) { //$NON-NLS-1$
              try {
                this.bitmap.frameScale = Integer.parseInt(reader.getValue(),
                    10);
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("GraficFormat") == 0) { //$NON-NLS-1$
              try {
                this.bitmap.mode = Integer.parseInt(reader.getValue(), 10);
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Mode") == 0) { //$NON-NLS-1$
              // An unknown Mode value selects nothing new, so auto, selected in initComponents,
              // stays in effect.
              if (reader.getValue().compareToIgnoreCase("send") == 0) { //$NON-NLS-1$
                sendRadio.setSelected(true);
              }
              else if (reader.getValue().compareToIgnoreCase("spool") == 0) { //$NON-NLS-1$
                spoolRadio.setSelected(true);
              }
              else if (reader.getValue().compareToIgnoreCase("auto") == 0) { //$NON-NLS-1$
                autoRadio.setSelected(true);
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Location") == 0) { //$NON-NLS-1$
              // The value must contain a comma: "120, 80" splits at index 3 into "120" and " 80",
              // both trimmed and parsed, and moves the frame to (120, 80); without a comma nothing
              // happens.
              point = new Point();
              temp = reader.getValue();
              commaIndex = temp.indexOf( ',');
              if (commaIndex >= 0) {
                try {
                  point.x = Integer.parseInt(temp.substring(0, commaIndex).trim(),
                                             10);
                  point.y = Integer.parseInt(temp.substring(commaIndex + 1,
                      temp.length()).trim(), 10);
                  this.setLocation(point);
                }
                catch (Exception exception) {
                  if (verboseMode) {
                    exception.printStackTrace();
                  }
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Size") == 0) { //$NON-NLS-1$
              // Same comma format as Location; the size replaces the default 785 x 674 set in
              // initComponents.
              dimension = new Dimension();
              temp = reader.getValue();
              commaIndex = temp.indexOf( ',');
              if (commaIndex >= 0) {
                try {
                  dimension.width = Integer.parseInt(temp.substring(0, commaIndex).
                                                     trim(), 10);
                  dimension.height = Integer.parseInt(temp.substring(commaIndex + 1,
                      temp.length()).trim(), 10);
                  this.setSize(dimension);
                }
                catch (Exception exception) {
                  if (verboseMode) {
                    exception.printStackTrace();
                  }
                }
              }
            }
            else if (reader.getKey().
                     compareToIgnoreCase("MsgDisplaySize") == 0) { //$NON-NLS-1$
              dimension = new Dimension();
              temp = reader.getValue();
              commaIndex = temp.indexOf( ',');
              if (commaIndex >= 0) {
                try {
                  dimension.width = Integer.parseInt(temp.substring(0, commaIndex).
                                                     trim(), 10);
                  dimension.height = Integer.parseInt(temp.substring(commaIndex + 1,
                      temp.length()).trim(), 10);
                  // A copy is stored so that later changes to the local dimension cannot affect
                  // the saved dialog size.
                  this.msgDisplaySize = new Dimension(dimension);
                }
                catch (Exception exception) {
                  if (verboseMode) {
                    exception.printStackTrace();
                  }
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Userexit") == 0) { //$NON-NLS-1$
              userexitField.setText(reader.getValue());
            }
            else if (reader.getKey().compareToIgnoreCase("Phonebook") == 0) { //$NON-NLS-1$
              phonebookField.setText(reader.getValue());
            }
            else if (reader.getKey().
                     compareToIgnoreCase("JournalPreferredColumnWidths") == 0) { //$NON-NLS-1$
              // Consumes one comma-separated number per journal column, so "180,90,120,400" sets
              // four widths; columns beyond the list get an empty string, and any entry that fails
              // to parse keeps the value already in columnWidths.
              temp = reader.getValue();
              for (int j = 0; j < journalTable.getColumnCount(); j++) {
                String stringHelper;
                commaIndex = temp.indexOf( ',');
                if (commaIndex >= 0) {
                  stringHelper = temp.substring(0, commaIndex).trim();
                  temp = temp.substring(commaIndex + 1);
                }
                else {
                  stringHelper = temp;
                  temp = ""; //$NON-NLS-1$
                }

                try {
                  columnWidths[j] = Integer.parseInt(stringHelper, 10);
                }
                catch (Exception exception) {
                  if (verboseMode) {
                    exception.printStackTrace();
                  }
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("LookAndFeel") == 0) { //$NON-NLS-1$
              try {
                // The new Look & Feel is pushed through the whole component tree and the layout
                // revalidated, as applyLookAndFeel does for menu selections.
                UIManager.setLookAndFeel(reader.getValue());
                SwingUtilities.updateComponentTreeUI(this);
                this.validate();
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Recipienttab") == 0) { //$NON-NLS-1$
              try {
                // Applied by the constructor, once the phonebook and group tabs are there.
                recipientTabIndex = Integer.parseInt(reader.getValue());
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Messagetab") == 0) { //$NON-NLS-1$
              try {
                index = Integer.parseInt(reader.getValue());
                if (index < messageTabs.getTabCount() && index >= 0) {
                  messageTabs.setSelectedIndex(index);
                }
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("HtmlMsgFormat") == 0) { //$NON-NLS-1$
              try {
                this.htmlEditor.setMessageType(Integer.parseInt(reader.
                    getValue(), 10));
              }
              catch (Exception exception) {
                if (verboseMode) {
                  exception.printStackTrace();
                }
              }
            }
            else if (reader.getKey().compareToIgnoreCase("Header") == 0) { //$NON-NLS-1$
              headerField.setText(reader.getValue());
            }
            else if (reader.getKey().compareToIgnoreCase("Footer") == 0) { //$NON-NLS-1$
              footerField.setText(reader.getValue());
            }
          }
        }
      }
      reader.close();
    }

    // Defaults with, say, four journal columns: [200, 100, 100, 500], the first column and the
    // last one being wider than those in between.
    if (columnWidths[0] < 0) {
      // No column width definitions in the environment
      columnWidths[0] = 200;
      for (int i = 1; i < journalTable.getColumnCount() - 1; i++) {
        columnWidths[i] = 100;
      }
      columnWidths[journalTable.getColumnCount() - 1] = 500;
    }

    // Set the column widths to the last preferred values
    for (int i = 0; i < journalTable.getColumnCount(); i++) {
      journalTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[
          i]);
    }
    // With no Phonebook key the default sendxms.pbk in the base folder is used, so
    // loadPhonebookEntries below always has a path to try.
    if (phonebookField.getText().length() == 0) {
      phonebookField.setText(settings.getValue("SendXMS",
                                               System.getProperty("user.dir",
          ".")) + System.getProperty("file.separator") + "sendxms.pbk");
    }
    this.loadPhonebookEntries();
    // This must follow the loop so the editor gets the GraficFormat mode that was just read.
    this.bitmapEditor.setMode(this.bitmap.mode);
    updateSendButton();
  }

  /**
   * Cancels any running send first, then writes every setting to a temporary file next to
   * ".visualxmsrc" and swaps it in only after all writes went through. Any exception is swallowed,
   * printed only in verbose mode, and the process always ends with status 0, even when saving
   * failed.
   */
  final void saveConfigAndExit() {
    cancelSend();
    SendXmsFrame frame = this;

    File home = new File(System.getProperty("user.home") +
                         System.getProperty("file.separator") + ".SendXMS");
    String newLine = System.getProperty("line.separator", "\n");
    String stringHelper;

    try {
      // Generate a temporary file
      if (!home.exists()) {
        // Creates the ".SendXMS" folder in the user's home on first use, because the temporary
        // file must be created inside it.
        home.mkdirs();
      }
      File userConfig = new File(home, ".visualxmsrc");
      // The temporary file lives in the same folder as the target so the later rename stays within
      // one directory.
      File tempConfig = File.createTempFile("xms", "$$$", home);
      FileOutputStream out = new FileOutputStream(tempConfig);

      // Store the file encoding type
      out.write(("; encoding=UTF-8" + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$

      // Store static options + last position of the window
      out.write(("[VisualXMS]" + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      // The key names written below are read back by loadConfig, which compares them ignoring
      // case, so mixed spellings such as LocalID, ColsEmsVar and RowsEmsVar still match.
      Point point = frame.getLocation();
      out.write(("Location=" + point.x + "," + point.y + newLine).getBytes( //$NON-NLS-1$ //$NON-NLS-2$
          "UTF8")); //$NON-NLS-1$
      Dimension dimension = this.getSize();
      out.write(("Size=" + dimension.width + "," + dimension.height + newLine). //$NON-NLS-1$ //$NON-NLS-2$
                getBytes("UTF8")); //$NON-NLS-1$
      out.write(("MsgDisplaySize=" + frame.msgDisplaySize.width + "," +
                 frame.msgDisplaySize.height + newLine). //$NON-NLS-1$ //$NON-NLS-2$
                getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("UCS2=" + ucs2Box.isSelected() + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      out.write(("Expert=" + expertModeItem.isSelected() + newLine). //$NON-NLS-1$
                getBytes("UTF8")); //$NON-NLS-1$
      out.write(("Verbose=" + verboseBox.isSelected() + newLine). //$NON-NLS-1$
                getBytes("UTF8")); //$NON-NLS-1$
      out.write(("Sounds=" + soundsBox.isSelected() + newLine). //$NON-NLS-1$
                getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("Logo=" + logoBox.isSelected() + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      out.write( ("Confirm=" + confirmBox.isSelected() +
                  newLine).getBytes("UTF8")); //$NON-NLS-1$
      out.write(("ReplyPathRequest=" + replyPathBox.isSelected() + newLine). //$NON-NLS-1$
                getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("Receive=" + receiveBox.isSelected() + newLine).getBytes( //$NON-NLS-1$
          "UTF8")); //$NON-NLS-1$
      out.write( ("DeferredLocal=" + deferredLocalBox.isSelected() +
                  newLine).getBytes("UTF8")); //$NON-NLS-1$
      // Only relative values starting with '+' are kept: "+2:00" is written, while an absolute
      // time such as "18:30" is dropped and not offered again in the next session.
      if ( (deferredField.getText().trim().compareTo("") != 0) && //$NON-NLS-1$
          deferredField.getText().trim().charAt(0) == '+') {
        out.write( ("Deferred=" + deferredField.getText() + newLine).getBytes( //$NON-NLS-1$
            "UTF8")); //$NON-NLS-1$
      }
      if ( (validityField.getText().trim().compareTo("") != 0) && //$NON-NLS-1$
          validityField.getText().trim().charAt(0) == '+') {
        out.write( ("Validity=" + validityField.getText() + newLine).getBytes( //$NON-NLS-1$
            "UTF8")); //$NON-NLS-1$
      }
      out.write( ("LocalID=" + localIdField.getText() + newLine).getBytes( //$NON-NLS-1$
          "UTF8")); //$NON-NLS-1$
      // Sender and user exit are written only when set, so an empty field leaves no key and
      // loadConfig keeps the default.
      if (senderField.getText().trim().compareTo("") != 0) { //$NON-NLS-1$
        out.write( ("Oadc=" + senderField.getText() + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      // Exactly one of the three lines is written, since the button group always has one mode
      // selected.
      if (frame.sendRadio.isSelected()) {
        out.write( ("Mode=send" + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (frame.spoolRadio.isSelected()) {
        out.write( ("Mode=spool" + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (frame.autoRadio.isSelected()) {
        out.write( ("Mode=auto" + newLine).getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      if (userexitField.getText().length() > 0) {
        out.write(("Userexit=" + frame.userexitField.getText() + newLine). //$NON-NLS-1$
                  getBytes("UTF8")); //$NON-NLS-1$
      }
      if (frame.phonebookField.getText().length() > 0) {
        out.write(("Phonebook=" + frame.phonebookField.getText() + newLine). //$NON-NLS-1$
                  getBytes("UTF8")); //$NON-NLS-1$
      }
      // Combo selections are stored as indexes, which loadConfig range-checks when reading them
      // back.
      if (smsClassModel.getSize() > 0) {
        out.write( ("SmsMsgClass=" + smsClassCombo.getSelectedIndex() +
                    newLine).getBytes("UTF8")); //$NON-NLS-1$
      }
      if (mmsClassModel.getSize() > 0) {
        out.write( ("MmsMsgClass=" + mmsClassCombo.getSelectedIndex() +
                    newLine).getBytes("UTF8")); //$NON-NLS-1$
      }
      if (priorityModel.getSize() > 0) {
        out.write( ("Priority=" + priorityCombo.getSelectedIndex() +
                    newLine).getBytes("UTF8")); //$NON-NLS-1$
      }
      if (displayFormatModel.getSize() > 0) {
        out.write( ("MsgDisplayFormat=" + displayFormatCombo.getSelectedIndex() +
                    newLine).getBytes("UTF8")); //$NON-NLS-1$
      }
      // The recipient tab index is applied only at the end of initComponents, after the recipient
      // tabs have been set up again.
      out.write( ("Recipienttab=" + recipientTabs.getSelectedIndex() +
                  newLine).getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("Messagetab=" + messageTabs.getSelectedIndex() +
                  newLine).getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("HtmlMsgFormat=" + frame.htmlEditor.getMessageType() +
                  newLine).getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("Header=" + frame.headerField.getText() + newLine).getBytes(
          "UTF8")); //$NON-NLS-1$
      out.write( ("Footer=" + frame.footerField.getText() + newLine).getBytes(
          "UTF8")); //$NON-NLS-1$
      out.write( ("GraficFormat=" + frame.bitmap.mode + newLine).getBytes(
          "UTF8")); //$NON-NLS-1$
      out.write(("ColsEmsVar=" + frame.bitmap.imageWidth + newLine).
                getBytes("UTF8")); //$NON-NLS-1$
      out.write( ("RowsEmsVar=" + frame.bitmap.imageHeight + newLine).
                getBytes("UTF8")); //$NON-NLS-1$
      out.write(("ImagesEmsVar=" + frame.bitmap.frameScale + newLine).
                getBytes("UTF8")); //$NON-NLS-1$

      // Store the journal column widths
      stringHelper = "JournalPreferredColumnWidths="; //$NON-NLS-1$
      out.write(stringHelper.getBytes("UTF8")); //$NON-NLS-1$
      // All but the last width get a trailing comma and the last one gets the line break, giving
      // for example "JournalPreferredColumnWidths=200,100,100,500".
      for (int i = 0; i < frame.journalTable.getColumnCount() - 1; i++) {
        stringHelper =
            String.valueOf(frame.journalTable.getColumnModel().getColumn(i).
                           getPreferredWidth()) + ","; //$NON-NLS-1$
        out.write(stringHelper.getBytes("UTF8")); //$NON-NLS-1$
      }
      stringHelper =
          String.valueOf(frame.journalTable.getColumnModel().getColumn(
          frame.journalTable.getColumnCount() - 1).getPreferredWidth()) +
          newLine;
      out.write(stringHelper.getBytes("UTF8")); //$NON-NLS-1$

      // Store the current Look & Feel
      out.write( ("LookAndFeel=" + UIManager.getLookAndFeel().getClass().
                  getName() + newLine).getBytes("UTF8")); //$NON-NLS-1$

      // Cleanup
      out.close();
      // The old file is removed before the rename; if writing had failed earlier, the catch skips
      // both steps and the old settings stay.
      userConfig.delete();
      tempConfig.renameTo(userConfig);
    }
    catch (Exception exception) {
      if (verboseMode) {
        exception.printStackTrace();
      }
    }

    System.exit(0);
  }

  /**
   * Reloads only when the log or journal tab is selected, matched by exact localized title; any
   * other tab is left alone.
   */
  public final void refreshActiveTab() {
    if (this.mainTabs.getTitleAt(this.mainTabs.getSelectedIndex()).compareTo(this.
        messages.getString("Logdatei")) == 0) {
      this.loadLogFile(logFilePath);
    }
    if (this.mainTabs.getTitleAt(this.mainTabs.getSelectedIndex()).compareTo(this.
        messages.getString("Journal")) == 0) {
      this.loadJournal();
    }
  }

  /**
   * Opens a dialog titled with the message id of the selected journal row and fills it from the
   * row's ini file, either as raw sections and entries or as email-like headers followed by the
   * message text, depending on the display format combo. The dialog is centered over the frame,
   * and its final size is remembered for the next call.
   */
  public final void showMessageDetails() {
    StringBuffer buffer = new StringBuffer();
    // The table may be sorted, so the selected view row is converted to the model row before
    // indexing journalRows.
    Vector journalEntry = (Vector) this.journalRows.get(journalTable.
        getRowSorter().convertRowIndexToModel(journalTable.getSelectedRow()));
    IniReader iniReader = new IniReader((String) journalEntry.get(7),
                                        "UTF8"); //$NON-NLS-1$
    KeyNavigationDialog dialog;
    JTextArea display;
    StringBuffer content, modif;
    Dimension dimension;
    Point point;
    int state;

    // When the file cannot be opened the buffer stays empty, but the dialog is still shown;
    // IniReader reports 2 for a section header and 1 for a key/value entry.
    if (iniReader.open() != -1) {
      // Use the source format?
      if (displayFormatCombo.getSelectedIndex() == 1) {
        while ((state = iniReader.readNext()) != -1) {
          // Introduce section names
          if (state == 2) {
            buffer.append("[" + iniReader.getSection() + "]" + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
          }
          // Render entries
          else if (state == 1) {
            buffer.append(iniReader.getKey() + "=" + iniReader.getValue() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }
      }
      else { // Convert all to email format
        // Known keys become To, From and Subject lines, each section becomes an X-SendXMS-Provider
        // line, every other entry an X-SendXMS- header, and the XMS text collects in content to
        // follow after a blank line.
        content = new StringBuffer();
        modif = new StringBuffer();
        while ((state = iniReader.readNext()) != -1) {
          // Introduce section names
          if (state == 2) {
            modif.append("X-SendXMS-Provider: " + iniReader.getSection() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
          }
          // Render entries
          else if (state == 1) {
            if (iniReader.getKey().compareToIgnoreCase("Phone") == 0) { //$NON-NLS-1$
              buffer.append("To: " + iniReader.getValue() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else if (iniReader.getKey().compareToIgnoreCase("OriginatingAddress") == //$NON-NLS-1$
                     0) {
              buffer.append("From: " + iniReader.getValue() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else if (iniReader.getKey().compareToIgnoreCase("Subject") == 0) { //$NON-NLS-1$
              buffer.append("Subject: " + iniReader.getValue() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else if (iniReader.getKey().compareToIgnoreCase("XMS") == 0) { //$NON-NLS-1$
              // The stored text holds escapes as a backslash plus letter; "Hi\nthere" written with
              // a literal backslash becomes two lines, and \r and \t become carriage return and
              // tab.
              content.append(iniReader.getValue().replaceAll("\\\\n", "\n"). //$NON-NLS-1$ //$NON-NLS-2$
                             replaceAll("\\\\r", "\r"). //$NON-NLS-1$ //$NON-NLS-2$
                             replaceAll("\\\\t", "\t")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else {
              modif.append("X-SendXMS-" + iniReader.getKey() + ": " + iniReader.getValue() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
          }
        }

        // Generate an email header
        buffer.append("Date: " + journalEntry.get(0) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append("User-Agent: SendXMS\n"); //$NON-NLS-1$
        // The generated order is To/From/Subject first as met in the file, then Date and
        // User-Agent, then the collected extra headers, and finally the body.
        if (modif.length() > 0) {
          buffer.append(modif);
        }
        if (content.length() > 0) {
          buffer.append("\n" + content + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    }

    // Position 3 of the journal row is the MsgId, so a message without one gives the dialog an
    // empty title.
    dialog = new KeyNavigationDialog(this, (String) journalEntry.get(3));
    display = new JTextArea(buffer.toString());
    display.setLineWrap(false);
    display.setEditable(false);
    display.setMargin(new Insets(10, 10, 10, 10));
    dialog.getContentPane().add(new JScrollPane(display));
    dialog.setSize(this.msgDisplaySize);
    dialog.setResizable(true);
    // Center the dialog relative to the SendXms main window
    dimension = this.getSize();
    point = this.getLocation();
    // Example: with the frame 785 x 674 at (100, 50) and a 700 x 500 dialog, the dialog goes to
    // (142, 137).
    dialog.setLocation( (dimension.width - this.msgDisplaySize.width) / 2 +
                       point.x,
                       (dimension.height - this.msgDisplaySize.height) / 2 +
                       point.y);

    dialog.setVisible(true);
    // Read back after setVisible returns, so a resize by the user is carried into the next dialog
    // and into MsgDisplaySize at exit.
    this.msgDisplaySize = dialog.getSize();
  }

  /**
   * Tries to open the localized manual under the base folder's doc folder in the desktop's
   * browser; only when that is unsupported or throws does it fall back to the built-in HtmlViewer.
   */
  public final void showHelp() {
    File helpFile = new File(settings.getValue("SendXMS",
                                               System.getProperty("user.dir",
        ".")) + System.getProperty("file.separator") + "doc" +
                             System.getProperty("file.separator") +
                             messages.getString("handbuch_htm"));
    boolean directHelp = true;

    // check and open (if possible) with java desktop manager
    if (Desktop.isDesktopSupported()) {
      Desktop desktop = Desktop.getDesktop();
      try {
        if (desktop.isSupported(Desktop.Action.BROWSE)) {
          desktop.browse(helpFile.toURI());
          directHelp = false;
        }
      }
      catch (Exception exception) {
      }
    }

    /* if direct help is needed */
    if (directHelp) {
      // The viewer is created once and reused by bringing it to the front; if it reports itself
      // invalid or the URL is malformed, a not-found status is shown instead and the field stays
      // null.
      if (htmlViewer == null) {
        try {
          htmlViewer = new HtmlViewer(helpFile.toURI().toURL(), verboseMode);
          if (htmlViewer.isValid()) {
            htmlViewer.addWindowListener(new HelpViewerClosedListener(this));
          }
          else {
            htmlViewer = null;
            this.setStatus("doc" + System.getProperty("file.separator") +
                           messages.getString("handbuch_htm") +
                           messages.getString("nicht_gefunden"), true);
          }
        }
        catch (MalformedURLException ex) {
          this.setStatus("doc" + System.getProperty("file.separator") +
                         messages.getString("handbuch_htm") +
                         messages.getString("nicht_gefunden"), true);
        }
      }
      else {
        htmlViewer.toFront();
      }
    }
  }

  /**
   * Centers the modal About dialog over the frame from the dialog's preferred size, not over the
   * screen.
   */
  final void showAbout() {
    AboutDialog aboutDlg = new AboutDialog(this, title);
    Dimension frameSize = aboutDlg.getPreferredSize();
    //Center the window
    Dimension screenSize = getSize();
    Point framePos = getLocation();
    aboutDlg.setLocation(
        (screenSize.width - frameSize.width) / 2 + framePos.x,
        (screenSize.height - frameSize.height) / 2 + framePos.y);
    aboutDlg.setModal(true);
    aboutDlg.setVisible(true);
  }

  /**
   * Lets the default handling run first and then turns every WINDOW_CLOSING into
   * saveConfigAndExit, so the window only closes by ending the process.
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      saveConfigAndExit();
    }
  }

  /**
   * Loads the whole log file into the log area, drops a leading ';' header line, scrolls to the
   * end and (re)starts the minute refresh timer. A read error shows an alert status with the path
   * and skips the timer start; the wait cursor is reset in both cases.
   */
  private void loadLogFile(String path) {
    File logFile;
    FileReader reader;
    char[] buffer;
    int size;
    int index;
    String text;

    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      logFile = new File(path);
      // The buffer is sized from the file length. The loop reads until the buffer is full or the
      // reader reports no more ready input, and index counts the characters actually read.
      size = (int) logFile.length();
      // A file shorter than its reported length simply yields fewer characters, and only the first
      // index characters become text.
      index = 0;
      reader = new FileReader(logFile);
      buffer = new char[size];
      // Get the log file contents in one step
      while (index < size && reader.ready()) {
        index += reader.read(buffer, index, size - index);
      }
      reader.close();

      // If the first character is a semicolon, we assume that this is a
      // comment line containing encoding information in this way:
      // encoding=XXXXXX
      // This line is removed from the display
      text = new String(buffer, 0, index);
      // Example: "; encoding=UTF-8\nfirst entry" becomes "first entry"; a ';' line without any
      // newline leaves an empty display.
      if (text.length() > 0 && text.charAt(0) == ';') {
        if ( (index = text.indexOf('\n')) > 0) {
          text = text.substring(index + 1);
        }
        else {
          text = "";
        }
      }
      this.logArea.setText(text);
      // Update (scroll to the last line)
      this.logScroll.getVerticalScrollBar().setValue(this.logScroll.
          getVerticalScrollBar().getMaximum());
      this.setStatus(this.messages.getString("LogReloaded"), false);
      // Restarting resets the countdown, so a reload by hand delays the next automatic reload by a
      // full minute.
      if (refreshTimer == null) {
        refreshTimer = new Timer(60000, new LogTimerListener(this));
      }
      if (refreshTimer.isRunning()) {
        refreshTimer.restart();
      }
      else {
        refreshTimer.start();
      }
    }
    catch (IOException ex) {
      this.setStatus(this.messages.getString("Fehler_beim_ffnen_der") + path, true);
    }
    this.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Brings journalRows up to date incrementally: rows whose file is gone or changed since the last
   * scan are dropped, and every file modified at or after journalTimestamp is read into a new row.
   * The time captured at the start becomes the next timestamp, the table gets a fresh model
   * keeping its column widths, and the first load sorts by the date column ascending.
   */
  private void loadJournal() {
    File journalDir = new File(journalPath);
    File[] files = journalDir.listFiles();
    IniReader iniReader;
    File journalFile;
    Vector journalRow;
    String xms;
    int index;
    int state;
    String actionString, msgIdString, originatorString, recipientString;
    Date timeStamp = new Date();

    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Drop rows whose files were removed or changed since the last refresh
    index = 0;
    // A row stays only while its file still exists, is a file and is older than the last scan; a
    // changed file loses its row here and gets a new one in the scan below.
    while (index < journalRows.size()) {
      journalRow = (Vector) journalRows.get(index);
      journalFile = new File(journalRow.elementAt(journalRow.size() - 1).toString());
      if (journalFile.exists() && journalFile.isFile() &&
          journalFile.lastModified() < journalTimestamp) {
        index++;
      }
      else {
        journalRows.remove(index);
      }
    }

    // Files modified during the scan are at or after the new timestamp and are therefore read
    // again on the next call.
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile() && files[i].lastModified() >= journalTimestamp) {
        iniReader = new IniReader(files[i].getAbsolutePath(), "UTF8"); //$NON-NLS-1$
        if (iniReader.open() != -1) {
          journalRow = new Vector();

          // Read the ini files
          actionString = new String(""); //$NON-NLS-1$
          msgIdString = new String(""); //$NON-NLS-1$
          originatorString = new String(""); //$NON-NLS-1$
          recipientString = new String(""); //$NON-NLS-1$
          xms = new String(""); //$NON-NLS-1$
          while ((state = iniReader.readNext()) != -1) {
            if (state == 1) {
              // Subject wins over the message text in column 6 whatever their order in the file:
              // an XMS value is used only while nothing has been stored yet, and a later Subject
              // overwrites it.
              if (iniReader.getKey().compareToIgnoreCase("Action") == 0) { //$NON-NLS-1$
                actionString = new String(iniReader.getValue());
              }
              else if (iniReader.getKey().compareToIgnoreCase("MsgId") == 0) { //$NON-NLS-1$
                msgIdString = new String(iniReader.getValue());
              }
              else if (iniReader.getKey().compareToIgnoreCase("OriginatingAddress") == //$NON-NLS-1$
                       0) {
                originatorString = new String(iniReader.getValue());
              }
              else if (iniReader.getKey().compareToIgnoreCase("Phone") == 0) { //$NON-NLS-1$
                recipientString = new String(iniReader.getValue());
              }
              else if (iniReader.getKey().compareToIgnoreCase("Subject") == 0) { //$NON-NLS-1$
                xms = new String(iniReader.getValue());
              }
              else if (iniReader.getKey().compareToIgnoreCase("XMS") == 0) { //$NON-NLS-1$
                // Long texts are cut to 256 characters including the ellipsis: a 300-character
                // value keeps its first 253 characters plus "...".
                if (xms.length() <= 0) {
                  if (iniReader.getValue().length() > 256) {
                    xms = new String(iniReader.getValue().
                                     substring(0, 256 - 3) + "..."); //$NON-NLS-1$
                  }
                  else {
                    xms = new String(iniReader.getValue());
                  }
                }
              }
            }
          }

          journalRow.addElement(new Date(files[i].lastModified()));
          // A missing Action counts the same as Send; Action values are compared ignoring case,
          // and anything unrecognised gets the "unbekannt" label.
          if (actionString.length() == 0 ||
              actionString.compareToIgnoreCase("Send") == 0) { //$NON-NLS-1$
            journalRow.addElement(new String(messages.getString("gesendet"))); //$NON-NLS-1$
          }
          else if (actionString.compareToIgnoreCase("Receive") == 0) { //$NON-NLS-1$
            journalRow.addElement(new String(messages.getString("empfangen"))); //$NON-NLS-1$
          }
          else if (actionString.compareToIgnoreCase("Query") == 0) { //$NON-NLS-1$
            journalRow.addElement(new String(messages.getString("Status"))); //$NON-NLS-1$
          }
          else if (actionString.compareToIgnoreCase("Delete") == 0) { //$NON-NLS-1$
            journalRow.addElement(new String(messages.getString("gel_scht"))); //$NON-NLS-1$
          }
          else if (actionString.compareToIgnoreCase("Unsent") == 0) { //$NON-NLS-1$
            journalRow.addElement(new String(messages.getString("Fehler"))); //$NON-NLS-1$
          }
          else { // Unknown status/action
            journalRow.addElement(new String(messages.getString("unbekannt"))); //$NON-NLS-1$
          }
          // The section reported after reading to the end is the last one in the file, and that
          // one is shown.
          journalRow.addElement(new String(iniReader.getSection()));
          journalRow.addElement(msgIdString);
          journalRow.addElement(originatorString);
          journalRow.addElement(recipientString);
          journalRow.addElement(xms);
          journalRow.addElement(files[i].getAbsolutePath());
          iniReader.close();

          // Now insert the line into the list
          journalRows.add(journalRow);
        } /* if the journal file could be opened */
      } /* if the current element is a file and newer as last refresh */
    } /* for each entry found in the folder */

    // Taken from the Date created at the method's start, not from the current time, so nothing
    // changed during this run can be skipped next time.
    journalTimestamp = timeStamp.getTime();

    if (refreshTimer == null) {
      refreshTimer = new Timer(60000, new JournalTimerListener(this));
    }
    if (refreshTimer.isRunning()) {
      refreshTimer.restart();
    }
    else {
      refreshTimer.start();
    }

    // The model is replaced as a whole and built from journalRows; setModelPreservingWidths keeps
    // the column widths the user set.
    journalTable.setModelPreservingWidths(new JournalTableModel(this));
    journalScroll.validate();
    this.setStatus(this.messages.getString("JournalReloaded"), false);
    this.setCursor(Cursor.getDefaultCursor());
    // Sorting is set only when no sort keys exist, so a sort order the user chose survives later
    // reloads.
    if (journalTable.getRowSorter().getSortKeys().isEmpty()) {
      java.util.List<RowSorter.SortKey> sortKeys = new LinkedList<RowSorter.SortKey>();
      sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
      journalTable.getRowSorter().setSortKeys(sortKeys);
    }
  }

  /**
   * Adds or removes the journal and log tabs depending on whether the journal folder is readable
   * and listable and the log file readable and allowed, moves the selection to "XMS" if a removed
   * tab was selected, then loads the content of whatever tab is now selected and clears the status
   * line.
   */
  final void updateTabVisibility() {
    File journalFolder = new File(this.journalPath);
    File logFile;
    int index, temp;
    String journalRef = new String(messages.getString("Journal"));
    String logRef = new String(messages.getString("Logdatei"));

    // The remembered selection is reused for both checks below; a negative index, or one pointing
    // at a tab being removed, is redirected to "XMS".
    index = this.mainTabs.getSelectedIndex();
    // Show the journal tab if journal path exists and is accessible
    if (journalFolder.exists() && journalFolder.isDirectory() &&
        journalFolder.canRead() && journalFolder.canExecute()) {
      if ((this.mainTabs.indexOfTab(journalRef)) < 0) {
        this.mainTabs.add(this.journalScroll, journalRef);
      }
    }
    else {
      // Does not change the current selection if it does not target to the
      // journal tab
      if (index < 0 || this.mainTabs.getTitleAt(index).
          compareToIgnoreCase(journalRef) == 0) {
        index = this.mainTabs.indexOfTab("XMS");
        this.mainTabs.setSelectedIndex(index);
      }

      this.mainTabs.indexOfTab(journalRef);
      if ( (temp = this.mainTabs.indexOfTab(journalRef)) >= 0) {
        this.mainTabs.removeTabAt(temp);
      }
    }

    // Show the logfile tab if logfile exists and is accessible
    logFile = new File(this.logFilePath);
    // Both showLogfile from sendxms.cfg and a readable file are required; clearing either hides
    // the tab on the next call.
    if (showLogfile && logFile.canRead()) {
      if ((this.mainTabs.indexOfTab(logRef)) < 0) {
        this.mainTabs.add(this.logScroll, logRef);
      }
    }
    else {
      if (index < 0 || this.mainTabs.getTitleAt(index).
          compareToIgnoreCase(logRef) == 0) {
        index = this.mainTabs.indexOfTab("XMS");
        this.mainTabs.setSelectedIndex(index);
      }

      this.mainTabs.indexOfTab(logRef);
      if ( (temp = this.mainTabs.indexOfTab(logRef)) >= 0) {
        this.mainTabs.removeTabAt(temp);
      }
    }

    // Covers the case where no tab was selected and neither branch above reset the index.
    if (index < 0) {
      index = this.mainTabs.indexOfTab("XMS");
      this.mainTabs.setSelectedIndex(index);
    }

    if (this.mainTabs.getTitleAt(this.mainTabs.getSelectedIndex()).
        compareToIgnoreCase(this.messages.getString("Logdatei")) == 0) {
      this.loadLogFile(logFilePath);
    }
    else if (this.mainTabs.getTitleAt(this.mainTabs.getSelectedIndex()).
             compareToIgnoreCase(this.messages.getString("Journal")) == 0) {
      this.loadJournal();
    }
    else if (this.mainTabs.getTitleAt(this.mainTabs.getSelectedIndex()).
             compareToIgnoreCase("XMS") == 0) {
      // The phonebook is read again only when its field is not blank and differs from the path of
      // the last load, so switching tabs alone does not reread it.
      if (this.phonebookField.getText().trim().length() > 0 &&
          this.lastPhonebookPath.compareTo(this.phonebookField.getText()) != 0) {
        loadPhonebookEntries();
      }
    }
    else if (this.mainTabs.getTitleAt(this.mainTabs.getSelectedIndex()).
             compareToIgnoreCase(this.messages.getString("Optionen")) == 0) {

    }

    // Clears any alert left by the loaders above, including the not-found status from loadLogFile.
    this.setStatus("", false);
  }

  /**
   * Operator and device selectors appear only in expert mode and only when their list holds more
   * than the blank plus one entry: with a blank and one device (size 2) the selector stays hidden,
   * with two devices (size 3) it shows. The group tab exists only in expert mode, and the settings
   * menu is rebuilt to match.
   */
  final void updateRecipientVisibility() {
    boolean showExpert = this.expertModeItem.isSelected();
    int activeTab = mainTabs.getSelectedIndex();

    operatorCombo.setVisible(showExpert && providerModel.getSize() > 2);
    operatorLabel.setVisible(showExpert && providerModel.getSize() > 2);
    deviceCombo.setVisible(showExpert && deviceModel.getSize() > 2);
    deviceLabel.setVisible(showExpert && deviceModel.getSize() > 2);
    receiveBox.setVisible(showExpert);
    phonebookDeviceCombo.setVisible(showExpert && deviceModel.getSize() > 2);
    phonebookDeviceLabel.setVisible(showExpert && deviceModel.getSize() > 2);
    groupDeviceCombo.setVisible(showExpert && deviceModel.getSize() > 2);
    groupDeviceLabel.setVisible(showExpert && deviceModel.getSize() > 2);

    // The group tab is only shown in expert mode
    if (showExpert) {
      if (recipientTabs.indexOfTab(messages.getString("Gruppe")) < 0) {
        recipientTabs.add(groupPanel, messages.getString("Gruppe"));
      }
    }
    else {
      // If the group tab is about to be removed while selected, or nothing is selected, the
      // selection moves to the "Manuell" tab first.
      if (recipientTabs.getSelectedIndex() < 0 ||
          recipientTabs.getTitleAt(recipientTabs.getSelectedIndex()).
          compareToIgnoreCase(messages.getString("Gruppe")) == 0) {
        recipientTabs.setSelectedIndex(recipientTabs.indexOfTab(messages.getString(
            "Manuell")));
      }

      int temp = recipientTabs.indexOfTab(messages.getString("Gruppe"));
      if (temp >= 0) {
        recipientTabs.removeTabAt(temp);
      }
    }
    // Restore the position of the active tab
    mainTabs.setSelectedIndex(activeTab);
    updateSettingsMenu();
    validate();
  }

  /**
   * Reads sendxms.cfg from the base folder: device names, the log file location, the editability
   * flags and the three MIME type maps of the HTML editor. Missing file and missing MIME types
   * each raise an alert status, a relative log path is anchored at the base folder, and afterwards
   * the tabs, the settings menu and the device selections are refreshed.
   */
  final void loadDeviceConfig() {
    IniReader iniReader = new IniReader(settings.getValue("SendXMS",
        System.getProperty("user.dir", ".")) +
                                        System.getProperty("file.separator") +
                                        "sendxms.cfg", "UTF8"); //$NON-NLS-1$ //$NON-NLS-2$
    int state;

    // Device names accumulate from every Name key in any section called Device, after the blank
    // entry at index 0.
    deviceModel.removeAllElements();
    deviceModel.addElement(" "); //$NON-NLS-1$
    // This is reset to the default, so only a Logfile key in this file, in the unnamed section or
    // [SendXMS], sets another log path.
    this.logFilePath = "sendxms.log"; //$NON-NLS-1$
    // The MIME maps are emptied before reading so that a reload does not keep types that were
    // removed from the file.
    htmlEditor.imageMimeTypes.clear();
    htmlEditor.audioMimeTypes.clear();
    htmlEditor.videoMimeTypes.clear();
    if (iniReader.open() != -1) {
      while ((state = iniReader.readNext()) != -1) {
        if (state == 1
            && iniReader.getSection().compareToIgnoreCase("Device") == 0 //$NON-NLS-1$
            && iniReader.getKey().compareToIgnoreCase("Name") == 0) { //$NON-NLS-1$
          deviceModel.addElement(iniReader.getValue());
        }
        // Read the logfile location
        else if (state == 1
                 && (iniReader.getSection().compareTo("") == 0 ||
                 iniReader.getSection().compareToIgnoreCase("SendXMS") == 0) && //$NON-NLS-1$
                 iniReader.getKey().compareToIgnoreCase("Logfile") == 0) { //$NON-NLS-1$
          this.logFilePath = iniReader.getValue();
        }
        // Check for the editable profile options
        else if (state == 1 &&
                 iniReader.getSection().
                 compareToIgnoreCase("VisualXMS") == 0) { //$NON-NLS-1$
          if (iniReader.getKey().compareToIgnoreCase("cfgEditable") == 0) { //$NON-NLS-1$
            // These flags accept "1" or "true" in any case; any other value disables the option,
            // and a missing key keeps the current value.
            cfgEditable = (iniReader.getValue().compareTo("1") == 0 || //$NON-NLS-1$
                           iniReader.getValue().compareToIgnoreCase("true") == //$NON-NLS-1$
                           0);
          }
          else if (iniReader.getKey().compareToIgnoreCase("proEditable") == 0) { //$NON-NLS-1$
            proEditable = (iniReader.getValue().compareTo("1") == 0 || //$NON-NLS-1$
                           iniReader.getValue().compareToIgnoreCase("true") == //$NON-NLS-1$
                           0);
          }
          else if (iniReader.getKey().compareToIgnoreCase("showLogfile") == 0) { //$NON-NLS-1$
            showLogfile = (iniReader.getValue().compareTo("1") == 0 || //$NON-NLS-1$
                           iniReader.getValue().compareToIgnoreCase("true") == //$NON-NLS-1$
                           0);
          }
        }
        // Read the MIME types
        else if (state == 1
                 && iniReader.getSection().compareToIgnoreCase(
            "Image Mime Types") == 0) { //$NON-NLS-1$
          // Image types go to imageMimeTypes, audio types to audioMimeTypes and video types to
          // videoMimeTypes. Each key maps to its value.
          htmlEditor.imageMimeTypes.put(iniReader.getKey(), iniReader.getValue());
        }
        else if (state == 1
                 && iniReader.getSection().compareToIgnoreCase(
            "Audio Mime Types") == 0) { //$NON-NLS-1$
          htmlEditor.audioMimeTypes.put(iniReader.getKey(), iniReader.getValue());
        }
        else if (state == 1
                 && iniReader.getSection().compareToIgnoreCase(
            "Video Mime Types") == 0) { //$NON-NLS-1$
          htmlEditor.videoMimeTypes.put(iniReader.getKey(), iniReader.getValue());
        }
      }
      iniReader.close();
    }
    else {
      this.setStatus(this.messages.getString("sendxms_cfg_nicht"), true);
    }

    // Warn if no MIME types are configured
    if (htmlEditor.audioMimeTypes.size() == 0 &&
        htmlEditor.imageMimeTypes.size() == 0 &&
        htmlEditor.videoMimeTypes.size() == 0) {
      // Runs after the check above, so its alert replaces the missing-file alert in the status
      // line when both apply.
      this.setStatus(this.messages.getString("no_mime_types"), true);
    }

    // Determine absolute path of the logfile
    if (!new File(this.logFilePath).isAbsolute()) {
      // A relative Logfile value such as "logs/x.log" becomes "<base>/logs/x.log", unlike
      // getPhonebookPath, which keeps only the file name.
      this.logFilePath = settings.getValue("SendXMS",
                                           System.getProperty("user.dir", ".")) +
          System.getProperty("file.separator") + this.logFilePath;
      new File(this.logFilePath);
    }

    // The tab refresh needs the final log path, which is why it runs only after the path was made
    // absolute.
    this.updateTabVisibility();
    this.updateSettingsMenu();
    // All three device combos share deviceModel, and each is set back to the blank entry.
    deviceCombo.setSelectedIndex(0);
    phonebookDeviceCombo.setSelectedIndex(0);
    groupDeviceCombo.setSelectedIndex(0);
  }

  /**
   * Every section header in sendxms.pro becomes one operator entry after the blank; a section name
   * that repeats is added only once, and a missing file raises an alert.
   */
  final void loadProviderList() {
    IniReader iniReader = new IniReader(settings.getValue("SendXMS",
        System.getProperty("user.dir", ".")) +
                                        System.getProperty("file.separator") +
                                        "sendxms.pro", "UTF8"); //$NON-NLS-1$ //$NON-NLS-2$
    int state;

    providerModel.removeAllElements();
    providerModel.addElement(" "); //$NON-NLS-1$
    if (iniReader.open() != -1) {
      while ((state = iniReader.readNext()) != -1) {
        // 2: section header
        if (state == 2
            && providerModel.getIndexOf(iniReader.getSection()) < 0)
          providerModel.addElement(iniReader.getSection());
      }
      iniReader.close();
    }
    else {
      this.setStatus(this.messages.getString("sendxms_pro_nicht"), true);
    }

    operatorCombo.setSelectedIndex(0);
  }

  /**
   * Does nothing when the phonebook field is blank. Otherwise each key/value entry of the
   * phonebook file becomes a combo entry, and the phonebook tab is added or removed depending on
   * whether any entry was found, while the previously selected recipient tab is kept where
   * possible.
   */
  final void loadPhonebookEntries() {
    if (phonebookField.getText().trim().length() > 0) {
      IniReader iniReader = new IniReader(this.getPhonebookPath(), "UTF8"); //$NON-NLS-1$
      java.awt.Component selectedRecipientTab;
      int tempIndex;
      int state;

      // Stored before reading, so a missing file is not tried again on every tab change until the
      // path is changed.
      this.lastPhonebookPath = this.phonebookField.getText();
      phonebookModel.removeAllElements();
      phonebookModel.addElement(" "); //$NON-NLS-1$
      if (iniReader.open() != -1) {
        while ((state = iniReader.readNext()) != -1) {
          if (state == 1) {
            // Entries take the form "key; [section]", for example "office; [netA]"; sendMessage
            // splits this text back into recipient and operator.
            phonebookModel.addElement(iniReader.getKey() + "; [" + //$NON-NLS-1$
                                      iniReader.getSection() + "]"); //$NON-NLS-1$
          }
        }
        iniReader.close();
      }
      else {
        this.setStatus(this.phonebookField.getText() +
                       this.messages.getString("nicht_gefunden"), true);
      }
      phonebookCombo.setSelectedIndex(0);

      // Store the currently active recipient tab
      selectedRecipientTab = this.recipientTabs.getSelectedComponent();

      // The selection is moved to "Manuell" before the phonebook tab may be removed, and the saved
      // component is put back below.
      this.recipientTabs.setSelectedIndex(recipientTabs.indexOfTab(messages.
          getString("Manuell")));
      // it's necessary to remove the phonebook tab if the phonebook does not
      // contain any entries.
      if (phonebookModel.getSize() < 2) {
        // With only the blank entry the phonebook tab goes away, so a saved selection of that
        // panel falls back to the manual panel.
        if (selectedRecipientTab == phonebookPanel) {
          selectedRecipientTab = manualPanel;
        }

        tempIndex = recipientTabs.indexOfTab(messages.getString("Telefonbuch1"));
        if (tempIndex >= 0) {
          recipientTabs.removeTabAt(tempIndex);
        }
      }
      else {
        if (recipientTabs.indexOfTab(messages.getString("Telefonbuch1")) < 0) {
          recipientTabs.add(phonebookPanel, messages.getString("Telefonbuch1"));
        }
      }
      // Restores the remembered recipient panel.
      recipientTabs.setSelectedComponent(selectedRecipientTab);
    }
  }

  /**
   * Handle right-mouse clicks in the log area
   * @param me MouseEvent
   */
  final void showLogPopup(MouseEvent me) {
    // Whether an event is a popup trigger depends on the platform, which is why the pressed event
    // is checked; the popup offers only the refresh item.
    if (me.isPopupTrigger()) {
      logPopup.removeAll();
      logPopup.add(refreshItem);
      logPopup.show(me.getComponent(), me.getX(), me.getY());
    }

    // The event is also passed to the frame's own mouse event processing.
    super.processMouseEvent(me);
  }

  final void onLogMousePressed(MouseEvent me) {
    /* Called from the log area.
       forwards the action to the centralized mouse handler, which uses the
       mousePressed functionality to check for "popup triggers".
       This triggers depends on the platform and is independent regarding
       the current mouse button used depending on user preferences.
     */
    this.showLogPopup(me);
  }

  /**
   * Called whenever sendThread may have changed; null means the item offers sending, otherwise
   * cancelling.
   */
  final void updateSendButton() {
    if (sendThread == null) {
      sendItem.setToolTipText(this.messages.getString("SendXMS_starten"));
      sendItem.setText(this.messages.getString("Send"));
    }
    else {
      sendItem.setToolTipText(this.messages.getString("SendXMS_abbrechen"));
      sendItem.setText(this.messages.getString("Abbrechen"));
    }
  }

  /**
   * Handle right-mouse clicks in the journal area
   * @param me MouseEvent
   */
  final void handleJournalMouse(MouseEvent me) {
    // On a popup trigger the row under the pointer is selected and the journal popup is rebuilt;
    // the status and SMSC items appear only for rows labelled with the "gesendet" or "Status"
    // action, while show, delete, refresh and clear are always offered.
    if (me.isPopupTrigger()) {
      Point selectedPosition;
      int selectedEntry;
      selectedPosition = new Point();
      selectedPosition.x = me.getX();
      selectedPosition.y = me.getY();
      selectedEntry = journalTable.rowAtPoint(selectedPosition);
      journalTable.getSelectionModel().setSelectionInterval(selectedEntry,
          selectedEntry);

      journalPopup.removeAll();
      journalPopup.add(showMessageItem);
      if (this.journalTable.getValueAt(selectedEntry, 1).toString().trim().
          compareToIgnoreCase(this.messages.getString("gesendet")) == 0 ||
          this.journalTable.getValueAt(selectedEntry, 1).toString().trim().
          compareToIgnoreCase(this.messages.getString("Status")) == 0) {
        journalPopup.add(statusItem);
      }
      if (this.journalTable.getValueAt(selectedEntry, 1).toString().trim().
          compareToIgnoreCase(this.messages.getString("gesendet")) == 0 ||
          this.journalTable.getValueAt(selectedEntry, 1).toString().trim().
          compareToIgnoreCase(this.messages.getString("Status")) == 0) {
        journalPopup.add(smscItem);
      }
      journalPopup.add(deleteMsgItem);
      journalPopup.addSeparator();
      journalPopup.add(refreshItem);
      journalPopup.add(deleteJournalItem);
      journalPopup.show(me.getComponent(), me.getX(), me.getY());

    }
    else {
      // A single click selects the row under the pointer, and a count of two or more opens the
      // detail dialog for the selected row.
      switch (me.getClickCount()) {
        case 0:
          /* can't be */
          break;
          /* when only a single click on the table has been occurred we
                should mark the current row */
        case 1:
          Point selectedPosition;
          int selectedEntry;
          selectedPosition = new Point();
          selectedPosition.x = me.getX();
          selectedPosition.y = me.getY();
          selectedEntry = journalTable.rowAtPoint(selectedPosition);
          journalTable.getSelectionModel().setSelectionInterval(selectedEntry,
              selectedEntry);
          break;
          /* otherwise we treat this as a double click and show the entry */
        default:
          this.showMessageDetails();
          break;
      }
    }

    super.processMouseEvent(me);
  }

  final void onJournalMousePressed(MouseEvent me) {
    /* Called from the journal table.
       forwards the action to the centralized mouse handler, which uses the
       mousePressed functionality to check for "popup triggers".
       This triggers depends on the platform and is independent regarding
       the current mouse button used depending on user preferences.
     */
    handleJournalMouse(me);
  }

  /**
   * For the empty journal area, the clear item is offered only when there are rows to clear, while
   * refresh is always there.
   */
  final void showJournalEmptyPopup(MouseEvent me) {
    if (me.isPopupTrigger()) {
      journalPanelPopup.removeAll();
      journalPanelPopup.add(refreshItem);
      if (this.journalRows.size() > 0) {
        journalPanelPopup.add(deleteJournalItem);
      }
      journalPanelPopup.show(me.getComponent(), me.getX(), me.getY());
    }
    super.processMouseEvent(me);
  }

  final void onJournalEmptyMousePressed(MouseEvent me) {
    /* Called from the journal scroll view
       forwards the action to the centralized mouse handler, which uses the
       mousePressed functionality to check for "popup triggers".
       This triggers depends on the platform and is independent regarding
       the current mouse button used depending on user preferences.
     */
    showJournalEmptyPopup(me);
  }

  /**
   * This method sends a message.
   * It checks the different options and builds a corresponding command line.
   */
  public final void sendMessage() {
    // Either starts a send or, when one is running, cancels it. For a start it takes recipient,
    // operator and device from the selected recipient tab, writes the message to a temporary file,
    // builds the argument array from the option widgets and starts a SendProcess with it. A
    // missing recipient or message shows an alert and returns to the "XMS" tab; invalid MCC or MNC
    // values stop with an alert.
    String recipient, operator, device, recipientGroup, extraParam;
    String prefix;
    String file;
    boolean receive;
    int index;
    index = 0;
    File messageFile;
    prefix = new String("");

    this.setStatus("", false);
    if (sendThread == null) {
      recipient = new String("");
      operator = new String("");
      device = new String("");
      recipientGroup = new String("");
      extraParam = new String("");

      file = new String("");
      receive = false;

      messageFile = null;

      // Get the receiver and optional operator and device
      if (recipientTabs.getTitleAt(recipientTabs.getSelectedIndex()).
          compareToIgnoreCase(this.messages.getString("Manuell")) == 0) {
        // The manual operator, device and receive settings are read only in expert mode, since
        // those controls are hidden otherwise.
        recipient = phoneField.getText();
        if (expertModeItem.isSelected()) {
          operator = operatorCombo.getSelectedItem().toString();
          device = deviceCombo.getSelectedItem().toString();
          receive = receiveBox.isSelected();
        }
      }
      else if (recipientTabs.getTitleAt(recipientTabs.getSelectedIndex()).
               compareToIgnoreCase(this.messages.getString("Telefonbuch1")) ==
               0) {
        // Example: "office; [netA]" gives index 6, operator "[netA]" stripped to "netA", and
        // recipient "office".
        recipient = phonebookCombo.getSelectedItem().toString().trim();
        if (recipient.compareTo("") != 0 &&
            (index = recipient.indexOf(';')) >= 0) {
          operator = recipient.substring(index + 1, recipient.length()).trim();
          /* Does the operator name starts with '[' and ends with ']'?
             Then cut off the brackets.
           */
          if (operator.charAt(0) == '[' &&
              operator.charAt(operator.length() - 1) == ']') {
            operator = operator.substring(1, operator.length() - 1);
          }
          recipient = recipient.substring(0, index);
        }

        if (expertModeItem.isSelected()) {
          device = phonebookDeviceCombo.getSelectedItem().toString();
        }
      }
      else if (expertModeItem.isSelected() && recipientTabs.getTitleAt(
          recipientTabs.getSelectedIndex()).compareToIgnoreCase(this.messages.
          getString("Gruppe")) == 0 &&
               groupNameField.getText().trim().length() > 0) {
        // A group is used only in expert mode, from the "Gruppe" tab and with a non-blank name.
        recipientGroup = groupNameField.getText();
        device = groupDeviceCombo.getSelectedItem().toString();
      }

      // Receiving needs no message file, so the file argument stays empty and the prefix stays
      // empty too.
      if (!receive) {
        try {
          // The temporary file is marked for deletion at exit; cancelSend deletes it earlier when
          // a send is cancelled.
          messageFile = new File(File.createTempFile("tmp", ".tmp").getPath());
          messageFile.deleteOnExit();

          if (messageTabs.getTitleAt(messageTabs.getSelectedIndex()).
              compareToIgnoreCase(this.messages.getString("Text")) ==
              0) {
            // If the editor fails to save, file stays empty and the check below reports the
            // "Keine_Nachricht" alert instead of sending.
            if (htmlEditor.saveFile(messageFile)) {
              prefix = "-W";
              file = "-f" + messageFile.getPath();
            }
          }
          else if (messageTabs.getTitleAt(messageTabs.getSelectedIndex()).
                   compareToIgnoreCase(this.messages.getString("Grafik")) == 0) {
            // Write the graphic into the temporary file
            bitmap.save(messageFile.getPath(), false);
            prefix = "-W";
            file = "-f" + messageFile.getPath();
          }
        }
        catch (Exception exception) {
          if (verboseMode) {
            exception.printStackTrace();
          }
        }
      }

      recipient = recipient.trim();
      operator = operator.trim();
      device = device.trim();
      recipientGroup = recipientGroup.trim();
      // A send needs either receiving or a recipient or group, and then either receiving or a
      // written message file.
      if (receive || recipient.compareTo("") != 0 ||
          recipientGroup.compareTo("") != 0) {
        if (receive || file.compareTo("") != 0) {
          String os = System.getProperty("os.name");
          // On Windows the program names get ".exe" appended.
          boolean isWindows = (os != null && os.startsWith("Windows"));
          String command = "";
          // Slots are filled in order through index; unused slots stay null, and the whole array
          // is handed to SendProcess.
          String[] cmdarray = new String[40];
          index = 0;

          if (isWindows) {
            command = ".exe"; //$NON-NLS-1$
          }
          // Use the conversion tool or send XMS?
          if (prefix.length() == 0) {
            cmdarray[index++] = new String(settings.getValue("SendXMS",
                System.getProperty("user.dir", ".")) +
                                           System.getProperty(
                "file.separator") + "sendxms" + command);
          }
          else {
            // A written message file always comes with the "-W" prefix, so sending runs xmsconv
            // with every prefixed option, while receiving runs sendxms with unprefixed options.
            cmdarray[index++] = new String(settings.getValue("SendXMS",
                System.getProperty("user.dir", ".")) +
                                           System.getProperty(
                "file.separator") + "xmsconv" + command);
          }
          // Position 2 holds the "-f" file argument, or an empty string when receiving.
          cmdarray[index++] = new String("--Utf8IO");
          cmdarray[index++] = file;

          // With the prefix an option reads for example "-W-pnetA", and a recipient "office"
          // becomes "-Woffice".
          if (operator.compareTo("") != 0) {
            cmdarray[index++] = new String(prefix + "-p" + operator);
          }

          // Add the recipient(s)
          if (recipient.compareTo("") != 0) {
            // A single recipient takes precedence; the group option is used only when no recipient
            // text is set.
            cmdarray[index++] = new String(prefix + recipient);
          }
          else if (recipientGroup.compareTo("") != 0) {
            cmdarray[index++] = new String(prefix + "-g" + recipientGroup);
          }

          if (device.compareTo("") != 0) {
            cmdarray[index++] = new String(prefix + "-d" + device);
          }
          // -o carries the local id and -O the sender, each only when the trimmed field is not
          // empty.
          extraParam = localIdField.getText().trim();
          if (extraParam.compareTo("") != 0) {
            cmdarray[index++] = new String(prefix + "-o" + extraParam);
          }

          extraParam = this.senderField.getText().trim();
          if (extraParam.compareTo("") != 0) {
            cmdarray[index++] = new String(prefix + "-O" + extraParam);
          }

          extraParam = this.deferredField.getText().trim();
          if (extraParam.compareTo("") != 0) {
            // The checkbox chooses between -S and -D for the same deferred time value.
            if (deferredLocalBox.isSelected()) {
              cmdarray[index++] = new String(prefix + "-S" + extraParam);
            }
            else {
              cmdarray[index++] = new String(prefix + "-D" + extraParam);
            }
          }

          extraParam = this.validityField.getText().trim();
          if (extraParam.compareTo("") != 0) {
            cmdarray[index++] = new String(prefix + "-V" + extraParam);
          }

          // Auto mode adds neither -n nor -s.
          if (sendRadio.isSelected()) {
            cmdarray[index++] = new String(prefix + "-n");
          }
          if (spoolRadio.isSelected()) {
            cmdarray[index++] = new String(prefix + "-s");
          }

          // Additional options
          if (confirmBox.isSelected()) {
            cmdarray[index++] = new String(prefix + "-F");
          }
          if (receive) {
            cmdarray[index++] = new String(prefix + "-aRECEIVE");
          }
          if (verboseBox.isSelected()) {
            cmdarray[index++] = new String(prefix + "-v");
          }
          // Set the priority if a value > 0 has been selected
          if (this.priorityCombo.getSelectedIndex() > 0) {
            // Example: priority index 3 gives -I2.
            cmdarray[index++] = new String(prefix + "-I" +
                                           (this.priorityCombo.getSelectedIndex() -
                                            1));
          }
          // Set the message class
          if (this.htmlEditor.getMessageType() == this.htmlEditor.MMS) {
            // Only MMS uses the MMS class, for example index 1 -> -C128. Otherwise the SMS class
            // below applies.
            if (this.mmsClassCombo.getSelectedIndex() != 0) {
              // The first valid MMS class value is 128
              cmdarray[index++] = new String(prefix + "-C" +
                                             (this.mmsClassCombo.
                  getSelectedIndex() + 127));
            }
          }
          else {
            // The first valid SMS class value is class zero
            if (this.smsClassCombo.getSelectedIndex() != 0) {
              // Example: SMS class index 1, "0 (Flash)", gives -C0.
              cmdarray[index++] = new String(prefix + "-C" + (this.smsClassCombo.
                  getSelectedIndex() - 1));
            }
          }

          // Reply path request
          if (this.replyPathBox.isSelected()) {
            cmdarray[index++] = new String(prefix + "-R");
          }

          // The graphic options from here on are added without the prefix.
          if (messageTabs.getTitleAt(messageTabs.getSelectedIndex()).
              compareToIgnoreCase(this.messages.getString("Grafik")) == 0) {
            if (ucs2Box.isSelected()) {
              cmdarray[index++] = new String("-Zucs2"); //$NON-NLS-1$
            }
            // Bitmap mode decides the graphic kind: 0 group logo, 1 and 2 operator logo, 3
            // picture, 4 to 6 EMS picture, 7 to 9 EMS animation, 10 the -FSIEMENS picture; any
            // other mode adds no graphic option.
            switch (bitmap.mode) {
              case 0: // Group logo
                cmdarray[index++] = new String("-UGROUPLOGO"); //$NON-NLS-1$
                break;

              case 1: // Operator logo
              case 2:

                // Check the MCC and MNC values
                int mcc = -1;
                int mnc = -1;
                // The MCC must be exactly three characters that parse to a non-negative number:
                // "262" passes, while "26", "2a2" or "-12" give the invalidMCC alert and stop
                // without starting the send.
                if (mccField.getText().length() == 3) {
                  try {
                    if ( (mcc = Integer.parseInt(mccField.getText())) < 0) {
                      mcc = -1;
                    }
                  }
                  catch (Exception e) {
                    mcc = -1;
                  }
                }
                if (mcc == -1) {
                  this.setStatus(this.messages.getString("invalidMCC"), true);
                  return;
                }
                // The MNC must likewise be exactly two characters parsing to a non-negative
                // number, for example "01"; otherwise the invalidMNC alert stops the send.
                if (mncField.getText().length() == 2) {
                  try {
                    if ( (mnc = Integer.parseInt(mncField.getText())) < 0) {
                      mnc = -1;
                    }
                  }
                  catch (Exception e) {
                    mnc = -1;
                  }
                }
                if (mnc == -1) {
                  this.setStatus(this.messages.getString("invalidMNC"), true);
                  return;
                }

                // The validated texts are passed as typed, so "01" stays "-n01" with its leading
                // zero.
                cmdarray[index++] = new String("-n" + mncField.getText());
                cmdarray[index++] = new String("-m" + mccField.getText());
                cmdarray[index++] = new String("-UOPERATORLOGO"); //$NON-NLS-1$
                break;

              case 3: // Picture
                cmdarray[index++] = new String("-UPICTURE"); //$NON-NLS-1$
                // Optional caption text is passed with -M, preceded by -zUTF-8.
                if (bitmapTextField.getText().length() > 0) {
                  cmdarray[index++] = new String("-zUTF-8");
                  cmdarray[index++] = new String("-M" +
                                                 bitmapTextField.getText());
                }
                break;
              case 4: // EMS picture
              case 5:
              case 6:
                cmdarray[index++] = new String("-UPICTURE"); //$NON-NLS-1$
                if (bitmapTextField.getText().length() > 0) {
                  cmdarray[index++] = new String("-zUTF-8");
                  cmdarray[index++] = new String("-M" +
                                                 bitmapTextField.getText());
                }
                cmdarray[index++] = new String("-FEMS5");
                break;

              case 7: // EMS animation
              case 8:
              case 9:
                cmdarray[index++] = new String("-UANIMATION"); //$NON-NLS-1$
                if (bitmapTextField.getText().length() > 0) {
                  cmdarray[index++] = new String("-zUTF-8");
                  cmdarray[index++] = new String("-M" +
                                                 bitmapTextField.getText());
                }
                cmdarray[index++] = new String("-FEMS5");
                break;

              case 10: // Siemens picture
                cmdarray[index++] = new String("-UPICTURE"); //$NON-NLS-1$
                cmdarray[index++] = new String("-FSIEMENS");
                break;
            } // Switch the bitmap mode
          } // Graphics has been selected

          else if (messageTabs.getTitleAt(messageTabs.getSelectedIndex()).
                   compareToIgnoreCase("Text") == 0) {
            // Message types: 0 = SMS, 1 = EMS, 2 = MMS
            if (this.htmlEditor.getMessageType() == this.htmlEditor.SMS) {
              // Message type picks the format option: SMS gives -FSMS, EMS -FEMS5 and MMS -FMMS.
              cmdarray[index++] = new String("-FSMS");
            }
            else if (this.htmlEditor.getMessageType() == this.htmlEditor.EMS) {
              cmdarray[index++] = new String("-FEMS5"); //$NON-NLS-1$
            }
            else if (this.htmlEditor.getMessageType() == this.htmlEditor.MMS) {
              cmdarray[index++] = new String("-FMMS"); //$NON-NLS-1$
            }

            // Explicitly set the UCS2 flag
            if (this.htmlEditor.getMessageType() != this.htmlEditor.MMS &&
                ucs2Box.isSelected()) {
              // UCS-2 is requested only for non-MMS text.
              cmdarray[index++] = new String("-Zucs2");
            }
          }

          // The user exit path is passed trimmed with -u.
          if (userexitField.getText().trim().length() > 0) {
            cmdarray[index++] = new String(prefix + "-u" +
                                           userexitField.getText().trim());
          }
          // Journal view: Write XMS message to journal folder.
          cmdarray[index] = new String(prefix + "--Journal=" + journalPath); //$NON-NLS-1$

          // The SendProcess receives the temporary file and the receive and sound flags; setting
          // sendThread here makes the next call cancel instead of starting.
          sendThread = new
              SendProcess(this, cmdarray, messageFile, receive,
                          soundsBox.isSelected());
          sendThread.start();
          // Switch to the output tab
          mainTabs.setSelectedIndex(mainTabs.indexOfTab(messages.
              getString("SendXMS")));
        } /* -> if a message has been selected <- */
        else {
          // A recipient is given but no message file could be written.
          this.setStatus(this.messages.getString("Keine_Nachricht"), true);
          this.mainTabs.setSelectedIndex(mainTabs.indexOfTab("XMS"));
        }
      } /* -> if a number has been given <- */
      else {
        this.setStatus(this.messages.getString("Kein_Empfänger"), true);
        this.mainTabs.setSelectedIndex(mainTabs.indexOfTab("XMS"));
      }
    } /* -> a send operation is already in progress <- */
    else {
      // Cancel send and exit
      cancelSend();
      // Cancelling is reported as an alert status.
      this.setStatus(this.messages.getString("SendXMS_wurde"), true);
    }
  }

  /**
   * Apply the Look & Feel which has been selected per button.
   * @param actionCommand String (class name of the L&F)
   */
  public final void applyLookAndFeel(String actionCommand) {
    // Applies the Look & Feel class named by the action command to the whole window; a class that
    // cannot be loaded or applied leaves the current one and prints a stack trace only in verbose
    // mode.
    try {
      UIManager.setLookAndFeel(actionCommand);
      SwingUtilities.updateComponentTreeUI(this);
      this.validate();
    }
    catch (Exception ex) {
      if (verboseMode) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Stops a running send by interrupting its waiter thread, deleting its temporary file, waiting
   * up to 5000 ms for the thread and destroying the external process. All exceptions are ignored,
   * and sendThread itself is not cleared here.
   */
  private void cancelSend() {
    if (sendThread != null) {
      try {
        // Wait max. 5 Sec. until the thread is finished, then terminate the
        // process
        if (sendThread.waiter != null) {
          sendThread.waiter.interrupt();
        }
        // The wait for the thread happens only when a temporary file exists; when receiving there
        // is none, so the process is destroyed without that wait.
        if (sendThread.tempFile != null) {
          sendThread.tempFile.delete();
          sendThread.join(5000);
        }
        if (sendThread.process != null) {
          sendThread.process.destroy();
        }
      }
      catch (Exception exception) {

      }
    }
  }

}
