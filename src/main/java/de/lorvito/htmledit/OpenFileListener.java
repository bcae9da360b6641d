/*
 * Forwards any action event to the editor panel's openFile method; the event's details are
 * ignored.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFileListener
implements ActionListener {

  final HtmlEditorPanel editor;

  OpenFileListener(HtmlEditorPanel editor) { this.editor = editor; }

  @Override
  public final void actionPerformed(ActionEvent e) { editor.openFile(); }
}
