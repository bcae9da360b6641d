/*
 * Exposes owner.journalRows, a vector of row vectors, as a seven-column table whose headers come
 * from owner.messages, except the last, which is the literal "XMS".
 */
package de.lorvito.sendxms;

import javax.swing.table.AbstractTableModel;

final class JournalTableModel extends AbstractTableModel {
  final SendXmsFrame owner;
  private String[] columnNames;
  JournalTableModel(SendXmsFrame owner) {
    this.owner = owner;
    columnNames = new String[] {
      owner.messages.getString("Datum"),
      owner.messages.getString("Status"),
      owner.messages.getString("Netzanbieter"),
      owner.messages.getString("MsgID"),
      owner.messages.getString("Absender"),
      owner.messages.getString("Empf\u00e4nger"),
      "XMS"
    };
  }

  public final int getColumnCount() {
    return columnNames.length;
  }

  public final int getRowCount() {
    // The row count and cell values are read from journalRows on every call; nothing is cached
    // here.
    return owner.journalRows.size();
  }

  public final String getColumnName(int c) {
    return columnNames[c];
  }

  public final Object getValueAt(int r, int c) {
    return ((java.util.Vector<?>)
      owner.journalRows.elementAt(r))
        .elementAt(c);
  }

  public final boolean isCellEditable(int r, int c) {
    // No cell is ever editable.
    boolean editable = false;
    return editable;
  }

}
