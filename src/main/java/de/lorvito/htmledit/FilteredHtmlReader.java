package de.lorvito.htmledit;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * 
 * The parser callback that forces the contents of a document to conform to the
 * supported tag subset.
 * 
 * 
 */
public final class FilteredHtmlReader extends HTMLDocument.HTMLReader
{
	/**
	 * The target document of the parse.
	 */
	final FilteredHtmlDocument document;

	/**
	 * Standard constructor.
	 * 
	 * @param doc
	 *            Target document of the parse.
	 * @param pos
	 *            Position within the document at which the parse should begin.
	 */
	public FilteredHtmlReader(final FilteredHtmlDocument doc, final int pos)
	{
		// The qualified super call binds this inner reader to doc. The document field is still
		// null while the superclass constructor runs.
		doc.super(pos);
		document = doc;
		// One shared action replaces the default action for each character tag. Start and end tags
		// of STYLE and META are filtered out below before any action is reached.
		final CharacterTagAction characterAction = new CharacterTagAction(this, document);
		registerTag(HTML.Tag.B, characterAction);
		registerTag(HTML.Tag.I, characterAction);
		registerTag(HTML.Tag.EM, characterAction);
		registerTag(HTML.Tag.U, characterAction);
		registerTag(HTML.Tag.S, characterAction);
		registerTag(HTML.Tag.STRIKE, characterAction);
		registerTag(HTML.Tag.BIG, characterAction);
		registerTag(HTML.Tag.SMALL, characterAction);
		registerTag(HTML.Tag.STYLE, characterAction);
		registerTag(HTML.Tag.META, characterAction);
	}

	/**
	 * Called when a start tag is read. The tag is forwarded to the superclass
	 * only if it is in the supported subset; otherwise it is dropped.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public final void handleStartTag(final HTML.Tag tag, final MutableAttributeSet a, final int pos)
	{
		// Only paired start and end tags pass through this filter. Text and simple tags reach the
		// superclass unchanged, so the text inside a dropped tag is kept.
		if (FilteredHtmlDocument.isAllowedTag(tag))
		{
			super.handleStartTag(tag, a, pos);
		}
	}

	/**
	 * Called when an end tag is read. The tag is forwarded to the superclass
	 * only if it is in the supported subset; otherwise it is dropped.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public final void handleEndTag(final HTML.Tag tag, final int pos)
	{
		// This mirrors handleStartTag, so a dropped start tag never has its end tag processed.
		if (FilteredHtmlDocument.isAllowedTag(tag))
		{
			super.handleEndTag(tag, pos);
		}
	}
}
