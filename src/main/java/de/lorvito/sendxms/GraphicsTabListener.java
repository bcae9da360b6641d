package de.lorvito.sendxms;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Places bitmapLoader and smsEncoder in graphicPanel only while the graphics tab is showing.
 */
final class GraphicsTabListener implements ChangeListener {
  final SendXmsFrame owner;
  
  GraphicsTabListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void stateChanged(ChangeEvent e) {
    // The tab is recognised by its localized title, ignoring case.
    if (owner.messageTabs.getTitleAt(owner.messageTabs.getSelectedIndex()).compareToIgnoreCase(
        owner.messages.getString("Grafik")) == 0) {
      // The loader takes row 0. The encoder takes row 1 with four times the weight.
      owner.graphicPanel.add(owner.bitmapLoader,
          new GridBagConstraints(0, 0, 1,
              1, 1.0, 1.0, GridBagConstraints.CENTER,
              GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      owner.graphicPanel.add(owner.smsEncoder,
          new GridBagConstraints(0, 1, 1, 1, 4.0, 4.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(0, 0, 0, 0), 0, 0));
      owner.smsEncoder.repaint();
    } else {
      // Removing a component that is not a child does nothing in Swing.
      owner.graphicPanel.remove(owner.bitmapLoader);
      owner.graphicPanel.remove(owner.smsEncoder);
    }
  }

}
