/*
 * Passes mouse presses and releases from the journal area to the owning frame's handlers
 * unchanged; the frame decides what each one does.
 */
package de.lorvito.sendxms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class JournalPanelPopupMouseListener extends MouseAdapter {
  /**
   * The frame that handles both events, set once in the constructor.
   */
  final SendXmsFrame owner;
  
  JournalPanelPopupMouseListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  /**
   * A press goes to showJournalEmptyPopup and a release to onJournalEmptyMousePressed.
   */
  final public void mousePressed(MouseEvent e) {
    owner.showJournalEmptyPopup(e);
  }

  final public void mouseReleased(MouseEvent e) {
    owner.onJournalEmptyMousePressed(e);
  }

}
