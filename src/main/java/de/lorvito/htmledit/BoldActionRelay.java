package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>BoldActionRelay</CODE>.
 * Forwards the <code>ActionEvent</code> to the editor's bold action.
 * 
 */
final class BoldActionRelay implements ActionListener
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
	BoldActionRelay(final HtmlEditorPanel editor)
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
		// The same event is passed on unchanged, so the bold action sees the original source and
		// command.
		this.editor.boldAction.actionPerformed(evt);
    }
}
