package de.lorvito.sendxms;

/**
 * A message representing the update of a matrix cell.
 */
public final class CellUpdate {
	/**
	 * Rows count across all frames of the bitmap; GridPanel subtracts the frame offset.
	 */
	private int row;				//! row index starting at 0
	private int column;				//! column index starting at 0
	private int kind;				//! kind of cell update: 1 == unmarked, 2 == marked
	
	/**
	 * Construct a CellUpdate object where the cell given by row and column has been marked.
	 * @param row The row of the matrix cell
	 * @param column The column of the matrix cell
	 * @return The constructed object for further usage
	 */
	public static CellUpdate marked(int row, int column) {
		// Only these factories set a kind; an instance from the default constructor has kind 0.
		CellUpdate changed = new CellUpdate();
		changed.row = row;
		changed.column = column;
		changed.kind = 2;
		return changed;
	}
	
	/**
	 * Construct a CellUpdate object where the cell given by row and column has been unmarked.
	 * @param row The row of the matrix cell
	 * @param column The column of the matrix cell
	 * @return The constructed object for further usage
	 */
	public static CellUpdate unmarked(int row, int column) {
		CellUpdate changed = new CellUpdate();
		changed.row = row;
		changed.column = column;
		changed.kind = 1;
		return changed;
	}
	
	/**
	 * Query the row of the modified matrix cell
	 * @return The row identifier
	 */
	public final int getRow() {
		return this.row;
	}
	
	/**
	 * Query the column of the modified matrix cell
	 * @return The column identifier
	 */
	public final int getColumn() {
		return this.column;
	}
	
	/**
	 * Query the kind of the modification
	 * @return kind = 1 if cell has been unmarked, kind = 2 if cell has been marked
	 */
	public final int getKind() {
		return this.kind;
	}
}
