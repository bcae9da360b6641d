/*
 * Connects a control to the SendXmsFrame given at construction; the event itself is never read, so
 * its source and command make no difference.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowMessageListener implements ActionListener {
  final SendXmsFrame owner;
  
  ShowMessageListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  /**
   * Every action simply calls the frame's showMessageDetails.
   */
  final public void actionPerformed(ActionEvent e) {
    owner.showMessageDetails();
  }

}
