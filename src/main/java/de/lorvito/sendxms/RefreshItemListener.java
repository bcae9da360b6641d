/*
 * Forwards each action it receives to the frame's refreshActiveTab and ignores the event details;
 * the frame reference is fixed at construction.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der den aktiven Reiter aktualisiert.
 */
final class RefreshItemListener implements ActionListener {

	final SendXmsFrame frame;

	RefreshItemListener(SendXmsFrame frame) {
		this.frame = frame;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.refreshActiveTab();
	}
}
