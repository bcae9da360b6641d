package de.lorvito.htmledit;

import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * The document model of the editor component. This is just like the
 * superclass except that its reader filters out any tags not included in
 * the supported set.
 * 
 * 
 */
public final class FilteredHtmlDocument extends HTMLDocument
{

	/**
	 * Creates the document with the given style sheet.
	 */
	public FilteredHtmlDocument(StyleSheet styles)
	{
		super(styles);
	}

	/**
	 * Tells whether the tag belongs to the supported subset.
	 */
	public static boolean isAllowedTag(HTML.Tag tag)
	{
		// HtmlViewFactory uses the same list. IMPLIED and CONTENT name the document's implied
		// paragraphs and text runs, and HTML, HEAD and BODY carry the document structure. Removing
		// any of them would drop that structure or hide text.
		if ((tag == HTML.Tag.HTML) || (tag == HTML.Tag.HEAD) || (tag == HTML.Tag.TITLE) || (tag == HTML.Tag.BODY)
				|| (tag == HTML.Tag.IMPLIED) || (tag == HTML.Tag.CONTENT) || (tag == HTML.Tag.P) || (tag == HTML.Tag.BR)
				|| (tag == HTML.Tag.B) || (tag == HTML.Tag.I) || (tag == HTML.Tag.S) || (tag == HTML.Tag.U)
				|| (tag == HTML.Tag.EM) || (tag == HTML.Tag.STRIKE) || (tag == HTML.Tag.BIG) || (tag == HTML.Tag.SMALL)
				|| (tag == HTML.Tag.IMG))
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns a <code>ParserCallback</code> for the document, that ensures
	 * the parsed tags are in the predefined subset.
	 * 
	 * @return the filtered <code>ParserCallback</code>
	 */
	@Override
	public final HTMLEditorKit.ParserCallback getReader(final int pos)
	{
		final FilteredHtmlDocument doc = this;
		// A new reader is created for every parse, starting at pos in this document.
		return new FilteredHtmlReader(doc, pos);
	}
}
