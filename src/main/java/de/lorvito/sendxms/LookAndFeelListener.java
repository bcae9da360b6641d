/*
 * Passes the action command of the triggering event to owner.applyLookAndFeel, so each source's
 * command string chooses the look and feel.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LookAndFeelListener implements ActionListener {
  final SendXmsFrame owner;
  LookAndFeelListener(SendXmsFrame f) {
    super();
    this.owner = f;
  }
  final public void actionPerformed(ActionEvent e) {
    owner.applyLookAndFeel(e.getActionCommand());
  }
}
