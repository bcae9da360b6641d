/*
 * Shows journal rows in a sortable table with single-row selection and fixed column order. It
 * sends mouse events to the owner through JournalTableMouseListener and uses each cell's content
 * as its tooltip. setModelPreservingWidths lets the owner swap in a fresh model without losing the
 * user's column widths or sort order.
 */
package de.lorvito.sendxms;

import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

final class JournalTable extends JTable {
  final SendXmsFrame owner;
  
  public JournalTable(SendXmsFrame owner, AbstractTableModel model) {
    super(model);
    this.owner = owner;
    setAutoCreateRowSorter(true);
    this.add(owner.journalPopup);
    addMouseListener(new JournalTableMouseListener(this, owner));
    setToolTipText(owner.messages.getString("SendXMS_Journal"));
    setRowSelectionAllowed(true);
    setColumnSelectionAllowed(false);
    setCellSelectionEnabled(false);
    enableInputMethods(false);
    ListSelectionModel rowSM = getSelectionModel();
    rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
  }

  // swaps the model while keeping the user's column widths
  public final void setModelPreservingWidths(JournalTableModel model) {
    for (int i = 0; i < getColumnCount(); i++) {
      // Widths are stored in owner.columnWidths, which needs at least as many slots as the table
      // has columns, both when saving and when restoring.
      owner.columnWidths[i] = getColumnModel().getColumn(i).getPreferredWidth();
    }
    // setModel also builds a new row sorter, so the user's sort keys are carried across.
    java.util.List<? extends javax.swing.RowSorter.SortKey> sortKeys = getRowSorter().getSortKeys();
    super.setModel(model);
    getRowSorter().setSortKeys(sortKeys);
    for (int i = 0; i < getColumnCount(); i++) {
      getColumnModel().getColumn(i).setPreferredWidth(owner.columnWidths[i]);
    }
  }

  
  public final String getToolTipText(MouseEvent p) {
    String tip = null;
    java.awt.Point point = p.getPoint();

    int colIndex = convertColumnIndexToModel(getColumnModel().getColumnIndexAtX(point.x));
    // The row comes from dividing y by a uniform row height; for example, y 45 with height 16
    // gives row 2.
    int rowIndex = point.y / getRowHeight();
    
    Object value = getValueAt(rowIndex, colIndex);
    // Dates are formatted with owner.dateFormat. Any other value is cast to String, and an empty
    // string returns null, so no tooltip appears.
    if (value.getClass() == Date.class) {
      tip = owner.dateFormat.format((Date)value);
    } else
    if (((String)value).length() == 0)
      return null;
    else tip = (String)value;

    return tip;
  }

}
