/*
 * Calls owner.updateTabVisibility on every change event it receives, with no checks of its own.
 */
package de.lorvito.sendxms;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabVisibilityListener implements ChangeListener {
  final SendXmsFrame owner;
  TabVisibilityListener(SendXmsFrame owner) {
    this.owner = owner;
  }
  final public void stateChanged(ChangeEvent e) {
    owner.updateTabVisibility();
  }
}
