/*
 * Opens sendxms.pro in a UTF8 TextEditor and attaches a ProfileWindowListener, built on the frame,
 * to that editor's window.
 */
package de.lorvito.sendxms;

import de.lorvito.textedit.TextEditor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener, der die Profildatei im Editor oeffnet.
 */
final class OpenProfileListener implements ActionListener {

    final SendXmsFrame frame;

    OpenProfileListener(SendXmsFrame frame) {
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
        // The path is built like the config path: the SendXMS settings value (with user.dir or "."
        // as the second argument), then the separator; on Unix, /opt/sx gives /opt/sx/sendxms.pro.
        datei = new File(frame.settings.getValue("SendXMS", System.getProperty("user.dir",".")) + System.getProperty("file.separator") + "sendxms.pro");
        frmEdit = new TextEditor(datei.toString(), "UTF8");
        frmEdit.addWindowListener(new ProfileWindowListener(frame));
    }
}
