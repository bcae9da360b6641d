package de.lorvito.htmledit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <CODE>EditorMouseHandler</CODE>.
 * Forwards mouse presses and releases to the editor for popup
 * menu handling.
 * 
 */
final class EditorMouseHandler extends MouseAdapter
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
	EditorMouseHandler(final HtmlEditorPanel htmlEditorPanel)
	{
		super();
		this.editor = htmlEditorPanel;
	}

	/**
	 * Displays the popup menu.
	 * 
	 *{@inheritDoc}
	 */
	@Override
	public final void mousePressed(final MouseEvent e)
	{

		// Both press and release are forwarded because the popup trigger arrives on press on some
		// platforms and on release on others.
		this.editor.showPopupMenu(e);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		this.editor.popupRequested(e);
	}

}
