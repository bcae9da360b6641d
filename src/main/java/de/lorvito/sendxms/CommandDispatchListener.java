package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandDispatchListener implements ActionListener {
  final SendXmsFrame owner;
  CommandDispatchListener(SendXmsFrame f) {
    super();
    this.owner = f;
  }
  /**
   * The action command string names the look-and-feel to apply.
   */
  final public void actionPerformed(ActionEvent e) {
    owner.applyLookAndFeel(e.getActionCommand());
  }
}
