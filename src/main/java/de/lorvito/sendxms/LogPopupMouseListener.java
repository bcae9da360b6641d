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
   * A press goes to onLogMousePressed and a release to showLogPopup.
   */
  final public void mousePressed(MouseEvent e) {
    owner.onLogMousePressed(e);
  }

  final public void mouseReleased(MouseEvent e) {
    owner.showLogPopup(e);
  }

}
