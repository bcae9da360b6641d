package de.lorvito.sendxms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LogPopupMouseListener extends MouseAdapter {
  final SendXmsFrame owner;
  
  LogPopupMouseListener(SendXmsFrame owner) {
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
