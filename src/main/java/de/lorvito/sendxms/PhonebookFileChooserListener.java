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
    final SendXmsFrame that = owner;
    // The blank check reads phonebookField, but the preselected file comes from getPhonebookPath.
    if (that.phonebookField.getText().trim().length() > 0) {
      File current = new File(that.getPhonebookPath());
      that.fileChooser.setCurrentDirectory(current.getAbsoluteFile());
      that.fileChooser.setSelectedFile(current);
    }
    // The chooser is shared with other listeners, so mode and texts are reset on every use.
    that.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    that.fileChooser.setDialogTitle(that.messages.getString("Telefonbuch1"));
    that.fileChooser.setToolTipText(that.messages.getString("Whlen_Sie_eine3"));
    that.fileChooser.setApproveButtonToolTipText(that.messages.getString("Fenster_schlie_en_und"));
    // The field changes only on approve. Cancel leaves it untouched.
    if (JFileChooser.APPROVE_OPTION == that.fileChooser.showDialog(that, that.messages.getString("Ausw_hlen"))) {
      that.phonebookField.setText(that.fileChooser.getSelectedFile().getPath());
    }
  }

}
