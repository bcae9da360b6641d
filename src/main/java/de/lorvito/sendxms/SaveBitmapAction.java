/*
 * Runs the bitmap save command with the same chooser setup as the load action: the status text is
 * cleared, the editor's shared file chooser is limited to files with one filter picked from the
 * bitmap's mode, and its title and tooltips come from the save entries of the bundle. On approval
 * the canvas bitmap is saved to the selected path.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class SaveBitmapAction implements ActionListener
{
	//////////////////////////////////////////////////////////////////////
	//	instance
	//////////////////////////////////////////////////////////////////////
	final BitmapEditor	editor;

	//////////////////////////////////////////////////////////////////////
	//	constructor
	//////////////////////////////////////////////////////////////////////
	SaveBitmapAction(BitmapEditor ed) { this.editor=ed; }

	//////////////////////////////////////////////////////////////////////
	//	actions
	//////////////////////////////////////////////////////////////////////
	public final void actionPerformed(ActionEvent e)
	{
		editor.canvas.bitmap.window.setStatus("",false);

		editor.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		editor.fileChooser.resetChoosableFileFilters();

		// Modes 7, 8 and 9 select GifFileFilter; any other mode falls to PngFileFilter.
		switch (editor.canvas.bitmap.mode)
		{
			case 7:
			case 8:
			case 9:
			{
				GifFileFilter f;

				editor.fileChooser.addChoosableFileFilter
				(
					f=new GifFileFilter(editor)
				);
				editor.fileChooser.setFileFilter(f);
			} break;

			default:
			{
				PngFileFilter f;

				editor.fileChooser.addChoosableFileFilter
				(
					f=new PngFileFilter(editor)
				);
				// Selecting the added filter makes it the active one rather than the accept-all
				// filter.
				editor.fileChooser.setFileFilter(f);
			} break;
		}

		editor.fileChooser.setDialogTitle(editor.bundle.getString("BitmapSaveTooltip"));

		editor.fileChooser.setToolTipText(editor.bundle.getString("BitmapSaveTooltip"));
		editor.fileChooser.setApproveButtonToolTipText(editor.bundle.getString("BitmapSaveTooltip"));

		if (JFileChooser.APPROVE_OPTION==editor.fileChooser.showDialog(null,editor.bundle.getString("BitmapSave")))
		{
			editor.canvas.bitmap.save(editor.fileChooser.getSelectedFile().getPath(),true);
		}
	}
}
