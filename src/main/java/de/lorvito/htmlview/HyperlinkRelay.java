/*
 * Passes every hyperlink event from the viewer's pane, whether entered, exited or activated,
 * unchanged to the viewer's handleHyperlink, which updates the cursor or follows the link.
 */
package de.lorvito.htmlview;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class HyperlinkRelay
  implements HyperlinkListener {

  // ==========================================================================

  final HtmlViewer viewer;

  // ==========================================================================

  HyperlinkRelay(HtmlViewer viewer) { this.viewer = viewer; }

  // ==========================================================================

  @Override
  public final void hyperlinkUpdate(HyperlinkEvent e) { viewer.handleHyperlink(e); }

  // ==========================================================================

}
