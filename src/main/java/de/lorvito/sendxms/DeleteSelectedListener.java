package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

/**
 * Listener, der den ausgewaehlten Journal-Eintrag samt Datei loescht.
 */
final class DeleteSelectedListener implements ActionListener {

    final SendXmsFrame frame;

    /**
     * Konstruktor.
     */
    DeleteSelectedListener(SendXmsFrame frame) {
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
        int modelIndex;

        // The selected view row is mapped through the sorter, because sorting makes view and list
        // indexes differ; for example, view row 0 can be list entry 5.
        modelIndex = frame.journalTable.getRowSorter().convertRowIndexToModel(frame.journalTable.getSelectedRow());
        journalRow = (Vector) frame.journalRows.get(modelIndex);
        // The path is read from index 7, while ClearJournalListener reads the last element. Both hit
        // the same entry only when rows have exactly eight elements.
        file = new File((String) journalRow.get(7));
        file.delete();
        frame.journalRows.remove(modelIndex);
        // A new model is built after the removal, so the table drops the deleted row.
        frame.journalTable.setModelPreservingWidths(new JournalTableModel(frame));
        frame.journalScroll.validate();
    }
}
