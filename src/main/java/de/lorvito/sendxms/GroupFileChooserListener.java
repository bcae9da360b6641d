package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Lets the user pick a group file and writes its path into groupNameField.
 */
final class GroupFileChooserListener implements ActionListener {
  final SendXmsFrame owner;
  
  GroupFileChooserListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    final SendXmsFrame that = owner;
    // The current entry is preselected only when the field is not blank. Otherwise the shared
    // chooser keeps its last directory.
    if (that.groupNameField.getText().trim().length() > 0) {
      File current = new File(that.groupNameField.getText());
      that.fileChooser.setCurrentDirectory(current.getAbsoluteFile());
      that.fileChooser.setSelectedFile(current);
    }
    // The chooser is shared with other listeners, so mode and texts are reset on every use.
    that.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    that.fileChooser.setDialogTitle(that.messages.getString("Gruppendatei"));
    that.fileChooser.setToolTipText(that.messages.getString("Whlen_Sie_eine"));
    that.fileChooser.setApproveButtonToolTipText(that.messages.getString("Fenster_schlie_en_und"));
    // The field changes only on approve. Cancel leaves it untouched.
    if (JFileChooser.APPROVE_OPTION == that.fileChooser.showDialog(that, that.messages.getString("Ausw_hlen"))) {
      that.groupNameField.setText(that.fileChooser.getSelectedFile().getPath());
    }
  }

}
