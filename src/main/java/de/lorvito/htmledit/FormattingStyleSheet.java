package de.lorvito.htmledit;

import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Style sheet that renders paragraph and character formatting tags like
 * plain content.
 *
 */
public final class FormattingStyleSheet extends StyleSheet
{
	/**
	 * Reference to the editor kit.
	 */
	final HtmlEditorKitImpl kit;

	/**
	 * Constructs a receiver.
	 */
	public FormattingStyleSheet(final HtmlEditorKitImpl htmlKit)
	{
		super();
		this.kit = htmlKit;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Style getRule(final HTML.Tag t, final Element e)
	{
		// P and the character tags get the CONTENT rule, so their default style rules, such as
		// bold or margins, are not applied. All other tags keep their own rule.
		if ((t == HTML.Tag.P) || (t == HTML.Tag.B) || (t == HTML.Tag.I) || (t == HTML.Tag.EM)
				|| (t == HTML.Tag.U) || (t == HTML.Tag.S) || (t == HTML.Tag.STRIKE) || (t == HTML.Tag.SMALL)
				|| (t == HTML.Tag.BIG))
		{
			return super.getRule(HTML.Tag.CONTENT, e);
		}
		return super.getRule(t, e);
	}
}
