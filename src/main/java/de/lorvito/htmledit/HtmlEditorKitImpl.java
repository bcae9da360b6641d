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
	public HtmlEditorPanel config;

	/**
	 * The most recently created or attached document.
	 */
	public FilteredHtmlDocument document = null;

	/**
	 * Constructs a receiver.
	 * 
	 */
	public HtmlEditorKitImpl(final HtmlEditorPanel config)
	{
		this.config = config;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Document createDefaultDocument()
	{
		final HtmlEditorKitImpl kit = this;
		// The kit's shared style sheet is added below as a child, so its rules still apply under
		// the new sheet.
		final StyleSheet rv = kit.getStyleSheet();
		StyleSheet defaultStyles = null;
		// message type 1 (formatted text) uses the plain style sheet
		if (kit.config.getMessageType() != 1)
		{
			// Every type except 1 gets FormattingStyleSheet, which renders P and character tags
			// with the CONTENT rule.
			defaultStyles = new FormattingStyleSheet(kit);
		}
		else
		{
			defaultStyles = new StyleSheet();
		}
		defaultStyles.addStyleSheet(rv);
		// Each call replaces kit.document, so the field tracks only the newest document.
		kit.document = new FilteredHtmlDocument(defaultStyles);
		kit.document.setParser(kit.getParser());
		// A non-negative priority lets loading run asynchronously. The threshold makes the reader
		// insert parsed content in batches of 100 tokens.
		kit.document.setAsynchronousLoadPriority(4);
		kit.document.setTokenThreshold(100);
		return kit.document;
	}

	/**
	 * This makes newDoc current both here and in the editor pane. config.editor must already
	 * exist.
	 */
	public final void attachDocument(final FilteredHtmlDocument newDoc)
	{
		this.document = newDoc;
		this.config.editor.setDocument(this.document);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ViewFactory getViewFactory()
	{
		// A new factory is created on each call. It reads the message type from config whenever it
		// builds views.
		return new HtmlViewFactory(this);
	}
}
