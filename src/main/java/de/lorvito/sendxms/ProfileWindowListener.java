/*
 * Tracks the provider profile window: opening it disables owner.operatorsItem, or, if that item
 * was already disabled, calls loadProviderList instead; closing re-enables the item.
 */
package de.lorvito.sendxms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ProfileWindowListener extends WindowAdapter {
  final SendXmsFrame owner;
  
  ProfileWindowListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void windowOpened(WindowEvent e) {
    if (owner.operatorsItem.isEnabled()) {
      owner.operatorsItem.setEnabled(false);
    } else {
      owner.loadProviderList();
    }
  }

  final public void windowClosed(WindowEvent e) {
    owner.operatorsItem.setEnabled(true);
  }

}
