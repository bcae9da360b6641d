/*
 * Draws one frame of a Bitmap at one screen pixel per cell, centered in the panel inside a black
 * outline, through an off-screen image that is rebuilt after re-centering. As an observer of the
 * Bitmap, it paints single changed pixels straight into both that image and the screen. Mouse
 * presses, and releases that are popup triggers, go to the window's bitmap editor. The bitmap's
 * rows are split into frameCount equal frames, and currentFrame, counted from 1, picks the frame
 * shown.
 */
package de.lorvito.sendxms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public final class PlotPanel extends JPanel
    implements MouseListener, Observer {
  Bitmap model;
  Image buffer;
  /**
   * offsetX and offsetY place the frame's top-left corner in the panel; centerImage sets them.
   */
  int offsetX;
  
  int offsetY;
  
  public PlotPanel(Bitmap model) {
    this.model = model;
    model.addObserver(this);
    addMouseListener(this);
    addComponentListener(new PlotResizeListener(this));
    buffer = null;
  }
    
  public final void mouseClicked(MouseEvent e) {}

  public final void mouseEntered(MouseEvent e) {}

  public final void mouseExited(MouseEvent e) {}

  public final void mousePressed(MouseEvent e) {
    // Presses go to model.window.bitmapEditor. A release is forwarded too when it is a popup
    // trigger.
    model.window.bitmapEditor.mousePressed(e);
  }

  public final void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      mousePressed(e);
    }
  }

  @Override
  public final void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (buffer == null) {
      // The image has one pixel per cell of a single frame; for example, 72 columns and 28 rows in
      // 2 frames give a 72 by 14 image.
      buffer = createImage(model.columns, model.rows/model.frameCount);
      Graphics bufferGraphics = buffer.getGraphics();
      drawAllPixels(bufferGraphics);
      bufferGraphics.dispose();
    } else {
      Graphics bufferGraphics = buffer.getGraphics();
      drawAllPixels(bufferGraphics);
      bufferGraphics.dispose();
    }
    g.setColor(Color.black);
    // The outline sits one pixel outside the image on every side.
    g.drawRect(offsetX-1, offsetY-1,
        model.columns+1, model.rows/model.frameCount+1);
    g.drawImage(buffer, offsetX, offsetY, this);
  }

  public final void update(Observable o, Object arg) {
    if (arg instanceof CellUpdate) {
      CellUpdate cup = (CellUpdate)arg;
      // only redraw single pixels that lie inside the frame currently shown
      if (cup.getKind() == 2 && buffer != null
        && cup.getRow() < model.currentFrame*(model.rows/model.frameCount)
        && cup.getRow() >= (model.currentFrame-1)*(model.rows/model.frameCount)
        && cup.getColumn() >= 0 && cup.getColumn() < model.columns
        ) {
        // Kind 2 updates inside the current frame (for example, rows 14 to 27 for frame 2 of
        // 14-row frames) are painted into the buffer at frame coordinates and onto the screen at
        // the centered offset, so the next full paint agrees with the screen.
        Graphics bg = buffer.getGraphics();
        drawPixel(bg, cup.getRow(), cup.getColumn(), 0, 0);
        bg.dispose();
        Graphics g = this.getGraphics();
        drawPixel(g, cup.getRow(), cup.getColumn(), offsetX, offsetY);
        g.dispose();
      }
    }
    
  }

  final void centerImage() {
    Dimension size = getSize();
    if (size.width > 0 && size.height > 0) {
      // For example, a panel 100 wide with 72 columns gives offsetX 14. Clearing buffer makes the
      // next paintComponent rebuild it.
      offsetX = (size.width - model.columns)/2;
      offsetY = (size.height- model.rows/model.frameCount)/2;
      buffer = null;
    }
  }

  private void drawPixel(Graphics g, int row, int column, int offsetX, int offsetY) {
    Color color = model.getPixel(row, column);
    int x = offsetX + column;
    // Subtracts the frame's first row; for example, row 20 of frame 2 with 14-row frames lands 6
    // pixels below the given offsetY.
    int y = offsetY + row - (model.currentFrame-1)*(model.rows/model.frameCount);
    g.setColor(color);
    g.drawLine(x, y, x, y);
    
  }

  private void drawAllPixels(Graphics g) {
    for (int i = 0; i < model.rows/model.frameCount; i++)
      for (int j = 0; j < model.columns; j++)
        drawPixel(g, i+(model.currentFrame-1)*
            (model.rows/model.frameCount), j, 0, 0);
    
  }

}
