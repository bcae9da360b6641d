package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>TeletypeActionRelay</CODE>.
 * Forwards the <code>ActionEvent</code> to the editor's
 * <code>teletypeAction</code>.
 * 
 * @see de.lorvito.htmledit.HtmlEditorPanel#teletypeAction 
 */
final class TeletypeActionRelay implements ActionListener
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
	TeletypeActionRelay(final HtmlEditorPanel htmlEditorPanel)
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
		// The same event is passed on unchanged, so teletypeAction sees the original source,
		// command and modifiers of the click.
		this.editor.teletypeAction.actionPerformed(evt);
	}
}
