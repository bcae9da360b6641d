package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//////////////////////////////////////////////////////////////////////
//	Event handler action classes
//////////////////////////////////////////////////////////////////////
final class CopyPreviousFrameAction implements ActionListener
{
	//////////////////////////////////////////////////////////////////////
	//	instance
	//////////////////////////////////////////////////////////////////////
	final BitmapEditor	editor;

	//////////////////////////////////////////////////////////////////////
	//	constructor
	//////////////////////////////////////////////////////////////////////
	CopyPreviousFrameAction(BitmapEditor ed) { this.editor=ed; }

	//////////////////////////////////////////////////////////////////////
	//	actions
	//////////////////////////////////////////////////////////////////////
	public final void actionPerformed(ActionEvent e)
	{
		// Clear any earlier status message before acting.
		editor.canvas.bitmap.window.setStatus("",false);

		{
			final Bitmap bm=editor.canvas.bitmap;

			final int frame=editor.canvas.bitmap.currentFrame;
			// Frames are stacked vertically in pixels, each h rows tall; e.g. 40 rows and 4 frames
			// give h=10.
			final int h=bm.rows/bm.frameCount;

			// Frame 1 has no previous frame; playback may have gone back to it since the popup opened.
			if (frame<2) return;

			// copy the previous frame into the current one
			for (int x=0;x<bm.columns;++x)
			{
				for (int y=0;y<h;++y)
				{
				    // currentFrame counts from 1, so frame 3 with h=10 is rows 20..29, filled from
				    // rows 10..19.
				    bm.pixels[h*(frame-1)+y][x] = 
				      bm.pixels[h*(frame-2)+y][x];
				}
			}
		}
		// Redraw so the copied frame shows at once.
		editor.showFrame(editor.canvas.bitmap.currentFrame);
	}
}
