/*
 * Relays each action event, unchanged, to the editor panel's copyAction, so copying runs through
 * that one shared action.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyListener
implements ActionListener {

  final HtmlEditorPanel editor;

  CopyListener(HtmlEditorPanel editor) { this.editor = editor; }

  @Override
  public final void actionPerformed(ActionEvent e) {
    editor.copyAction.actionPerformed(e);
  }
}
