/*
 * HTML editor kit that, while installed on a pane, attaches one shared LinkMouseListener for
 * clicks and moves.
 */
package de.lorvito.htmlview;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

public final class LinkEditorKit
  extends HTMLEditorKit {

  // ============================================================================

  LinkMouseListener mouseHandler = new LinkMouseListener();

  // ============================================================================

  @Override
  public final void install(JEditorPane p) {
    // The superclass install is not called, so this listener alone turns mouse actions into
    // hyperlink events.
    p.addMouseListener(mouseHandler);
    p.addMouseMotionListener(mouseHandler);
  }

  @Override
  public final void deinstall(JEditorPane p) {
    // Removes the same instance added in install, so the pane keeps no stale handler after the kit
    // changes.
    p.removeMouseListener(mouseHandler);
    p.removeMouseMotionListener(mouseHandler);
  }

  // ============================================================================

}
