package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>RefreshActionListener</CODE>.
 * Starts a new document in the editor and refreshes it.
 * 
 */
final class RefreshActionListener implements ActionListener
{
	/**
	 * Reference to the HTML editor.
	 */
	final HtmlEditorPanel editor;
	
	/**
	 * Constructor referencing the HTML editor to manage.
	 * 
	 * @param editor
	 * 	The HTML editor panel.
	 */
	RefreshActionListener (final HtmlEditorPanel editor)
	{
		this.editor = editor;
	}
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt)
	{
		// The new document is created first, so refresh then acts on it.
		this.editor.newDocument();
		this.editor.refresh();
	}
}
