/*
 * Renders an audio or video element as a fixed 18-by-18 icon. It extends ImageView but supplies no
 * image URL and no alt text, so ImageView has nothing to load and shows getNoImageIcon. That
 * method picks a bundled audio or video icon by element name, and uses the look-and-feel's
 * missing-image icon when the resource is absent or unreadable.
 */
package de.lorvito.htmledit;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * Media placeholder view.
 */
final class MediaPlaceholderView extends ImageView
{
    /**
     * Reference to the editor kit.
     */
    final HtmlEditorKitImpl kit;

    /**
     * Constructs a receiver.
     * 
     * @param e
     */
    public MediaPlaceholderView(final HtmlEditorKitImpl htmlKit, final Element e)
    {
	super(e);
	this.kit = htmlKit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getMaximumSpan(final int axis)
    {
	// All span getters return 18 on both axes, so layout never stretches or shrinks the view.
	return 18.0f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getMinimumSpan(final int axis)
    {
	return 18.0f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getPreferredSpan(final int axis)
    {
	return 18.0f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setSize(final float w, final float h)
    {
	// The requested size is ignored, so the view stays 18 by 18 whatever w and h are.
	super.setSize(18.0f, 18.0f);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getAltText()
    {
	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Icon getNoImageIcon()
    {

	InputStream iconStream = null;
	// Any name other than "audio" (ignoring case) gets the video icon, since HtmlViewFactory
	// creates this view only for audio and video elements.
	if (this.getElement().getName().compareToIgnoreCase("audio") == 0)
	{
	    iconStream = this.getClass().getResourceAsStream(
		"/de/lorvito/htmledit/audio.png");
	}
	else
	// video
	{
	    iconStream = this.getClass().getResourceAsStream(
		"/de/lorvito/htmledit/video.png");
	}

	// The stream is closed when the icon has been read.
	try (final InputStream stream = iconStream)
	{
	    // A missing resource yields a null stream, which try-with-resources accepts without
	    // closing.
	    if (iconStream == null)
	    {
		return (Icon) UIManager.getLookAndFeelDefaults().get(
		    "html.missingImage");
	    }

	    return new ImageIcon(ImageIO.read(iconStream));
	}
	catch (final IOException e)
	{
	    // A read failure also falls back to the missing-image icon.
	    return (Icon) UIManager.getLookAndFeelDefaults().get(
		"html.missingImage");
	}

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final URL getImageURL()
    {
	return null;
    }
}
