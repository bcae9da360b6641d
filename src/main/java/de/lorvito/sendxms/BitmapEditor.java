package de.lorvito.sendxms;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

/**
 * Controller of the picture editor in the Grafik tab. It sets the bitmap's mode and size, draws
 * cells with the mouse, steps and plays the frames, and offers the picture actions in a popup menu
 * on the grid and on the preview.
 */
public final class BitmapEditor implements MouseListener, MouseMotionListener, Observer, ActionListener
{
	//////////////////////////////////////////////////////////////////////
	//	instance
	//////////////////////////////////////////////////////////////////////
	final GridPanel			canvas;
	final JFileChooser		fileChooser;
	final ResourceBundle	bundle		= ResourceBundle.getBundle("de.lorvito.sendxms.SendXMSRes");
	final JPopupMenu		popupMenu	= new JPopupMenu();
	/**
	 * The colour a press gave its cell; dragging paints it on.
	 */
	Color					paintColor	= Color.black;
	/**
	 * Playback: the timer, the next frame to show and the frame shown before.
	 */
	Timer					timer		= new Timer(250, this);
	int						playFrame, frameBefore;

	//////////////////////////////////////////////////////////////////////
	//	constructor
	//////////////////////////////////////////////////////////////////////
	public BitmapEditor(String folder, GridPanel canvas)
	{
		this.canvas = canvas;
		this.fileChooser = new JFileChooser(folder);
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		canvas.bitmap.addObserver(this);
	}

	/**
	 * Width, frame height and frame count of mode m: 0 group logo 72x14, 1 and 2 operator logo
	 * 72x14 and 78x21, 3 picture message 72x28, 4 and 5 EMS picture 16x16 and 32x32, 6 EMS picture
	 * and 10 Siemens picture imageWidth x imageHeight, 7 and 8 EMS animation of 4 frames 8x8 and
	 * 16x16, 9 EMS animation of frameScale frames imageWidth x imageHeight.
	 */
	final int[] sizeOf(int m)
	{
		final Bitmap bm = canvas.bitmap;
		switch (m)
		{
			case 0:
			case 1:		return new int[] { 72, 14, 1 };
			case 2:		return new int[] { 78, 21, 1 };
			case 3:		return new int[] { 72, 28, 1 };
			case 4:		return new int[] { 16, 16, 1 };
			case 6:
			case 10:	return new int[] { bm.imageWidth, bm.imageHeight, 1 };
			case 7:		return new int[] { 8, 8, 4 };
			case 8:		return new int[] { 16, 16, 4 };
			case 9:		return new int[] { bm.imageWidth, bm.imageHeight, bm.frameScale };
			default:	return new int[] { 32, 32, 1 };
		}
	}

	/**
	 * The mode's name and size, for example "EMS animation 4 x 8x8".
	 */
	final String describe(int m)
	{
		final int[] size = sizeOf(m);
		return bundle.getString("BitmapMode" + m) + " " + (size[2] > 1 ? size[2] + " x " : "") + size[0] + "x" + size[1];
	}

	/**
	 * Sets mode, frame count and size, goes to frame 1 and shows only the Grafik-tab fields that
	 * sendMessage reads for the mode.
	 */
	public final void setMode(int m)
	{
		final Bitmap bm = canvas.bitmap;
		final SendXmsFrame window = bm.window;
		final int[] size = sizeOf(m);
		timer.stop();
		bm.mode = m;
		bm.frameCount = size[2];
		bm.currentFrame = 1;
		// Rows hold all frames stacked; the editor redraws both views on the resize's update.
		bm.resize(size[0], size[1] * size[2]);
		window.imageTop.setText(describe(m));
		window.carrierCombo.setVisible(m == 1 || m == 2);
		window.mccField.setVisible(m == 1 || m == 2);
		window.mncField.setVisible(m == 1 || m == 2);
		window.bitmapTextField.setVisible(m >= 3 && m <= 9);
		window.graphicHolderPanel.validate();
	}

	/**
	 * Frame n (from 1) becomes current; grid, preview and frame label are redrawn.
	 */
	public final void showFrame(int n)
	{
		canvas.bitmap.currentFrame = n;
		mouseMoved(null);
		canvas.repaint();
		canvas.bitmap.window.previewPanel.repaint();
	}

	/**
	 * Shows every frame once in turn, then the frame shown before.
	 */
	public final void playAnimation()
	{
		frameBefore = canvas.bitmap.currentFrame;
		playFrame = 1;
		timer.start();
	}

	//////////////////////////////////////////////////////////////////////
	//	actions
	//////////////////////////////////////////////////////////////////////
	/**
	 * One step of the playback timer.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		if (playFrame <= canvas.bitmap.frameCount)
			showFrame(playFrame++);
		else
		{
			timer.stop();
			showFrame(frameBefore);
		}
	}

	/**
	 * Whole-bitmap changes come as unmarked updates, which the grid and the preview ignore; both
	 * are laid out and redrawn here.
	 */
	public final void update(Observable o, Object arg)
	{
		if (arg instanceof CellUpdate && ((CellUpdate) arg).getKind() == 1)
		{
			canvas.updateLayout();
			canvas.repaint();
			canvas.bitmap.window.previewPanel.centerImage();
			canvas.bitmap.window.previewPanel.repaint();
			mouseMoved(null);
		}
	}

	/**
	 * Also called by PlotPanel for presses on the preview. A popup trigger opens the menu; a press
	 * on a grid cell inverts it, and a plain click on the preview shows the next frame.
	 */
	public final void mousePressed(MouseEvent e)
	{
		final Bitmap bm = canvas.bitmap;
		if (e.isPopupTrigger())
			showPopupMenu(e);
		else if (e.getSource() == canvas)
		{
			final int row = absoluteRow(e);
			final int column = canvas.xToColumn(e.getX());
			if (row >= 0 && column >= 0)
			{
				paintColor = (bm.getPixel(row, column) == Color.black) ? Color.white : Color.black;
				bm.setPixel(row, column, paintColor);
			}
		}
		else if (e.getButton() == MouseEvent.BUTTON1)
			showFrame(bm.currentFrame % bm.frameCount + 1);
	}

	public final void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
			mousePressed(e);
	}

	public final void mouseDragged(MouseEvent e)
	{
		final int row = absoluteRow(e);
		final int column = canvas.xToColumn(e.getX());
		if ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0 && row >= 0 && column >= 0)
			canvas.bitmap.setPixel(row, column, paintColor);
		mouseMoved(e);
	}

	/**
	 * Shows the current frame as "k/n", and the cell under the pointer when there is an event.
	 */
	public final void mouseMoved(MouseEvent e)
	{
		final Bitmap bm = canvas.bitmap;
		String text = bm.currentFrame + "/" + bm.frameCount;
		if (e != null && canvas.xToColumn(e.getX()) >= 0 && canvas.yToRow(e.getY()) >= 0)
			text = canvas.xToColumn(e.getX()) + "," + canvas.yToRow(e.getY()) + "   " + text;
		bm.window.imageBottom.setText(text);
	}

	public final void mouseClicked(MouseEvent e) {}

	public final void mouseEntered(MouseEvent e) {}

	public final void mouseExited(MouseEvent e) {}

	/**
	 * The bitmap row of the grid cell under the pointer in the current frame, or -1.
	 */
	private int absoluteRow(MouseEvent e)
	{
		final Bitmap bm = canvas.bitmap;
		final int row = canvas.yToRow(e.getY());
		return row < 0 ? -1 : row + bm.rows / bm.frameCount * (bm.currentFrame - 1);
	}

	private void showPopupMenu(MouseEvent e)
	{
		popupMenu.removeAll();
		addItem(describe(4), new SelectMode4Action(this));
		addItem(describe(5), new SelectMode5Action(this));
		addItem(describe(6), new SelectMode6Action(this));
		addItem(describe(7), new SelectMode7Action(this));
		addItem(describe(8), new SelectMode8Action(this));
		addItem(describe(9), new SelectMode9Action(this));
		popupMenu.addSeparator();
		addItem(bundle.getString("BitmapLoad"), new LoadBitmapAction(this));
		addItem(bundle.getString("BitmapSave"), new SaveBitmapAction(this));
		popupMenu.addSeparator();
		addItem(bundle.getString("BitmapInvert"), new InvertAction(this));
		addItem(bundle.getString("BitmapClear"), new ResetAction(this));
		// Frame 1 has no previous frame to copy.
		addItem(bundle.getString("BitmapCopyPrevious"), new CopyPreviousFrameAction(this)).setEnabled(canvas.bitmap.currentFrame > 1);
		addItem(bundle.getString("BitmapPlay"), new PlayAnimationAction(this));
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	private JMenuItem addItem(String text, ActionListener action)
	{
		final JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		return popupMenu.add(item);
	}
}
