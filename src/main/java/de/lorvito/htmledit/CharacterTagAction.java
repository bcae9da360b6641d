package de.lorvito.htmledit;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The <code>CharacterAction</code> class for the
 * <code>HTMLDocument.HTMLReader</code> parser callback.
 * 
 *
 */
final class CharacterTagAction extends HTMLDocument.HTMLReader.CharacterAction
{
    /**
     * Reference to the document.
     */
    final FilteredHtmlDocument document;
    
    /**
     * The parser.
     */
    final FilteredHtmlReader reader;

	/**
	 * CharacterTagAction.
	 * 
	 * @param reader
	 *            The parser callback.
	 * @param doc
	 *            Target document of the parse.
	 */
	CharacterTagAction(final FilteredHtmlReader reader, final FilteredHtmlDocument doc)
	{
		// reader.super() binds this inner action to the reader that calls it. That must be the
		// same reader the action is registered with.
		reader.super();
		this.reader = reader;	
		this.document = doc;
	}

	/**
	 * Process a start tag.
	 * 
	 * @param t
	 *            HTML.Tag of the start tag.
	 * @param attributes
	 *            A set of HTML attributes associated with the current start
	 *            tag.
	 */
	@Override
	public final void start(final HTML.Tag t, final MutableAttributeSet attributes)
	{
		// CharacterAction adds the tag and its attributes to the character attributes of the text
		// that follows.
		super.start(t, attributes);
	}

	/**
	 * Process an end tag.
	 * 
	 * @param t
	 *            Tag of the end tag.
	 */
	@Override
	public final void end(final HTML.Tag t)
	{
		// This removes what start pushed, so every start must be paired with an end.
		super.end(t);
	}
}
