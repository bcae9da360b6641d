package de.lorvito.sendxms;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ResourceBundle;

/**
 * This separate thread independently waits for the process's exit code and reports it to the user after that, by setting
 * a status text and emitting a sound if configured that way, too.
 */
final class ProcessWatcher extends Thread {
	ResourceBundle messages = ResourceBundle.getBundle("de.lorvito.sendxms.SendXMSRes");
	boolean verbose;
	boolean playSounds;
	SendXmsFrame window;
	
	public ProcessWatcher(SendXmsFrame window, boolean verbose, boolean playSounds) {
		this.window = window;
		this.verbose = verbose;
		this.playSounds = playSounds;
	}
	
	/**
	 * Wait for the process to exit (blocking) and then report the return code by setting the GUI status line. This is done in a separate thread to execute the I/O copy in parallel.
	 * The sound applause or boo is played after that, if configured.
	 */
	@Override
	public final void run() {
		try {
			byte exitCode;
			// Wait for process to terminate and decide which message to display to user
			if ((exitCode = (byte)(window.sendThread.process.waitFor() & 0xFF)) > 0) { //!< number of SMS messages successfully sent
				if (verbose) { // number of sent messages
					window.setStatus(exitCode + messages.getString("Nachricht_en"), false); //$NON-NLS-1$
				}
				else {
					window.setStatus(exitCode + messages.getString("Nachricht_en1"), false); //$NON-NLS-1$
				}
				if (playSounds) { // Clap hands!
					playClip(SendXmsFrame.class.getResource("/de/lorvito/audio/applause.wav"));
				}
			}
			else if (exitCode == 0) {
				if (verbose) { // nothing sent
					window.setStatus(messages.getString("keine_Nachrichten"), true); //$NON-NLS-1$
				}
				else { // nothing sent
					window.setStatus(messages.getString("Nachricht_NICHT"), true); //$NON-NLS-1$
				}
			}
			else { // Error code, looked up in sendxms.err
				reportError((int)exitCode);
				// Code -124 is reported like any other error but never plays the boo sound.
				if (exitCode != (byte)-124 && playSounds) { // Boo!
					playClip(SendXmsFrame.class.getResource("/de/lorvito/audio/boo.wav")); //$NON-NLS-1$
				}
			}
		}
		catch (InterruptedException ie) {
			// interrupted while waiting: report nothing
		}
	}
	
	private void reportError(int numericError) {
		// Only negative codes are looked up; run() calls this only for those.
		if (numericError < 0) {
			String errorText = ""; //$NON-NLS-1$
			try {
				// sendxms.err is read from the directory in the "SendXMS" setting, or from the
				// working directory if it is unset.
				File errorFile = new File(window.settings.getValue("SendXMS", System.getProperty("user.dir", "."))+System.getProperty("file.separator")+"sendxms.err"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				FileInputStream fis = new FileInputStream(errorFile);
				byte[] bom = new byte[3];
				// Skips a UTF-8 byte order mark; without one, or in a file under 3 bytes, the
				// stream is reopened to read from the start.
				fis.read(bom, 0, 3);
				if (bom[0] != (byte)0xEF || bom[1] != (byte)0xBB || bom[2] != (byte)0xBF) {
					fis.close();
					fis = new FileInputStream(errorFile);
				}
				BufferedReader berr = new BufferedReader(new InputStreamReader(fis, "UTF8"));
				String zeile;
				// Starts at 1, never a negative code, so the loop runs until the matching line is
				// found or the file ends.
				int currentError = 1;
				try {
					while ((zeile = berr.readLine()) != null && (currentError != numericError)) {
						if (zeile.length() > 0) {
							try {
								// Line layout: code in the first 5 characters, text from index 6
								// on. A shorter line is skipped like an unparsable one.
								if ((currentError = Integer.parseInt(zeile.substring(0, 5).trim(), 10)) == numericError) {
									errorText = ", <"+zeile.substring(6, zeile.length()).trim()+">";
								}
							}
							catch (NumberFormatException | IndexOutOfBoundsException nfe) {
								// Unparsable lines reset the code so the search goes on.
								currentError = 1;
							}
						}
					}
				}
				catch (IOException ioe) {
					// stop reading on I/O errors
				}
				try {
					berr.close();
					fis.close();
				}
				catch (IOException ioe) {
					// ignore errors on close
				}
			}
			catch (Exception fnf) {
				// no error text available
			}
			// The status is set even when no text was found, showing only "ERR=" and the code.
			window.setStatus("ERR="+numericError+errorText, true); //$NON-NLS-1$
		}
	}
	
	private static void playClip(URL clipUrl) {
		if (clipUrl != null) {
			AudioClip clip = Applet.newAudioClip(clipUrl);

			if (clip != null) {
				// run() is called directly, so the clip plays on this watcher thread.
				new AudioPlayerThread(clip).run();
			}
		}
	}
}
