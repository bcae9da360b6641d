package de.lorvito.htmledit;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.CSS;
import javax.swing.text.html.InlineView;

/**
 * Inline view that shows underline and strike-through only if decoration is
 * enabled, and never superscript or subscript.
 *
 */
public final class DecoratedInlineView extends InlineView
{
	/**
	 * Reference to the editor kit.
	 */
	final HtmlEditorKitImpl kit;

	/**
	 * Decoration flag.
	 */
	private boolean decorateText;

	/**
	 * Constructs a receiver.
	 * 
	 * @param e
	 */
	public DecoratedInlineView(final HtmlEditorKitImpl htmlKit, final Element e, final boolean decorate)
	{
		super(e);
		this.kit = htmlKit;
		this.decorateText = decorate;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void setPropertiesFromAttributes()
	{
		// The superclass sets underline and strike-through from the attributes first, and the
		// calls below override them.
		super.setPropertiesFromAttributes();
		final AttributeSet attrSet = super.getAttributes();
		if (!this.decorateText)
		{
			super.setUnderline(false);
			super.setStrikeThrough(false);
		}
		else
		{
			Object texts = attrSet.getAttribute(CSS.Attribute.TEXT_DECORATION);
			// TEXT_DECORATION can hold several values, such as "underline line-through", so each
			// one is found by substring.
			boolean has = (texts != null ? (texts.toString().indexOf("underline") >= 0) : false);
			super.setUnderline(has);
			has = (texts != null ? (texts.toString().indexOf("line-through") >= 0) : false);
			super.setStrikeThrough(has);
		}
		// Superscript and subscript are always turned off, whatever the attributes say.
		super.setSuperscript(false);
		super.setSubscript(false);
	}
}
