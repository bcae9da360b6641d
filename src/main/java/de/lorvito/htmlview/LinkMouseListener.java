/*
 * Turns mouse clicks and moves over a read-only HTML pane into hyperlink events fired on that
 * pane. Both handlers map the mouse point to a document offset and pass it to fireHyperlinkEvent.
 * That method looks for an anchor's href at the offset and resolves it against the document base.
 * hoveredUrl carries state between calls, so ENTERED fires once per link and EXITED fires on
 * leaving a link or after a click.
 */
package de.lorvito.htmlview;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public final class LinkMouseListener
  extends MouseInputAdapter
  implements Serializable {

  // ============================================================================

  URL                    hoveredUrl = null;

  // ============================================================================

  @Override
  public final void mouseClicked(MouseEvent e) {
    JEditorPane pane = (JEditorPane)e.getSource();
    // Editable panes get no link events from this listener.
    if (pane.isEditable())
      return;
    // viewToModel gives a negative offset when the point maps to no text, and then nothing fires.
    int pos = pane.viewToModel(new Point(e.getX(), e.getY()));
    if (pos >= 0) {
      fireHyperlinkEvent(pos, pane, 0);
    }
  }

  // ============================================================================

  @Override
  public final void mouseMoved(MouseEvent e) {
    JEditorPane pane = (JEditorPane)e.getSource();
    if (pane.isEditable())
      return;
    int pos = pane.viewToModel(new Point(e.getX(), e.getY()));
    if (pos >= 0) {
      fireHyperlinkEvent(pos, pane, 1);
    }
  }

  // ============================================================================

  /* type: 0 == click, 1 == mouse move */
  private void fireHyperlinkEvent(int pos, JEditorPane pane, int type) {
    Document doc = pane.getDocument();
    if (doc instanceof HTMLDocument) {
      URL url = null;
      String href = null;
      HTMLDocument hdoc = (HTMLDocument)doc;
      Element e = hdoc.getCharacterElement(pos);
      AttributeSet attrs = e.getAttributes();
      // Anchor attributes are stored under the A tag key of the character element, so text outside
      // a link gives null.
      AttributeSet anchor = (AttributeSet)attrs.getAttribute(HTML.Tag.A);
      href = (anchor != null)
        ? (String)anchor.getAttribute(HTML.Attribute.HREF)
        : null;
      boolean reset = false;
      if (href != null) {
        try {
          URL base = hdoc.getBase();
          url = new URL(base, href);
        } catch (MalformedURLException ex) {
          // An href that can't be resolved is not followed, nor shown as a link.
          return;
        }
        HyperlinkEvent ev;
        // A move fires ENTERED only when the URL differs from the last one hovered, so further
        // moves within one link fire nothing and leave reset false.
        if (type == 1 && ! url.equals(hoveredUrl)) {
          ev = new HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED, url, href);
          hoveredUrl = url;
        } else 
          if (type == 0) {
            // In a frame the link goes to its target frame, this one when it names none.
            String target = (String)anchor.getAttribute(HTML.Attribute.TARGET);
            // A pane nested inside another JEditorPane counts as a frame, so its clicks become
            // frame events for the viewer to route.
            ev = SwingUtilities.getAncestorOfClass(JEditorPane.class, pane) != null
              ? new HTMLFrameHyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url, href, e, target == null ? "_self" : target)
              : new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url, href);
            reset = true;
          } else
            return;
        pane.fireHyperlinkUpdate(ev);
      } else
        if (hoveredUrl != null)
          reset = true;
      // Reached after a click, or when a move leaves a link that was hovered.
      if (reset) {
        // After a click with no preceding move, hoveredUrl is null, so this EXITED event carries a
        // null URL.
        pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.EXITED, hoveredUrl, null));
        hoveredUrl = null;
      }
    }
  }

  // ============================================================================

}
