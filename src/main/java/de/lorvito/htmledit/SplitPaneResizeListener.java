package de.lorvito.htmledit;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * <CODE>SplitPaneResizeListener</CODE>.
 * Resets the split pane divider when the component is resized.
 * 
 *   
 */
final class SplitPaneResizeListener extends ComponentAdapter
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
	SplitPaneResizeListener (final HtmlEditorPanel editor)
	{
		super ();
		this.editor = editor;
	}
	
	
	/**
	 * Invoked when the component is resized.
	 * <p>
	 * Immediately rearranges the components.
	 */
	@Override
	public final void componentResized(final ComponentEvent evt)
	{
		// On every resize, the divider moves to 80% of the split pane's current size, for example
		// 400 of 500 pixels, replacing any position the user dragged to.
		this.editor.splitPane.setDividerLocation(0.8);
	}

}
