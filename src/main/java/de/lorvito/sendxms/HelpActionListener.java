/*
 * Forwards each action it receives to the frame's showHelp and ignores the event details; the
 * frame reference is fixed at construction.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der die Hilfe anzeigt.
 */
final class HelpActionListener implements ActionListener {

	final SendXmsFrame frame;

	HelpActionListener(SendXmsFrame frame) {
		this.frame = frame;		
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showHelp();
	}
}
