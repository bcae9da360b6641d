/*
 * Relays each action event, unchanged, to the editor panel's pasteAction, so pasting runs through
 * that one shared action.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasteListener
implements ActionListener {

  final HtmlEditorPanel editor;

  PasteListener(HtmlEditorPanel editor) { this.editor = editor; }

  @Override
  public final void actionPerformed(ActionEvent e) {
    editor.pasteAction.actionPerformed(e);
  }
}
