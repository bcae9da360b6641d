/*
 * Tracks the device configuration window: opening it disables owner.devicesItem, or, if that item
 * was already disabled, calls loadDeviceConfig instead; closing re-enables the item.
 */
package de.lorvito.sendxms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConfigWindowListener extends WindowAdapter {
  final SendXmsFrame owner;
  
  ConfigWindowListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void windowOpened(WindowEvent e) {
    if (owner.devicesItem.isEnabled()) {
      owner.devicesItem.setEnabled(false);
    } else {
      owner.loadDeviceConfig();
      
    }
  }

  final public void windowClosed(WindowEvent e) {
    owner.devicesItem.setEnabled(true);
  }

}
