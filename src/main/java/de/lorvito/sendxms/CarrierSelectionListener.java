/*
 * Keeps mccField and mncField in step with the carrier combo box: the first entry unlocks both
 * fields for free input, and any other entry locks them and fills them from
 * CarrierComboBox.CARRIERS.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CarrierSelectionListener implements ActionListener {
  final SendXmsFrame owner;
  
  CarrierSelectionListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    // Index -1 means nothing is selected, so the fields are left as they are, but
    // graphicHolderPanel is still validated.
    if (owner.carrierCombo.getSelectedIndex() >= 0) {
      switch (owner.carrierCombo.getSelectedIndex()) {
        case 0:
          // first entry allows free input of the codes
          owner.mncField.setEnabled(true);
          owner.mccField.setEnabled(true);
          break;
        default:
          owner.mncField.setEnabled(false);
          owner.mccField.setEnabled(false);
          // CARRIERS is indexed by combo position, so its order must match the order of the combo
          // entries.
          owner.mccField.setText(
              CarrierComboBox.CARRIERS[
                  owner.carrierCombo.getSelectedIndex()].mcc);
          owner.mncField.setText(
              CarrierComboBox.CARRIERS[
                  owner.carrierCombo.getSelectedIndex()].mnc);
      }
    }
    owner.graphicHolderPanel.validate();
 }

}
