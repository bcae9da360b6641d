package de.lorvito.htmledit;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * 
 * Special editor kit for creating views which manage the elements based upon
 * their tag type.
 * 
 * 
 */
public final class HtmlEditorKitImpl extends HTMLEditorKit
{
	/**
	 * Reference to the HTML editor.
	 */
	public HtmlEditorPanel editor;

	/**
	 * The most recently created or attached document.
	 */
	public FilteredHtmlDocument document = null;

	/**
	 * Constructs a receiver.
	 * 
	 */
	public HtmlEditorKitImpl(final HtmlEditorPanel editor)
	{
		this.editor = editor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Document createDefaultDocument()
	{
		// The kit's shared style sheet is added below as a child, so its rules still apply under
		// the new sheet.
		final StyleSheet rv = getStyleSheet();
		StyleSheet defaultStyles = null;
		// EMS (formatted text) uses the plain style sheet
		if (editor.getMessageType() != editor.EMS)
		{
			// Every type except EMS gets FormattingStyleSheet, which renders P and character tags
			// with the CONTENT rule.
			defaultStyles = new FormattingStyleSheet(this);
		}
		else
		{
			defaultStyles = new StyleSheet();
		}
		defaultStyles.addStyleSheet(rv);
		// Each call replaces document, so the field tracks only the newest document.
		document = new FilteredHtmlDocument(defaultStyles);
		document.setParser(getParser());
		// A non-negative priority lets loading run asynchronously. The threshold makes the reader
		// insert parsed content in batches of 100 tokens.
		document.setAsynchronousLoadPriority(4);
		document.setTokenThreshold(100);
		return document;
	}

	/**
	 * This makes newDoc current both here and in the editor pane. editor.editor must already
	 * exist.
	 */
	public final void attachDocument(final FilteredHtmlDocument newDoc)
	{
		this.document = newDoc;
		this.editor.editor.setDocument(this.document);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ViewFactory getViewFactory()
	{
		// A new factory is created on each call. It reads the message type from the editor whenever it
		// builds views.
		return new HtmlViewFactory(this);
	}
}
