/*
 * Opens the phonebook in a UTF8 TextEditor with a PhonebookWindowListener attached, but only when
 * the phonebook field holds text.
 */
package de.lorvito.sendxms;

import de.lorvito.textedit.TextEditor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der das Telefonbuch im Editor oeffnet, sofern ein Pfad
 * eingetragen ist.
 */
final class OpenPhonebookListener implements ActionListener {

    final SendXmsFrame frame;

    OpenPhonebookListener(SendXmsFrame frame) {
        this.frame = frame;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        TextEditor frmEdit;

        // Text made only of whitespace counts as empty and opens nothing; the file path itself
        // comes from getPhonebookPath, not directly from the field.
        if (frame.phonebookField.getText().trim().length() > 0) {
            frmEdit = new TextEditor(frame.getPhonebookPath(), "UTF8");
            frmEdit.addWindowListener(new PhonebookWindowListener(frame));
        }
    }
}
