/*
 * Builds a single-window plain-text editor: the constructor assembles the menu, status label and
 * scrolled text area, then loads the given file in the given encoding. A document listener sets
 * the modified flag on the first edit, and updateTitle mirrors that flag in the status label and
 * in whether Save is enabled. Saving writes the whole text back to the same path and clears the
 * flag; window closing goes through processWindowEvent to confirmClose, which asks before dropping
 * unsaved changes.
 */
package de.lorvito.textedit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import de.lorvito.dialog.AboutDialog;

//////////////////////////////////////////////////////////////////////
//
//	Description: Text editor application
//
//////////////////////////////////////////////////////////////////////

public class TextEditor extends JFrame
{
	//////////////////////////////////////////////////////////////////////
	//	Version
	//////////////////////////////////////////////////////////////////////
    private String appTitle		= "TextEdit V1.0";

	//////////////////////////////////////////////////////////////////////
	//	Other attributes
	//////////////////////////////////////////////////////////////////////
	private ResourceBundle	bundle			= ResourceBundle.getBundle("de.lorvito.textedit.TextEditRes");
	private JLabel			statusLabel		= new JLabel();
	private BorderLayout	borderLayout	= new BorderLayout();
	private JScrollPane		scrollPane		= new JScrollPane();
	private JTextArea		textArea		= new JTextArea();
	/**
	 * Set by the constructor and again by a successful load; saveFile always writes back to it.
	 */
	private String			filePath		= null;
	boolean					modified		= false;
	private Document		document;
	private boolean			exitOnClose		= false;
	private String			encoding		= "UTF8";
	private JMenuItem		saveItem;

	//////////////////////////////////////////////////////////////////////
	//	this is the constructor
	//////////////////////////////////////////////////////////////////////
	public TextEditor(String filePath,String encoding)
	{
		// Makes the frame deliver window events to processWindowEvent, which is where closing is
		// intercepted.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try
		{
			// Any exception during construction is printed by the catch at the end, and the frame
			// is then left unshown.
			this.encoding=new String(encoding);

			this.filePath=filePath;

			{
				List<Image> l=new ArrayList<Image>();

				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai16.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai24.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai32.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai48.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai64.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai128.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai256.png")));
				l.add(Toolkit.getDefaultToolkit().createImage(TextEditor.class.getResource("/de/lorvito/images/bai512.png")));

				this.setIconImages(l);
			}

			//////////////////////////////////////////////////////////////////////
			//	Menu
			//////////////////////////////////////////////////////////////////////
			{
				JMenuBar	menuBar;
				JMenu		fileMenu, helpMenu;
				JMenuItem	exitItem, aboutItem;

				fileMenu	= new JMenu();
				menuBar		= new JMenuBar();
				// Kept in a field because updateTitle enables and disables it, so it must exist
				// before updateTitle first runs below.
				saveItem	= new JMenuItem();
				exitItem	= new JMenuItem();
				helpMenu	= new JMenu();
				aboutItem	= new JMenuItem();

				fileMenu.setText(bundle.getString("file"));
				exitItem.setText(bundle.getString("exit"));
				saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
				saveItem.setText(bundle.getString("save"));
				helpMenu.setText(bundle.getString("help"));
				aboutItem.setText(bundle.getString("about"));

				saveItem.addActionListener(new SaveAction(this));
				exitItem.addActionListener(new ExitAction(this));
				aboutItem.addActionListener(new AboutAction(this));

	System.out.println("debug1");

				fileMenu.add(saveItem);
				fileMenu.addSeparator();
				fileMenu.add(exitItem);
				menuBar.add(fileMenu);

				helpMenu.add(aboutItem);
				menuBar.add(helpMenu);

	System.out.println("debug2");

				setJMenuBar(menuBar);

	System.out.println("debug3");

				addWindowListener(new FocusOnOpenListener(this));
			}

			{
				document		= textArea.getDocument();

				getContentPane().setLayout(borderLayout);
				// The close button does nothing by itself; processWindowEvent calls confirmClose,
				// which disposes or exits only when allowed.
				setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				setTitle(appTitle + " (c) Example Software");
				statusLabel.setText(" ");
				textArea.setWrapStyleWord(true);
				// Registered before loadFile, so the setText there fires insert events and sets
				// modified; loadFile clears the flag again afterwards.
				document.addDocumentListener(new DocumentModificationListener(this));

				getContentPane().add(statusLabel, BorderLayout.SOUTH);
				getContentPane().add(scrollPane, BorderLayout.CENTER);
				scrollPane.getViewport().add(textArea, null);

				updateTitle();
				loadFile(filePath);

				{
					Dimension d=Toolkit.getDefaultToolkit().getScreenSize();

					// Integer division comes first: a 1920x1080 screen gives a 1280x720 window
					// placed at x 640 on the top edge.
					setSize(d.width/3*2, d.height/3*2);
					setLocation(d.width/3, 0);
				}
			}

			validate();
			setVisible(true);
		}

		catch(Exception ex) { ex.printStackTrace(); }
	}

	final void focusTextArea()				{ textArea.requestFocus(); }

	final void showAboutDialog()
	{
		AboutDialog d=new AboutDialog(this,appTitle);

		Dimension aboutSize=d.getPreferredSize();
		Dimension frameSize=getSize();
		Point location=getLocation();

		// Centres the modal dialog on the frame: a 1280x720 frame at (640,0) and a 400x300 dialog
		// give (1080,210).
		d.setLocation
		(
			(frameSize.width - aboutSize.width)/2 + location.x,
			(frameSize.height - aboutSize.height)/2 + location.y
		);

		d.setModal(true);
		d.setVisible(true);
	}

	//////////////////////////////////////////////////////////////////////
	//	Try to load a file
	//////////////////////////////////////////////////////////////////////
	private void loadFile(String fileName)
	{
		try
		{
			FileInputStream input;
			BufferedReader r;
			// The buffer is sized from the file's byte length; read counts the characters actually
			// decoded, and only those become the text.
			int len=(int)(new File(fileName)).length(),read=0;
			char[] c=new char[len];
			byte[] utf8Header=new byte[3];

			input=new FileInputStream(fileName);

			// If these bytes are EF BB BF, the UTF-8 byte order mark, the stream stays past them;
			// any other start, even a file under three bytes, reopens at byte 0.
			input.read(utf8Header,0,3);	// read first three bytes (could be UTF8 header)

			if	(
					utf8Header[0]!=(byte)0xef
					||
					utf8Header[1]!=(byte)0xbb
					||
					utf8Header[2]!=(byte)0xbf
				)
			{ // no header, read again from the start

				input.close();
				input=new FileInputStream(fileName);
			}

			// Decodes with the constructor's encoding; the loop below fills the buffer from offset
			// read while the reader reports ready.
			r=new BufferedReader(new InputStreamReader(input, encoding));

			while (r.ready()) read+=r.read(c,read,len-read);

			r.close();

			textArea.setText(new String(c,0,read));
			textArea.setCaretPosition(0);
			// filePath and the flag change only after the whole read succeeded; on IOException
			// only the status label reports the error.
			filePath=fileName;
			modified=false;
			updateTitle();
		}

		catch (IOException ex) { statusLabel.setText(bundle.getString("errorOpenFile") + fileName); }
	}

	//////////////////////////////////////////////////////////////////////
	//	Try to save the file
	//////////////////////////////////////////////////////////////////////
	final boolean saveFile()
	{
		try
		{
			FileOutputStream output;

			// Overwrites the file with the whole text in the editor's encoding; no byte order mark
			// is written, even if one was skipped on load.
			output=new FileOutputStream(filePath);
			try { output.write(textArea.getText().getBytes(encoding)); }
			finally { output.close(); }
			// Cleared only after the write and close succeeded, so a failed save leaves the text
			// marked as modified.
			modified=false;
			updateTitle();

			// Calls the superclass handler directly, so the WINDOW_OPENED event reaches the
			// registered window listeners, including FocusOnOpenListener, without passing through
			// this class's override.
			super.processWindowEvent(new WindowEvent(this,WindowEvent.WINDOW_OPENED));

			return true;
		}

		catch (IOException ex)
		{
			statusLabel.setText(bundle.getString("errorSaveFile") + filePath);
		}

		return false;
	}

	//////////////////////////////////////////////////////////////////////
	//	Update title (file name and modification indicator)
	//////////////////////////////////////////////////////////////////////
	private void updateTitle()
	{
		String title;

		// The status label, not the frame title, shows the name: a modified a.txt reads a.txt *.
		if (filePath==null) title=bundle.getString("unnamed"); else title=filePath;
		if (modified) title=title+" *";

		statusLabel.setText(title);
		saveItem.setEnabled(modified);
	}

	//////////////////////////////////////////////////////////////////////
	//	Close or exit the application (provide options to save changes)
	//////////////////////////////////////////////////////////////////////
	final void confirmClose()
	{
		boolean close;

		// Unmodified text closes at once; otherwise Yes closes only if saving succeeds, No
		// discards, and Cancel or closing the dialog keeps the window.
		if (!modified) close=true;
		else switch (JOptionPane.showConfirmDialog(	this, bundle.getString("saveChanges"), "TextEdit",
													JOptionPane.YES_NO_CANCEL_OPTION)
		)
		{
			case JOptionPane.YES_OPTION:	close=saveFile(); break;
			case JOptionPane.NO_OPTION:		close=true; break;
			default:						close=false;
		}

		if (close)
		{
			// With exitOnClose set the whole JVM ends here; otherwise only this frame is disposed.
			if (exitOnClose) System.exit(0);

			dispose();
		}
	}

	//////////////////////////////////////////////////////////////////////
	//	Standard method to process window events
	//////////////////////////////////////////////////////////////////////
	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass runs first so window listeners see WINDOW_CLOSING before the save prompt.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) confirmClose();
	}

	//////////////////////////////////////////////////////////////////////
	//	Detect changes and updates
	//////////////////////////////////////////////////////////////////////
	final void markModifiedOnChange()		{ if (!modified) { modified=true; updateTitle(); } }
	/**
	 * All three change kinds act alike: only the first change after a load or save sets the flag
	 * and refreshes the label; later ones skip updateTitle.
	 */
	final void markModifiedOnInsert()		{ if (!modified) { modified=true; updateTitle(); } }
	final void markModifiedOnRemove()		{ if (!modified) { modified=true; updateTitle(); } }
}
