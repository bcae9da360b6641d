package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>UnderlineActionRelay</CODE>.
 * Forwards the <code>ActionEvent</code> to the editor's underline action.
 * 
 */
final class UnderlineActionRelay implements ActionListener
{
	/**
	 * Reference to the HTML editor.
	 */
	final HtmlEditorPanel editor;

	/**
	 * Constructor.
	 * 
	 * @param editor
	 * 	The HTML editor.
	 */
	UnderlineActionRelay(final HtmlEditorPanel editor)
	{
		this.editor = editor;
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
		// The same event is passed on unchanged, so the underline action sees the original source
		// and command.
		this.editor.underlineAction.actionPerformed(evt);
	}
}
