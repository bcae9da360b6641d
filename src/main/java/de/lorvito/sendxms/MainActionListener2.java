package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainActionListener2 implements ActionListener {
  final SendXmsFrame owner;
  
  MainActionListener2(SendXmsFrame owner) {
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
