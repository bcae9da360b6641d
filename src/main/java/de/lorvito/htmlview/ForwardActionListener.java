/*
 * Forwards any action event to the viewer's goForward method, stepping one entry ahead in its
 * history.
 */
package de.lorvito.htmlview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardActionListener
implements ActionListener {

  final HtmlViewer viewer;

  ForwardActionListener(HtmlViewer viewer) { this.viewer = viewer; }

  @Override
  public final void actionPerformed(ActionEvent e) { viewer.goForward(); }
}
