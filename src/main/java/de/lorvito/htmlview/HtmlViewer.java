/*
 * Shows HTML pages read-only in a window with a toolbar for home, back, forward, about and exit,
 * and keeps its own browsing history. The constructor builds the UI, loads the start URL and
 * records it as the first history entry. Link events arrive through HyperlinkRelay into
 * handleHyperlink, and toolbar buttons reach the navigation methods through small listener
 * classes. history and historyIndex are shared: recordHistory adds entries and trims the forward
 * ones, while goBack and goForward only move the index and redisplay through showHistoryEntry.
 * Each of these three refreshes whether the back and next buttons are enabled.
 */
package de.lorvito.htmlview;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

import de.lorvito.dialog.AboutDialog;

public class HtmlViewer
  extends JFrame
  implements KeyListener {

  // ===========================================================================

  private String         appName = "HtmlView V1.0";
  private JToolBar       toolBar = new JToolBar();
  /**
   * Loaded during field initialisation with the default locale, so a missing bundle throws before
   * the constructor's try block is reached.
   */
  private ResourceBundle resources = ResourceBundle.getBundle("de.lorvito.htmlview.HtmlViewRes");
  private BorderLayout   layout = new BorderLayout();
  private JScrollPane    scrollPane = new JScrollPane();
  /**
   * The constructor registers LinkEditorKit on this pane for text/html, and that kit's mouse
   * listener produces the link events.
   */
  public JEditorPane     editorPane = new JEditorPane();

  private ImageIcon      homeIcon = null;
  private ImageIcon      nextIcon = null;
  private ImageIcon      prevIcon = null;
  private ImageIcon      helpIcon = null;
  private ImageIcon      exitIcon = null;

  private JButton        homeButton = new JButton();
  private JButton        aboutButton = new JButton();
  private JButton        nextButton = new JButton();
  private JButton        backButton = new JButton();
  private JButton        exitButton = new JButton();

  /**
   * When true, failures while loading pages print stack traces. Otherwise they are silently
   * ignored.
   */
  private boolean        debug = false;

  /**
   * Start page. It is also the target of goHome and the source of the style sheet imported at
   * construction.
   */
  public URL             startUrl = null;
  /**
   * Visited URLs, and the events of links followed in a frame, in order. historyIndex is the shown
   * entry, and entries after it form the forward list.
   */
  public Vector          history = new Vector();
  /**
   * Points into history once the constructor has recorded the start page. From then on history
   * never has fewer than one entry.
   */
  public int             historyIndex = 0;

  /**
   * Never set true in this class, so closeWindow disposes the frame rather than ending the JVM.
   */
  private boolean        exitOnClose = false;

  // ===========================================================================

  /**
   * Construct the frame
   */
  public HtmlViewer(URL startUrl, boolean debug) {
    this.startUrl = startUrl;
    this.exitOnClose = false;
    this.debug = debug;
    // Window events must be enabled for processWindowEvent to receive them, including the closing
    // event that leads to closeWindow.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // The platform picks the most fitting size from this list of icons.
      List<Image> icons = new ArrayList<Image>();
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai16.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai24.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai32.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai48.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai64.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai128.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai256.png")) );
      icons.add( Toolkit.getDefaultToolkit().createImage(HtmlViewer.class.getResource("/de/lorvito/images/bai512.png")) );
      this.setIconImages(icons);
      // The frame handles its own key events, which is how F1 opens the about dialog.
      this.addKeyListener(this);
      this.homeIcon = new ImageIcon(HtmlViewer.class.getResource("/de/lorvito/images/home.png"));
      this.prevIcon = new ImageIcon(HtmlViewer.class.getResource("/de/lorvito/images/prev.png"));
      this.nextIcon = new ImageIcon(HtmlViewer.class.getResource("/de/lorvito/images/next.png"));
      this.helpIcon = new ImageIcon(HtmlViewer.class.getResource("/de/lorvito/images/help.png"));
      this.exitIcon = new ImageIcon(HtmlViewer.class.getResource("/de/lorvito/images/exit.png"));
      this.getContentPane().setLayout(layout);
      this.setTitle(appName + " (c) Sample Software Works");
      // Must come before setContentType, which takes the kit registered for text/html at that
      // moment.
      this.editorPane.setEditorKitForContentType("text/html", new LinkEditorKit());
      this.editorPane.setContentType("text/html");
      this.editorPane.setEditable(false);
      // Link events from LinkMouseListener reach handleHyperlink through this relay.
      this.editorPane.addHyperlinkListener(new HyperlinkRelay(this));
      this.getContentPane().add(scrollPane, BorderLayout.CENTER);
      this.getContentPane().add(toolBar, BorderLayout.NORTH);
      this.scrollPane.getViewport().add(editorPane, null);
      this.toolBar.add(homeButton, null);
      this.toolBar.add(backButton, null);
      this.toolBar.add(nextButton, null);
      this.toolBar.add(aboutButton, null);
      this.toolBar.add(exitButton, null);
      this.homeButton.setFont(new java.awt.Font("Dialog", 0, 13));
      this.homeButton.setToolTipText(resources.getString("home"));
      this.homeButton.setIcon(homeIcon);
      this.homeButton.addActionListener(new HomeActionListener(this));
      this.backButton.setFont(new java.awt.Font("Dialog", 0, 13));
      this.backButton.setToolTipText(resources.getString("back"));
      this.backButton.setIcon(prevIcon);
      this.backButton.addActionListener(new BackActionListener(this));
      this.nextButton.setFont(new java.awt.Font("Dialog", 0, 13));
      this.nextButton.setToolTipText(resources.getString("next"));
      this.nextButton.setIcon(nextIcon);
      this.nextButton.addActionListener(new ForwardActionListener(this));
      this.aboutButton.setFont(new java.awt.Font("Dialog", 0, 13));
      this.aboutButton.setToolTipText(resources.getString("about"));
      this.aboutButton.setIcon(helpIcon);
      this.aboutButton.addActionListener(new AboutActionListener(this));
      this.exitButton.setFont(new java.awt.Font("Dialog", 0, 13));
      this.exitButton.setToolTipText(resources.getString("exit"));
      this.exitButton.setIcon(exitIcon);
      this.exitButton.addActionListener(new ExitActionListener(this));
      try {
        // Imports the start URL into the kit's style sheet. Any failure here is swallowed and
        // loading goes on.
        HTMLEditorKit kit = (HTMLEditorKit) editorPane.getEditorKit();
        StyleSheet ss = kit.getStyleSheet();
        ss.importStyleSheet(startUrl);
      } catch (Exception ex) {}
      // setPage may load in the background and not throw, so a page that can't be read is
      // opened here first.
      startUrl.openStream().close();
      editorPane.setPage(startUrl);
      // At this point history is empty and historyIndex is 0, so the start URL is appended as
      // entry 0 and both the back and next buttons are disabled.
      recordHistory(startUrl, historyIndex);
      validate();
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // The window takes two thirds of the screen each way, with its top edge at 0 and its left
      // edge one third across. For example, a 1920x1080 screen gives 1280x720 at x 640.
      this.setSize(dim.width / 3 * 2, dim.height / 3 * 2);
      this.setLocation(dim.width / 3, 0);
      this.setVisible(true);
    } catch (Exception ex) {
      // Any setup failure, such as an unreadable start URL, skips setVisible and sends a
      // WINDOW_CLOSED event. closeWindow is not called, because only WINDOW_CLOSING triggers it.
      processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
    }
  }

  // ===========================================================================

  /**
   * Exits the application or disposes the frame
   */
  final void closeWindow() {
    // Reached from the exit button and from the window's closing event.
    if (exitOnClose)
      System.exit(0);
    else
      this.dispose();
  }

  // ===========================================================================

  final void goHome() {
    // Skipped when the start page is the current entry. Otherwise the start page is loaded and
    // recorded after the current index, which drops any forward entries. If setPage throws,
    // history is left unchanged.
    if (! startUrl.equals(history.elementAt(historyIndex))) {
      try {
        // The finally block restores the default cursor even when loading fails.
        editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        editorPane.setPage(startUrl);
        recordHistory(startUrl, historyIndex);
      } catch (Throwable t) {
        if (debug)
          t.printStackTrace();
      } finally {
        editorPane.setCursor(Cursor.getDefaultCursor());
      }
    }
  }

  // ===========================================================================

  final void goBack() {
    // The index is lowered before the page is shown, so showHistoryEntry reads the earlier entry.
    // History itself is not changed here.
    if (historyIndex > 0) {
      --historyIndex;
      try {
        editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showHistoryEntry();
      } catch (Throwable t) {
        if (debug)
          t.printStackTrace();
      } finally {
        editorPane.setCursor(Cursor.getDefaultCursor());
      }
    }
    // The buttons are refreshed even when nothing moved. For example, at index 0 of [A,B], back is
    // disabled and next is enabled.
    backButton.setEnabled(historyIndex > 0);
    nextButton.setEnabled(historyIndex < history.size() - 1);
  }

  // ===========================================================================

  final void goForward() {
    // Only moves when an entry lies ahead. For example, index 1 of [A,B,C] moves to 2 and then
    // disables next.
    if (historyIndex < history.size() - 1) {
      ++historyIndex;
      try {
        editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showHistoryEntry();
      } catch (Throwable t) {
        if (debug)
          t.printStackTrace();
      } finally {
        editorPane.setCursor(Cursor.getDefaultCursor());
      }
    }
    backButton.setEnabled(historyIndex > 0);
    nextButton.setEnabled(historyIndex < history.size() - 1);
  }

  // ===========================================================================

  /**
   * Shows the history entry at historyIndex. A link followed in a frame is replayed into its frame.
   */
  private void showHistoryEntry() throws java.io.IOException {
    // History holds URLs and frame hyperlink events, the two cases handled here.
    Object entry = history.elementAt(historyIndex);
    if (entry instanceof HTMLFrameHyperlinkEvent)
      ((HTMLDocument) editorPane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) entry);
    else
      editorPane.setPage((URL) entry);
  }

  // ===========================================================================

  final void showAbout() {
    AboutDialog dlg = new AboutDialog(this, this.appName);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog over the frame: each offset is half the size difference plus the frame's
    // location. For example, a 600x400 frame at (100,50) and a 200x100 dialog give (300,200).
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
        (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so setVisible blocks until the dialog is closed.
    dlg.setModal(true);
    dlg.setVisible(true);
  }

  // ===========================================================================

  /**
   * Overridden so we can exit when window is closed
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first, so the frame's default close operation and its registered
    // listeners see the event before closeWindow does.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeWindow();
    }
  }

  // ===========================================================================

  final void handleHyperlink(HyperlinkEvent e) {
    // Only activations navigate. ENTERED and EXITED just switch the cursor between the hand and
    // the default cursor.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      if (e instanceof HTMLFrameHyperlinkEvent) {
        HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
        ((HTMLDocument) editorPane.getDocument()).processHTMLFrameHyperlinkEvent(evt);
        // Frame events are recorded without the equality check used for plain URLs, so each frame
        // link click adds an entry.
        recordHistory(evt, historyIndex);
      } else {
        // A click on a link to the current entry's URL does nothing, so it creates no duplicate
        // history entry.
        if (! e.getURL().equals(history.elementAt(historyIndex))) {
          try {
            editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            editorPane.setPage(e.getURL());
            recordHistory(e.getURL(), historyIndex);
          } catch (Throwable t) {
            if (debug)
              t.printStackTrace();
          } finally {
            editorPane.setCursor(Cursor.getDefaultCursor());
          }
        }
      }
    } else
      if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
        editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      } else
        if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
          editorPane.setCursor(Cursor.getDefaultCursor());
        }
  }

  // ===========================================================================

  private void recordHistory(Object url, int curHistIdx) {
    // At the end of history, the entry is appended. Otherwise it overwrites the next slot and the
    // rest is cut, dropping the forward pages. For example, [A,B,C] at index 0 plus D gives [A,D]
    // at index 1.
    if (curHistIdx >= history.size() - 1) {
      history.addElement(url);
      historyIndex = history.size() - 1;
    } else {
      history.setElementAt(url, curHistIdx + 1);
      history.setSize(curHistIdx + 2);
      historyIndex = curHistIdx + 1;
    }
    // Button state is derived here, so every recording path leaves back and next in step with the
    // new index.
    backButton.setEnabled(historyIndex > 0);
    nextButton.setEnabled(historyIndex < history.size() - 1);
  }

  // ===========================================================================

  @Override
  public void keyTyped(KeyEvent e) {
  
    // Only F1 is acted on, by opening the about dialog. Other keys are ignored.
    switch (e.getKeyCode()) {
  
        case KeyEvent.VK_F1:
            this.showAbout();
            break;
        default:
      }
  }
  
  // ===========================================================================
  
  @Override
  public void keyPressed(KeyEvent e) {
    // Key presses share keyTyped's handling, so F1 acts on press.
    this.keyTyped(e);
  }
  
  // ===========================================================================
  
  @Override
  public void  keyReleased(KeyEvent e) {
  }

  // ===========================================================================

}
