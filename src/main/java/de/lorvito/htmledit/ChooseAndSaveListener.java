/*
 * Forwards any action event to the editor panel's chooseAndSave method; the event's details are
 * ignored.
 */
package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseAndSaveListener
implements ActionListener {

  final HtmlEditorPanel editor;

  ChooseAndSaveListener(HtmlEditorPanel editor) { this.editor = editor; }

  @Override
  public final void actionPerformed(ActionEvent e) { editor.chooseAndSave(); }
}
