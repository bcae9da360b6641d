package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectMode8Action implements ActionListener {
	final BitmapEditor	panel;

	SelectMode8Action(final BitmapEditor p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Clears any old status message before the editor switches to mode 8.
		panel.canvas.bitmap.window.setStatus("", false);
		panel.setMode(8);
	}
}
