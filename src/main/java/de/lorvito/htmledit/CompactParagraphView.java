package de.lorvito.htmledit;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.ParagraphView;

/**
 * Paragraph view without line spacing and without top and bottom insets.
 * Paragraphs are left-aligned unless alignment is enabled.
 * 
 */
public final class CompactParagraphView extends ParagraphView
{

	/**
	 * Reference to the editor kit.
	 */
	final HtmlEditorKitImpl kit;

	/**
	 * Whether the paragraph's own alignment is honoured.
	 */
	private boolean alignmentEnabled;

	/**
	 * Constructs a receiver for the element.
	 * 
	 * @param e
	 *            <CODE>Element</CODE>
	 */
	public CompactParagraphView(final HtmlEditorKitImpl htmlKit, final Element e, final boolean alignment)
	{
		super(e);
		this.kit = htmlKit;
		this.alignmentEnabled = alignment;
	}

	/**
	 * Applies the attributes, then removes line spacing and the top and bottom
	 * insets.
	 */
	@Override
	protected final void setPropertiesFromAttributes()
	{
		// Attributes are applied only when the style sheet returns view attributes. Otherwise the
		// properties keep their defaults.
		if (super.getStyleSheet().getViewAttributes(this) != null)
		{
			super.setPropertiesFromAttributes();
			if (!this.alignmentEnabled)
			{
				// When alignment is disabled, any alignment from the attributes is overridden to
				// left.
				super.setJustification(StyleConstants.ALIGN_LEFT);
			}
			super.setLineSpacing(0.0f);
			// Top and bottom insets become 0. Left and right keep the values just set from the
			// attributes.
			super.setInsets((short) 0, super.getLeftInset(), (short) 0, super.getRightInset());
		}
	}
}
