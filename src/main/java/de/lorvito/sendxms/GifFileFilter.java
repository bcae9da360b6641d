/*
 * Lets a Swing file chooser list only directories and files ending in .gif, matched
 * case-insensitively. Directories pass so the user can still browse into them.
 */
package de.lorvito.sendxms;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class GifFileFilter extends FileFilter {
	final BitmapEditor	panel;

	public GifFileFilter(final BitmapEditor panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean accept(final File f) {
		if (f.isDirectory())
			return true;
		else if (f.getPath().toLowerCase().endsWith(".gif"))
			return true;
		else
			return false;
	}

	@Override
	public final String getDescription() {
		return "*.gif";
	}

}
