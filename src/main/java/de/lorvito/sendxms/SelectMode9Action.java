/*
 * Switches the bitmap editor it holds to mode 9 whenever an action fires, leaving the window's
 * status text unchanged.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectMode9Action implements ActionListener {
	final BitmapEditor	panel;

	SelectMode9Action(final BitmapEditor p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Each click switches the editor to mode 9.
		panel.setMode(9);
	}
}
