package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>ClearActionListener</CODE>.
 * Lets the editor insert an image.
 * 
 * @see de.lorvito.htmledit.ActionDelegateListener#actionPerformed(java.awt.event.ActionEvent)
 * @see de.lorvito.htmledit.ActionDelegateListenerTwo#actionPerformed(java.awt.event.ActionEvent)
 */
final class ClearActionListener implements ActionListener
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
	ClearActionListener(final HtmlEditorPanel htmlEditorPanel)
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
