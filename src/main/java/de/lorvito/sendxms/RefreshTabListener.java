package de.lorvito.sendxms;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshTabListener implements ChangeListener {
  final SendXmsFrame owner;
  RefreshTabListener(SendXmsFrame owner) {
    this.owner = owner;
  }
  /**
   * Re-evaluates tab visibility on every change event from its source.
   */
  final public void stateChanged(ChangeEvent e) {
    owner.updateTabVisibility();
  }
}
