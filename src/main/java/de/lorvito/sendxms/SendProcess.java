package de.lorvito.sendxms;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

/**
 * A thread that executes the sending process. The process is started and a separate ProcessWatcher thread waits
 * for its exit code, while this thread copies any output from the process' stdout into the send log of the window.
 * When the output has ended, the temporary file is deleted and the sendthread reference of the window is cleared.
 * 
 * Argument encoding: the first argument, i.e. the command to be executed itself, is copied using the platform's
 * default encoding. Every further argument is converted to its UTF8 bytes, which are turned into a string again.
 * If that fails, the argument is copied unchanged.
 */
final class SendProcess extends Thread {
	/**
	 * Arguments after the first are UTF-8 bytes decoded with the platform default charset, so they
	 * come through unchanged only where that default is UTF-8.
	 */
	String[] command;			//! the actual command to be executed
	ResourceBundle messages = ResourceBundle.getBundle("de.lorvito.sendxms.SendXMSRes");
	File tempFile;				//! the file to delete after execution has finished
	boolean verbose;
	boolean playSounds;
	SendXmsFrame window;

	Process process = null;
	Thread waiter = null;				//! a separate thread that waits for the process to terminate and reports its exit code

	/**
	 * The constructor provides its own re-encoded copy of the command to execute.
	 * @param window the SendXmsFrame window with which the main thread communicates
	 * @param args the command and its arguments; the list must be terminated by a null element
	 * @param f the file to delete after execution has finished; the null pointer is an admissible value
	 */
	public SendProcess(SendXmsFrame window,String[] args,File f, boolean verbose, boolean playSounds) {
		super();
		this.window = window;
		this.tempFile = f;
		this.verbose = verbose;
		this.playSounds = playSounds;
		
		int i;
		
		// Counts entries up to the null terminator; an array without a null element throws
		// ArrayIndexOutOfBoundsException here.
		for (i = 0; args[i] != null; i++) {
			;
		}
		
		// Post-decrement sizes the array to the count, then leaves i at the last index: {"cmd",
		// "a", null} gives length 2 and i = 1.
		this.command = new String[i--];
		
		for (; i >= 0; i--) {
			try {
				if (i == 0) {
					this.command[i] = new String(args[i].getBytes());
				}
				else {
					this.command[i] = new String(args[i].getBytes("UTF8"));
				}
			}
			catch (Exception se) {
				this.command[i] = new String(args[i]);
			}
		}
	}

	/**
	 * Execute the process given in the constructor.
	 */
	@Override
	public final void run() {
		// Clear log window and update tab visibility -- no messages yet!
		window.sendLogArea.setText(""); //$NON-NLS-1$

		window.updateTabVisibility();
		// Execute process
		try {
			// ProcessWatcher reads the process through window.sendThread, so it is assigned before
			// the watcher is started.
			process = Runtime.getRuntime().exec(this.command, window.settings.toEnvironmentStrings());
			window.updateSendButton();
		
			waiter = new ProcessWatcher(window, verbose, playSounds);
			waiter.start(); //!< thread for waiting for process termination
			
			// Display process' stdout message, if present
			BufferedReader stdout = new BufferedReader(new InputStreamReader(this.process.getInputStream(), "UTF8")); //$NON-NLS-1$
			String line;
			while ((line = stdout.readLine()) != null) {
				// Empty lines are dropped from the log.
				if (line.length() > 0) {
					window.sendLogArea.append(line+"\n");
					window.validate();
					// Keeps the newest output visible after each appended line.
					window.sendScroll.getVerticalScrollBar().setValue(window.sendScroll.getVerticalScrollBar().getMaximum());
				}
			}
			stdout.close();
		}
		catch (IOException e) {
			// Reached if exec fails or reading stdout fails; the temp file is still deleted and
			// the references cleared below.
			window.setStatus(messages.getString("SendXMS_kann_nicht"), true);
		}
		// Delete temporary file, if requested
		if (tempFile != null) {
			tempFile.delete();
		}

		this.waiter = null;
		this.process = null;
		window.sendThread = null;
		window.updateSendButton();
	}
}
