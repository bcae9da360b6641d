/*
 * Clears owner.htmlViewer when the help viewer window closes, so the owner no longer holds a
 * reference to it.
 */
package de.lorvito.sendxms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HelpViewerClosedListener extends WindowAdapter {
  final SendXmsFrame owner;
  
  HelpViewerClosedListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void windowClosed(WindowEvent e) {
    owner.htmlViewer = null;
  }

}
