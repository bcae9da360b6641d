/*
 * Toggles strike-through on the editor panel's text pane, using the current input attributes to
 * decide whether to turn it on or off.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

final class StrikeThroughAction
  extends StyledEditorKit.StyledTextAction {

  // ===========================================================================

  final HtmlEditorPanel editor;

  // ===========================================================================

  public StrikeThroughAction(HtmlEditorPanel editor) {
    super(StyleConstants.StrikeThrough.toString());
    this.editor = editor;
  }

  // ===========================================================================

  @Override
  public final void actionPerformed(ActionEvent e) {
    JEditorPane ep = editor.editor;
    MutableAttributeSet inputAttributes = getStyledEditorKit(ep)
      .getInputAttributes();
    SimpleAttributeSet sas = new SimpleAttributeSet();
    // Inverts the flag read from the input attributes, which follow the caret, so a second press
    // undoes the first.
    StyleConstants.setStrikeThrough(sas,
        !StyleConstants.isStrikeThrough(inputAttributes));
    // With false, only the strike-through flag is merged into the selected text, and other
    // attributes such as bold stay intact.
    setCharacterAttributes(ep, sas, false);
    ep.requestFocus(true);
  }

  // ===========================================================================
}
