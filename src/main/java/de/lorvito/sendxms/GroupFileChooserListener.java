/*
 * Lets the user pick the group file through the owner's shared file chooser, and writes the chosen
 * path into groupNameField.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class GroupFileChooserListener implements ActionListener {
  final SendXmsFrame owner;
  
  GroupFileChooserListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    // Only a non-empty field preselects its file. JFileChooser uses the parent folder when the
    // current-directory argument is not a directory.
    if (owner.groupNameField.getText().trim().length() > 0) {
      File current = new File(owner.groupNameField.getText());
      owner.fileChooser.setCurrentDirectory(current.getAbsoluteFile());
      owner.fileChooser.setSelectedFile(current);
    }
    // The chooser is shared with other pickers, so its mode, title and tooltips are set again on
    // every open. Cancelling leaves the field unchanged.
    owner.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    owner.fileChooser.setDialogTitle(owner.messages.getString("Gruppendatei"));
    owner.fileChooser.setToolTipText(owner.messages.getString("Whlen_Sie_eine"));
    owner.fileChooser.setApproveButtonToolTipText(owner.messages.getString("Fenster_schlie_en_und"));
    if (JFileChooser.APPROVE_OPTION == owner.fileChooser.showDialog(owner, owner.messages.getString("Ausw_hlen"))) {
      owner.groupNameField.setText(owner.fileChooser.getSelectedFile().getPath());
    }
  }

}
