/*
 * Calls owner.updateRecipientVisibility on every change event it receives, with no checks of its
 * own.
 */
package de.lorvito.sendxms;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RecipientVisibilityListener implements ChangeListener {
  final SendXmsFrame owner;
  
  RecipientVisibilityListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void stateChanged(ChangeEvent e) {
    owner.updateRecipientVisibility();
  }
}
