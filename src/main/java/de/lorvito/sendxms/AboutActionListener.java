/*
 * Forwards each action it receives to the frame's showAbout and ignores the event details; the
 * listener only keeps the frame it was given at construction.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der den Ueber-Dialog anzeigt.
 */
final class AboutActionListener implements ActionListener {

	final SendXmsFrame frame;

	AboutActionListener(SendXmsFrame frame) {
		this.frame = frame;		
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showAbout();		
	}
}
