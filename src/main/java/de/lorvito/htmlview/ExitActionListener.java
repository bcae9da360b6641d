/*
 * Forwards any action event to the viewer's closeWindow, which exits the program or just disposes
 * the frame.
 */
package de.lorvito.htmlview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitActionListener
implements ActionListener {

  final HtmlViewer viewer;

  ExitActionListener(HtmlViewer viewer) { this.viewer = viewer; }

  @Override
  public final void actionPerformed(ActionEvent e) { viewer.closeWindow(); }
}
