package de.lorvito.sendxms;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Finishes the layout once the frame is on screen, because some of these steps need realised
 * components.
 */
final class MainWindowOpenedListener extends WindowAdapter {
	final SendXmsFrame frame;

	MainWindowOpenedListener(SendXmsFrame frame) {
		super();
		
		this.frame = frame;		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowOpened(WindowEvent event) {
		// A proportional divider location only takes effect once the split pane has a size, which
		// is why it is set here; 0.4 gives the first side 40 percent.
		this.frame.splitPane.setDividerLocation(0.4);
		if (this.frame.logoBox.isSelected()) {
		    this.frame.showAbout();
		}
		
		this.frame.htmlEditor.newDocument();		
		
		this.frame.phoneField.requestFocus();
		
		// Ist der Grafik-Reiter aktiv, beide Komponenten im GridBagLayout
		// neu einsortieren.
		if (this.frame.messageTabs.getTitleAt(this.frame.messageTabs.getSelectedIndex()).compareToIgnoreCase(this.frame.messages.getString("Grafik")) == 0) {
		    // Both components are removed before being re-added, so each one holds exactly one new
		    // constraint. The weights 1.0 and 4.0 give the grid four times the preview's share
		    // of extra space.
		    this.frame.graphicPanel.remove(this.frame.previewPanel);
		    this.frame.graphicPanel.remove(this.frame.gridPanel);
		    this.frame.graphicPanel.add(this.frame.previewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		    this.frame.graphicPanel.add(this.frame.gridPanel, new GridBagConstraints(0, 1, 1, 1, 4.0, 4.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));		    
		    this.frame.gridPanel.repaint();
		}
	}
}
