package de.lorvito.sendxms;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A ComponentAdapter for the GridPanel instances that takes care of the repositioning and resize requests of the component by
 * updating the grid and bitmap on screen after such events occur.
 */
final class ResizeListener extends ComponentAdapter {
	final GridPanel panel;
	
	ResizeListener(GridPanel w) {
		super();
		this.panel = w;
	}
	
	/**
	 * This <code>componentResized</code> listener is called after a resize event occurs.
	 * It delegates the call to the panel's <code>updateLayout()</code> method that does
	 * the work asociated with a component resize event, and then repaints the panel.
	 */
	@Override
	public final void componentResized(ComponentEvent e) {
		// Cell size and offsets depend on the panel size, so they are recomputed before
		// repainting.
		panel.updateLayout();
		panel.repaint();
	}

	/**
	 * This <code>componentMoved</code> listener is called after a move event occurs.
	 * It simply delegates the call to the panel's <code>updateLayout()</code> method that does
	 * the work asociated with a component move event.
	 */
	@Override
	public final void componentMoved(ComponentEvent e) {
		// A move keeps the size and the offsets are panel-relative, so no repaint follows.
		panel.updateLayout();
	}
}
