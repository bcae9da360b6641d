/*
 * Forwards any action event to the viewer's goBack method, stepping one entry back in its history.
 */
package de.lorvito.htmlview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackActionListener
implements ActionListener {

  final HtmlViewer viewer;

  BackActionListener(HtmlViewer viewer) { this.viewer = viewer; }

  @Override
  public final void actionPerformed(ActionEvent e) { viewer.goBack(); }
}
