/*
 * Draws one frame of a Bitmap as a grid of coloured cells and converts panel pixel positions back
 * to cell indices. A frame holds bitmap.rows / frameCount rows, and currentFrame (counted from 1)
 * selects which band of bitmap rows is shown. updateLayout computes cellSize and the centring
 * offsets that every drawing and mapping method reads; ResizeListener calls it on each resize. As
 * an Observer of the bitmap, the panel repaints when a marked CellUpdate arrives.
 */
package de.lorvito.sendxms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public final class GridPanel extends JPanel implements Observer {
	int offsetX, offsetY;
	int cellSize;
	Bitmap bitmap;
	Color gridColor;

	public GridPanel(Bitmap bitmap) {
		bitmap.resize(bitmap.columns, bitmap.rows);
		// Frames are counted from 1, since paintCell subtracts 1 to get the frame's starting row.
		bitmap.currentFrame = 1;
		this.gridColor = Color.red;
		this.bitmap = bitmap;
		this.bitmap.addObserver(this);
		this.addComponentListener(new ResizeListener(this));
	}
	
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.setColor(Color.red);
		int columns = this.bitmap.columns;
		int rows = this.bitmap.rows / this.bitmap.frameCount;
		int firstRow = this.rowToY(0);
		int lastRow = this.rowToY(rows);

		for (int column = 1; column < columns; ++column) {
			int xPos = this.columnToX(column);
			g.drawLine(xPos, firstRow, xPos, lastRow);
		}

		int firstColumn = this.columnToX(0);
		int lastColumn = this.columnToX(columns);

		for (int row = 1; row < rows; ++row) {
			int yPos = this.rowToY(row);
			g.drawLine(firstColumn, yPos, lastColumn, yPos);
		}

		g.drawRect(this.offsetX, this.offsetY, this.columnToX(this.bitmap.columns) - this.offsetX, this.rowToY(this.bitmap.rows / this.bitmap.frameCount) - this.offsetY);

		int columnFinal = this.bitmap.columns;
		int rowFinal = this.bitmap.rows / this.bitmap.frameCount;

		for (int row = 0; row < rowFinal; ++row) {
			for (int column = 0; column < columnFinal; ++column) {
				this.paintCell(row, column, g);
			}
		}
	}
	
   /**
    * Compute the pixel coordinates where the grid subdividing the <code>Bitmap</code> will be painted.
    */
   final void updateLayout() {
      Dimension panelSize = this.getSize();

      if (panelSize.width > 0 && panelSize.height > 0) {
         // The cell size is the smaller of height per row and width per column. For example, a
         // 300x200 panel with 10 columns and 8 rows per frame gives min(25, 30) = 25, a 250x200
         // grid and offsets (25, 0).
         this.cellSize = panelSize.height / (this.bitmap.rows / this.bitmap.frameCount);
         int cellsFitAcrossSize = panelSize.width / this.bitmap.columns;

         if (this.cellSize > cellsFitAcrossSize) {
            this.cellSize = cellsFitAcrossSize;
         }

         int gridPixelWidth = this.bitmap.columns * this.cellSize;
         int gridPixelHeight = (this.bitmap.rows / this.bitmap.frameCount) * this.cellSize;
         this.offsetX = (panelSize.width - gridPixelWidth) / 2;
         this.offsetY = (panelSize.height - gridPixelHeight) / 2;
      }
   }

	/**
	 * Index columns itself is accepted so callers can get the right edge of the last cell;
	 * anything outside 0..columns yields -1.
	 */
	private int columnToX(int forColumn) {
		if (forColumn < 0 || forColumn > this.bitmap.columns) {
			return -1;
		} else {
			return this.offsetX + forColumn * this.cellSize;
		}
	}

	private int rowToY(int forRow) {
		if (forRow < 0 || forRow > this.bitmap.rows / this.bitmap.frameCount) {
			return -1;
		} else {
			return this.offsetY + forRow * this.cellSize;
		}
	}

	public final int xToColumn(int aXPos) {
		if (aXPos < 0) {
			return -1;
		} else {
			// Integer division truncates toward zero, so a position up to one cell left of offsetX
			// would give 0; the aXPos >= offsetX test rejects it.
			int yCol = (aXPos - this.offsetX) / this.cellSize;
			return aXPos >= this.offsetX && yCol >= 0 && yCol < this.bitmap.columns ? yCol : -1;
		}
	}

	public final int yToRow(int aYPos) {
		if (aYPos < 0) {
			return -1;
		} else {
			int yRow = (aYPos - this.offsetY) / this.cellSize;
			return aYPos >= this.offsetY && yRow >= 0 && yRow < this.bitmap.rows / this.bitmap.frameCount ? yRow : -1;
		}
	}

	private void paintCell(int row, int column, Graphics g) {
		// The +1 keeps the fill off the grid line, and the width runs up to the next line.
		int x = this.columnToX(column) + 1;
		int y = this.rowToY(row) + 1;
		int cellWidth = this.columnToX(column + 1) - x;
		int cellHeight = this.rowToY(row + 1) - y;
		Bitmap bm = this.bitmap;
		
		// Turns the frame-local row into a bitmap row: with 8 rows per frame, row 3 of frame 2
		// reads bitmap row 11.
		g.setColor(bm.getPixel(row+((bm.rows / bm.frameCount) * (bm.currentFrame-1)), column));
		g.fillRect(x, y, cellWidth, cellHeight);
	}

	@Override
	public final void update(Observable bee, Object arg) {
		if (arg instanceof CellUpdate) {
			CellUpdate cup = (CellUpdate) arg;
			
			if (cup.getKind() == 2) {
				Graphics g = this.getGraphics();
				// The inverse mapping, from a bitmap row to a row within the current frame; only
				// kind 2 (marked) updates are drawn.
				this.paintCell(cup.getRow()-(((bitmap.rows / bitmap.frameCount)) * (bitmap.currentFrame-1)), cup.getColumn(), g);
				g.dispose();
				this.updateLayout();
				this.repaint();
			}
		}
	}
}
