/*
 * Retitles the message panel's border whenever the watched state changes. The title is the
 * localized message title alone, or that title followed by the localized UCS2 note in parentheses
 * when ucs2Box is selected.
 */
package de.lorvito.sendxms;

import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MessageBorderListener implements ChangeListener {
  final SendXmsFrame owner;
  MessageBorderListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void stateChanged(ChangeEvent e) {
    // The cast requires messagePanel to carry a TitledBorder.
    if (owner.ucs2Box.isSelected())
      ((TitledBorder)owner.messagePanel.getBorder()).setTitle(
          owner.messages.getString("Nachricht")+ " ("+
          owner.messages.getString("UCS2encoded")+")");
    else
      ((TitledBorder)owner.messagePanel.getBorder()).setTitle(
          owner.messages.getString("Nachricht"));
  }

}
