/*
 * Toggles an HTML tag such as SMALL or BIG as a character attribute on the editor panel's text
 * pane, and keeps SMALL and BIG from being set together.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

public final class TagToggleAction
  extends StyledEditorKit.StyledTextAction {

  // ===========================================================================

  HTML.Tag tag;
  final HtmlEditorPanel editor;

  // ===========================================================================

  public TagToggleAction(HtmlEditorPanel editor, HTML.Tag t) {
    super(t.toString());
    this.editor = editor;
    tag = t;
  }

  // ===========================================================================

  @Override
  public final void actionPerformed(ActionEvent e) {
    JEditorPane ep = editor.editor;
    MutableAttributeSet inputAttributes = getStyledEditorKit(ep)
      .getInputAttributes();
    SimpleAttributeSet sas = new SimpleAttributeSet();
    // Starts from a copy of all current input attributes, because the replacing call below would
    // otherwise drop them.
    sas.addAttributes(inputAttributes);
    // Setting SMALL removes BIG, and any other tag removes SMALL. For example, applying BIG to
    // SMALL text leaves only BIG.
    if (tag == HTML.Tag.SMALL)
      sas.removeAttribute(HTML.Tag.BIG);
    else
      sas.removeAttribute(HTML.Tag.SMALL);
    // Whether the original input attributes hold the tag decides the toggle. A tag that is added
    // gets an empty attribute set as its value.
    if (inputAttributes.getAttribute(tag) != null)
      sas.removeAttribute(tag);
    else
      sas.addAttribute(tag, new SimpleAttributeSet());
    // With true, the built set replaces the selection's character attributes as a whole.
    setCharacterAttributes(ep, sas, true);
    ep.requestFocus(true);
  }

  // ===========================================================================
}
