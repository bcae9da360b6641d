/*
 * Refreshes the owner's active tab on every action event, making the same refreshActiveTab call
 * that JournalTimerListener makes.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogTimerListener implements ActionListener {
  final SendXmsFrame owner;
  
  LogTimerListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    owner.refreshActiveTab();
  }
}
