/*
 * Passes each notification from the text area's document to the owning TextEditor: attribute
 * changes, insertions and removals each call their own mark method there, which flag the text as
 * modified.
 */
package de.lorvito.textedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentModificationListener implements DocumentListener
{
	//////////////////////////////////////////////////////////////////////
	//	instance
	//////////////////////////////////////////////////////////////////////
	TextEditor editor;

	//////////////////////////////////////////////////////////////////////
	//	constructor
	//////////////////////////////////////////////////////////////////////
	DocumentModificationListener(TextEditor ed) { editor=ed; }

	//////////////////////////////////////////////////////////////////////
	//	actions
	//////////////////////////////////////////////////////////////////////
	public final void changedUpdate(DocumentEvent e)	{ editor.markModifiedOnChange(); }
	/**
	 * Also fired by setText during a load, before loadFile clears the flag again.
	 */
	public final void insertUpdate(DocumentEvent e)		{ editor.markModifiedOnInsert(); }
	public final void removeUpdate(DocumentEvent e)		{ editor.markModifiedOnRemove(); }
}
