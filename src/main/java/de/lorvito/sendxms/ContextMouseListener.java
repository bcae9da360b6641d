package de.lorvito.sendxms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ContextMouseListener extends MouseAdapter {
  final SendXmsFrame owner;
  
  ContextMouseListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  /**
   * A press goes to showLogPopup and a release to onLogMousePressed.
   */
  final public void mousePressed(MouseEvent e) {
    owner.showLogPopup(e);
  }

  final public void mouseReleased(MouseEvent e) {
    owner.onLogMousePressed(e);
  }

}
