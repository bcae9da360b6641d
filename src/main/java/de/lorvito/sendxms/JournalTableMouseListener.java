/*
 * Sends journal table mouse presses to owner.handleJournalMouse and releases to
 * owner.onJournalMousePressed, reaching the frame through table.owner.
 */
package de.lorvito.sendxms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class JournalTableMouseListener extends MouseAdapter {
  final JournalTable table;
  
  final SendXmsFrame owner;
  
  JournalTableMouseListener(JournalTable table, SendXmsFrame owner) {
    super();
    this.table = table;
    this.owner = owner;
  }

  final public void mousePressed(MouseEvent e) {
    table.owner.handleJournalMouse(e);
  }

  final public void mouseReleased(MouseEvent e) {
    table.owner.onJournalMousePressed(e);
  }

}
