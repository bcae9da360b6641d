package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der die Konfiguration speichert und das Programm beendet.
 */
final class ExitActionListener implements ActionListener {

	/**
	 * The frame that saves its configuration and exits; set once and never changed.
	 */
	final SendXmsFrame frame;

	ExitActionListener(SendXmsFrame frame) {
		this.frame = frame;		
	}

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        this.frame.saveConfigAndExit();
    }
}
