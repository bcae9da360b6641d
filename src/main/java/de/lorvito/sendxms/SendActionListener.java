/*
 * Every action event it receives runs owner.sendMessage directly on the event's thread.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendActionListener implements ActionListener {
  final SendXmsFrame owner;
  
  SendActionListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    owner.sendMessage();
  }

}
