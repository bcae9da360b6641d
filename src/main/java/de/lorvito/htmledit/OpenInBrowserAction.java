package de.lorvito.htmledit;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * <CODE>OpenInBrowserAction</CODE>.
 * <p>
 * Saves the current HTML content to a temporary file and opens it in
 * the desktop browser via <code>java.awt.Desktop</code>.
 * <p>
 * If the content cannot be displayed, an error dialog is shown.
 *  
 */
final class OpenInBrowserAction implements ActionListener
{

	/**
	 * Reference to the HTML editor.
	 */
	final HtmlEditorPanel editor;
	
	/**
	 * Constructor referencing the HTML editor to manage.
	 * 
	 * @param editor
	 * 	The HTML editor panel.
	 */
	OpenInBrowserAction (final HtmlEditorPanel editor)
	{
		this.editor = editor;
	}
	
	/**
	 * Opens the current editor content in a desktop browser.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		File temp;
		try
		{
			// A new temporary file is created on every call. The .html suffix lets the browser
			// treat it as HTML, and the file is deleted only when the JVM exits.
			temp = File.createTempFile("bai", ".html");
			temp.deleteOnExit();
			this.editor.saveFile(temp);
			// Both checks are needed because getDesktop throws when Desktop is unsupported, and a
			// supported Desktop may still lack BROWSE.
			if (Desktop.isDesktopSupported())
			{
				final Desktop desktop = Desktop.getDesktop();
				if (desktop.isSupported(Desktop.Action.BROWSE))
				{
					desktop.browse(temp.toURI());
				}
				else
				{
					JOptionPane.showMessageDialog(null, this.editor.bundle.getString("browserNotSupported"), this.editor.bundle.getString("warning"), JOptionPane.ERROR_MESSAGE);					
				}

			}
			else
			{
				JOptionPane.showMessageDialog(null, this.editor.bundle.getString("browserNotSupported"), this.editor.bundle.getString("warning"), JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (final Exception e)
		{
			// Any failure, including saving the file, shows the same browser warning.
			JOptionPane.showMessageDialog(null, this.editor.bundle.getString("browserNotSupported"), this.editor.bundle.getString("warning"), JOptionPane.ERROR_MESSAGE);
		}

	}
}
