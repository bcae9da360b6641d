/*
 * Shows a modal information dialog with a logo column on the left and a text column on the right.
 * It closes through its button, through Enter while the button has focus, or through the window's
 * close control. The constructor passes message to the superclass as title and into messageLabel,
 * builds the layout in jbInit, then packs; jbInit later retitles the window. Components added here
 * get the superclass's key listener through its container listeners, which is how Enter and Escape
 * reach them.
 */
package de.lorvito.dialog;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends KeyNavigationDialog implements ActionListener {
  private JPanel mainPanel = new JPanel();
  private JPanel headerPanel = new JPanel();
  private JPanel logoPanel = new JPanel();
  private JPanel infoPanel = new JPanel();
  private JButton closeButton = new JButton();
  private JLabel logoLabel = new JLabel();
  private JLabel messageLabel = new JLabel();
  private JLabel copyrightLabel = new JLabel();
  private JLabel titleLabel = new JLabel();
  private JLabel addressLabel = new JLabel();
  private JLabel detailLabel1 = new JLabel();
  private JLabel detailLabel2 = new JLabel();
  private JLabel detailLabel3 = new JLabel();
  private JLabel detailLabel4 = new JLabel();
  private GridBagLayout mainLayout = new GridBagLayout();
  private GridBagLayout infoLayout = new GridBagLayout();
  private GridBagLayout headerLayout = new GridBagLayout();

  public AboutDialog(Frame frame, String message) {
    super(frame, message);
    // Window events are enabled so processWindowEvent below receives WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Any exception from jbInit is discarded, and pack still sizes the dialog around whatever was
    // added before it.
    try {
      jbInit(message);
    }
    catch(Exception e) {
    }
    this.pack();
  }

  private void jbInit(String message) throws Exception {

    // Replaces the title the constructor set from message.
    this.setTitle("Info");
    setResizable(false);
    mainPanel.setLayout(mainLayout);
    headerPanel.setLayout(headerLayout);
    logoPanel.setBackground(Color.white);
    logoPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    logoPanel.setPreferredSize(new Dimension(111, 70));
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setText(message);
    copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
    copyrightLabel.setText("(c) Example Software Solutions");
    titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    titleLabel.setForeground(new Color(5, 5, 110));
    titleLabel.setText("Example Software Solutions");
    infoPanel.setLayout(infoLayout);
    infoPanel.setBackground(Color.white);
    infoPanel.setBorder(new EmptyBorder(10, 60, 10, 10));
    closeButton.setToolTipText("Info beenden");
    closeButton.setMnemonic('O');
    closeButton.setText("");
    closeButton.addActionListener(this);
    headerPanel.setBackground(Color.white);
    mainPanel.setBackground(Color.white);
    logoLabel.setToolTipText("Example Software Solutions");
    // The logo comes from the classpath; if loading it throws, the constructor's catch ends jbInit
    // and the components below are never added.
    logoLabel.setIcon(new ImageIcon(AboutDialog.class.getResource("/de/lorvito/images/bai.png")));
    addressLabel.setText("Sample Street 1");
    detailLabel1.setText("");
    detailLabel2.setText("");
    detailLabel3.setText("");
    detailLabel4.setText("");
    // mainPanel joins the content pane before its children, so the superclass's container
    // listeners register it and then see each later addition.
    this.getContentPane().add(mainPanel, null);
    // headerPanel's children are added before headerPanel itself joins mainPanel at the end;
    // registering it then also walks these existing children.
    headerPanel.add(logoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(30, 20, 0, 20), 0, 0));
    logoPanel.add(logoLabel, null);
    headerPanel.add(copyrightLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 90, 10), 0, 0));
    headerPanel.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    mainPanel.add(infoPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 0), -2, 11));
    infoPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 22, 0));
    infoPanel.add(addressLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    infoPanel.add(detailLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    infoPanel.add(detailLabel2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 8, 0));
    infoPanel.add(detailLabel3, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    infoPanel.add(detailLabel4, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    // With fill NONE the button keeps its preferred size, anchored at the west of its row.
    infoPanel.add(closeButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 20, 219), 0, 0));
    mainPanel.add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 25, 0));
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      dispose();
    }
    super.processWindowEvent(e);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == closeButton) {
      dispose();
    }
  }

  @Override
  final void handleEnterKey(KeyEvent e) {
    if (e.getSource() == closeButton) {
      dispose();
    }
  }
}
