/*
 * Forwards any action event to the viewer's goHome method. That method loads the start URL and
 * records it as a new history entry, unless that page is already shown.
 */
package de.lorvito.htmlview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HomeActionListener
  implements ActionListener {

  // ===========================================================================

  final HtmlViewer viewer;

  // ===========================================================================

  HomeActionListener(HtmlViewer viewer) { this.viewer = viewer; }

  // ===========================================================================

  @Override
  public final void actionPerformed(ActionEvent e) { viewer.goHome(); }

  // ===========================================================================

}
