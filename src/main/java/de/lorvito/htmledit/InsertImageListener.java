package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>InsertImageListener</CODE>.
 * Lets the editor insert an image.
 * 
 * @see de.lorvito.htmledit.InsertAudioListener#actionPerformed(java.awt.event.ActionEvent)
 * @see de.lorvito.htmledit.InsertVideoListener#actionPerformed(java.awt.event.ActionEvent)
 */
final class InsertImageListener implements ActionListener
{

	/**
	 * Reference to the HTML editor.
	 */
	final HtmlEditorPanel editor;

	/**
	 * Constructor.
	 * 
	 * @param htmlEditorPanel
	 * 	The HTML editor.
	 */
	InsertImageListener(final HtmlEditorPanel htmlEditorPanel)
	{
		this.editor = htmlEditorPanel;
	}	
	

	/**
	 * <CODE>ActionEvent</CODE> processing method.
	 * 
	 * @param evt
	 * 	The dispatched event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt)
	{
		// This only starts image insertion. The event is not passed on, so its source and command
		// do not matter.
		this.editor.insertImage();

	}
}
