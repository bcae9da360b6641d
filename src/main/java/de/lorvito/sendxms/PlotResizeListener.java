/*
 * Re-centers the plot panel's image when the panel is resized or moved; only a resize also asks
 * for a repaint.
 */
package de.lorvito.sendxms;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PlotResizeListener extends ComponentAdapter {
  final PlotPanel panel;
  
  PlotResizeListener(PlotPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    panel.centerImage();
    panel.repaint();
  }

  @Override
  public final void componentMoved(ComponentEvent e) {
    panel.centerImage();
  }

}
