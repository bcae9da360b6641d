package de.lorvito.sendxms;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Places previewPanel and gridPanel in graphicPanel only while the graphics tab is showing.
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
      // The preview takes row 0. The grid takes row 1 with four times the weight.
      owner.graphicPanel.add(owner.previewPanel,
          new GridBagConstraints(0, 0, 1,
              1, 1.0, 1.0, GridBagConstraints.CENTER,
              GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      owner.graphicPanel.add(owner.gridPanel,
          new GridBagConstraints(0, 1, 1, 1, 4.0, 4.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(0, 0, 0, 0), 0, 0));
      owner.gridPanel.repaint();
    } else {
      // Removing a component that is not a child does nothing in Swing.
      owner.graphicPanel.remove(owner.previewPanel);
      owner.graphicPanel.remove(owner.gridPanel);
    }
  }

}
