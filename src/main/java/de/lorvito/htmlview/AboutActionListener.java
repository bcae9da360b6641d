/*
 * Forwards any action event to the viewer's showAbout method, which opens a modal about dialog
 * centred on the viewer window. The event itself is ignored.
 */
package de.lorvito.htmlview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutActionListener
  implements ActionListener {

  // ===========================================================================

  final HtmlViewer viewer;

  // ===========================================================================

  AboutActionListener(HtmlViewer viewer) { this.viewer = viewer; }

  // ===========================================================================

  @Override
  public final void actionPerformed(ActionEvent e) { viewer.showAbout(); }

  // ===========================================================================

}
