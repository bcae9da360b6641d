package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAction implements ActionListener
{
	//////////////////////////////////////////////////////////////////////
	//	instance
	//////////////////////////////////////////////////////////////////////
	final BitmapEditor	editor;

	//////////////////////////////////////////////////////////////////////
	//	constructor
	//////////////////////////////////////////////////////////////////////
	ResetAction(BitmapEditor ed) { this.editor=ed; }

	//////////////////////////////////////////////////////////////////////
	//	actions
	//////////////////////////////////////////////////////////////////////
	public final void actionPerformed(ActionEvent e)
	{
		editor.canvas.bitmap.window.setStatus("",false);

		// Frame numbers start at 1; the first frame is set before the resize, which keeps the
		// current size and redraws the frame label.
		editor.canvas.bitmap.currentFrame=1;
		editor.canvas.bitmap.resize(editor.canvas.bitmap.columns,editor.canvas.bitmap.rows);
	}
}
