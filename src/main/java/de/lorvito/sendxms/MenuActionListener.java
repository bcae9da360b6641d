package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener {
  final SendXmsFrame owner;
  
  MenuActionListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  /**
   * Every action from this listener sends the message through the frame.
   */
  final public void actionPerformed(ActionEvent e) {
    owner.sendMessage();
  }

}
