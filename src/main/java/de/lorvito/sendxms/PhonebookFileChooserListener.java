/*
 * Lets the user pick the phonebook file through the owner's shared file chooser, and writes the
 * chosen path into phonebookField.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class PhonebookFileChooserListener implements ActionListener {
  final SendXmsFrame owner;
  
  PhonebookFileChooserListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  final public void actionPerformed(ActionEvent e) {
    // The field text decides whether to preselect, but the file itself comes from
    // owner.getPhonebookPath(). A non-directory current-directory argument makes JFileChooser use
    // its parent.
    if (owner.phonebookField.getText().trim().length() > 0) {
      File current = new File(owner.getPhonebookPath());
      owner.fileChooser.setCurrentDirectory(current.getAbsoluteFile());
      owner.fileChooser.setSelectedFile(current);
    }
    // The chooser is shared with other pickers, so its mode, title and tooltips are set again on
    // every open. Cancelling leaves the field unchanged.
    owner.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    owner.fileChooser.setDialogTitle(owner.messages.getString("Telefonbuch1"));
    owner.fileChooser.setToolTipText(owner.messages.getString("Whlen_Sie_eine3"));
    owner.fileChooser.setApproveButtonToolTipText(owner.messages.getString("Fenster_schlie_en_und"));
    if (JFileChooser.APPROVE_OPTION == owner.fileChooser.showDialog(owner, owner.messages.getString("Ausw_hlen"))) {
      owner.phonebookField.setText(owner.fileChooser.getSelectedFile().getPath());
    }
  }

}
