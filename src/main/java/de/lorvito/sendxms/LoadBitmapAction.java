/*
 * Runs the bitmap load command: clears the status text, prepares the editor's file chooser for a
 * single file with one filter chosen by the bitmap's mode, and on approval loads the selected path
 * into the canvas bitmap and repaints the window's graphic panel. The chooser is shared with the
 * save action, so each call resets its settings first.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class LoadBitmapAction implements ActionListener
{
	//////////////////////////////////////////////////////////////////////
	//	instance
	//////////////////////////////////////////////////////////////////////
	final BitmapEditor	editor;

	//////////////////////////////////////////////////////////////////////
	//	constructor
	//////////////////////////////////////////////////////////////////////
	LoadBitmapAction(BitmapEditor ed) { this.editor=ed; }

	//////////////////////////////////////////////////////////////////////
	//	actions
	//////////////////////////////////////////////////////////////////////
	public final void actionPerformed(ActionEvent e)
	{
		editor.canvas.bitmap.window.setStatus("",false);

		editor.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Drops filters left by an earlier load or save.
		editor.fileChooser.resetChoosableFileFilters();

		// Modes 7, 8 and 9 get GifFileFilter; every other value gets PngFileFilter.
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
				editor.fileChooser.setFileFilter(f);
			} break;
		}

		editor.fileChooser.setDialogTitle(editor.bundle.getString("BitmapLoadTooltip"));

		editor.fileChooser.setToolTipText(editor.bundle.getString("BitmapLoadTooltip"));
		editor.fileChooser.setApproveButtonToolTipText(editor.bundle.getString("BitmapLoadTooltip"));

		// Cancel or closing the dialog leaves the bitmap unchanged.
		if (JFileChooser.APPROVE_OPTION==editor.fileChooser.showDialog(null,editor.bundle.getString("BitmapLoad")))
		{
			editor.canvas.bitmap.load(editor.fileChooser.getSelectedFile().getPath());
			editor.canvas.bitmap.window.graphicPanel.paint(editor.canvas.bitmap.window.graphicPanel.getGraphics());
		}
	}
}
