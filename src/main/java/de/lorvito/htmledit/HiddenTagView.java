package de.lorvito.htmledit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * The view of every tag that must not show in the current message type: it takes no space and
 * paints nothing.
 */
final class HiddenTagView extends View
{
	HiddenTagView(final HtmlEditorKitImpl htmlKit, final Element elem)
	{
		super(elem);
	}

	@Override
	public final float getPreferredSpan(final int axis)
	{
		return 0.0f;
	}

	@Override
	public final void paint(final Graphics g, final Shape allocation)
	{
	}

	@Override
	public final Shape modelToView(final int pos, final Shape a, final Position.Bias b)
	{
		final Rectangle r = a.getBounds();
		return new Rectangle(r.x, r.y, 0, r.height);
	}

	@Override
	public final int viewToModel(final float x, final float y, final Shape a, final Position.Bias[] bias)
	{
		bias[0] = Position.Bias.Forward;
		return getStartOffset();
	}
}
