package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>BigActionRelay</CODE>.
 * Forwards the <code>ActionEvent</code> to the editor's
 * <code>bigAction</code>.
 * 
 * @see de.lorvito.htmledit.HtmlEditorPanel#bigAction 
 */
final class BigActionRelay implements ActionListener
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
	BigActionRelay(final HtmlEditorPanel htmlEditorPanel)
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
		// The same event is passed on unchanged, so bigAction sees the original source, command
		// and modifiers.
		this.editor.bigAction.actionPerformed(evt);
	}
}
