package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>InsertAudioListener</CODE>.
 * Lets the editor insert an audio file.
 * 
 *  @see de.lorvito.htmledit.InsertImageListener#actionPerformed(java.awt.event.ActionEvent)
 */
final class InsertAudioListener implements ActionListener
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
	InsertAudioListener(final HtmlEditorPanel htmlEditorPanel)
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
		// This only starts audio insertion. The event is ignored, so any source can trigger it.
		this.editor.insertAudio();
	}
}
