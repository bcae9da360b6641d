package de.lorvito.htmledit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <CODE>CenterAlignActionRelay</CODE>.
 * Forwards the <code>ActionEvent</code> to the editor's
 * <code>centerAlignAction</code>.
 * 
 * @see de.lorvito.htmledit.HtmlEditorPanel#centerAlignAction 
 */
final class CenterAlignActionRelay implements ActionListener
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
	CenterAlignActionRelay(final HtmlEditorPanel htmlEditorPanel)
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
		// The same event is passed on unchanged, so centerAlignAction sees the original source,
		// command and modifiers of the click.
		this.editor.centerAlignAction.actionPerformed(evt);
	}
}
