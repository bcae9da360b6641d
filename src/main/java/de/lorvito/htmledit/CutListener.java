/*
 * Relays each action event, unchanged, to the editor panel's cutAction, so cutting runs through
 * that one shared action.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CutListener
implements ActionListener {

  final HtmlEditorPanel editor;

  CutListener(HtmlEditorPanel editor) { this.editor = editor; }

  @Override
  public final void actionPerformed(ActionEvent e) {
    editor.cutAction.actionPerformed(e);
  }
}
