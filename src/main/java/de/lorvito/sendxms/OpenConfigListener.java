/*
 * Opens sendxms.cfg in a TextEditor using UTF8 and attaches a ConfigWindowListener, built on the
 * frame, to that editor's window.
 */
package de.lorvito.sendxms;

import de.lorvito.textedit.TextEditor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener, der die Konfigurationsdatei im Editor oeffnet.
 */
final class OpenConfigListener implements ActionListener {

    final SendXmsFrame frame;

    /**
     * Konstruktor.
     */
    OpenConfigListener(SendXmsFrame frame) {
        this.frame = frame;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        File datei;
        TextEditor frmEdit;

        // The folder is the SendXMS settings value, with user.dir (or "." if that property is
        // unset) passed as the second argument; on Unix, folder /opt/sx yields
        // /opt/sx/sendxms.cfg.
        datei = new File(frame.settings.getValue("SendXMS", System.getProperty("user.dir",".")) + System.getProperty("file.separator") + "sendxms.cfg");
        frmEdit = new TextEditor(datei.toString(), "UTF8");
        frmEdit.addWindowListener(new ConfigWindowListener(frame));
    }
}
