package de.lorvito.htmledit;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * 
 * View factory for the HTML editor component.
 * <p>
 * SMS suppresses images and audio, EMS enables character decoration
 * and paragraph alignment, MMS additionally allows video.
 * 
 */
public final class HtmlViewFactory extends HTMLEditorKit.HTMLFactory implements ViewFactory
{
	/**
	 * Reference to the editor kit.
	 */
	final HtmlEditorKitImpl kit;

	/**
	 * Constructs a receiver.
	 * 
	 * @param htmlKit
	 *            The editor kit.
	 */
	public HtmlViewFactory(final HtmlEditorKitImpl htmlKit)
	{
		super();
		this.kit = htmlKit;
	}

	/**
	 * Creates a new view based upon the tag in the <CODE>Element</CODE>
	 * argument.
	 * 
	 * @param elem
	 *            <CODE>Element</CODE>
	 * @return <CODE>View</CODE>
	 */
	@Override
	public final View create(final Element elem)
	{
		// Elements whose name is not an HTML.Tag fall through to the default factory.
		Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
		final boolean result = (o instanceof HTML.Tag);
		if (result)
		{
			final HTML.Tag kind = (HTML.Tag) o;
			final boolean isUnknown = (o instanceof HTML.UnknownTag);
			if (isUnknown)
			{
				// The closing part of an unknown tag is its own element, marked with ENDTAG, and
				// it always gets a HiddenTagView.
				final boolean hasEndTag = (elem.getAttributes().getAttribute(HTML.Attribute.ENDTAG) != null);
				if (hasEndTag)
				{
					return new HiddenTagView(this.kit, elem);
				}
				else if (elem.getName().compareToIgnoreCase("video") == 0)
				{
					// Video gets a placeholder only in MMS. Audio gets one in every type except
					// SMS. Both names are matched ignoring case.
					if (kit.editor.getMessageType() == kit.editor.MMS)
					{
						return new MediaPlaceholderView(this.kit, elem);
					}
					return new HiddenTagView(this.kit, elem);
				}
				else if (elem.getName().compareToIgnoreCase("audio") == 0)
				{
					if (kit.editor.getMessageType() == kit.editor.SMS)
					{
						return new HiddenTagView(this.kit, elem);
					}
					return new MediaPlaceholderView(this.kit, elem);
				}
			}
			else // is a known tag
			{
				if (kind == HTML.Tag.IMG)
				{
					// Images get the default view in every type except 0.
					if (kit.editor.getMessageType() == kit.editor.SMS)
					{
						return new HiddenTagView(this.kit, elem);
					}
					return super.create(elem);
				}
				else if (kind == HTML.Tag.CONTENT)
				{
					// Decoration and paragraph alignment are enabled only in EMS.
					return new DecoratedInlineView(this.kit, elem, kit.editor.getMessageType() == kit.editor.EMS);
				}
				else if (kind == HTML.Tag.P)
				{
					return new CompactParagraphView(this.kit, elem, kit.editor.getMessageType() == kit.editor.EMS);
				}
				else if (FilteredHtmlDocument.isAllowedTag(kind))
				{
					return super.create(elem);
				}
				else // remove tag
				{
					// Known tags outside the allowed set get a HiddenTagView instead of
					// their normal view.
					return new HiddenTagView(this.kit, elem);
				}
			}
			// Any other unknown tag gets the default view.
			return super.create(elem);
		}
		else
		{
			return super.create(elem);
		}
	}
}
