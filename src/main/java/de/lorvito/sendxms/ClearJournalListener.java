/*
 * Deletes every journal row together with the file named by that row's last element, then installs
 * a new table model over the emptied row list so the table shows no entries.
 */
package de.lorvito.sendxms;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

/**
 * Listener, der alle Journal-Eintraege samt ihren Dateien loescht.
 */
final class ClearJournalListener implements ActionListener {

    final SendXmsFrame frame;

    /**
     * Konstruktor.
     */
    ClearJournalListener(SendXmsFrame frame) {
        this.frame = frame;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        File file;
        Vector journalRow;

        // The wait cursor stays on for all file deletions and is reset once the loop ends.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Row 0 is read and then removed, so the loop ends once the shared list is empty; with no
        // rows it runs zero times.
        while (frame.journalRows.size() > 0) {
            journalRow = (Vector) frame.journalRows.get(0);
            // Das letzte Element einer Zeile ist der Dateipfad
            file = new File(journalRow.elementAt(journalRow.size() - 1).toString());
            file.delete();
            frame.journalRows.remove(0);
        }
        frame.setCursor(Cursor.getDefaultCursor());
        frame.journalTable.setModelPreservingWidths(new JournalTableModel(frame));
        frame.journalScroll.validate();
    }
}
