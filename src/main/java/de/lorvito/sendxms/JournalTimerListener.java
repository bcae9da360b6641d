/*
 * Each action event it receives makes the owner refresh its active tab through refreshActiveTab.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JournalTimerListener implements ActionListener {
  final SendXmsFrame owner;
  
  JournalTimerListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    owner.refreshActiveTab();
  }
}
