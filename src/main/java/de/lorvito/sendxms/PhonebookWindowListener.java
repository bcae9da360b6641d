/*
 * Tracks the phonebook window: opening it disables owner.phonebookItem, or, if that item was
 * already disabled, calls loadPhonebookEntries instead; closing re-enables the item.
 */
package de.lorvito.sendxms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PhonebookWindowListener extends WindowAdapter {
  final SendXmsFrame owner;
  
  PhonebookWindowListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void windowOpened(WindowEvent e) {
    if (owner.phonebookItem.isEnabled()) {
      owner.phonebookItem.setEnabled(false);
    } else {
      owner.loadPhonebookEntries();
    }
  }

  final public void windowClosed(WindowEvent e) {
    owner.phonebookItem.setEnabled(true);
  }

}
