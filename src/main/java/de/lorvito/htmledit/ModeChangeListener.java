package de.lorvito.htmledit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Specific <code>ChangeListener</code> that is called if the
 * editor mode changes.
 * <p>
 * Shows the subject fields for MMS and reloads the content
 * when the message type has changed.
 * 
 */
final class ModeChangeListener implements ChangeListener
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
	ModeChangeListener (final HtmlEditorPanel editor)
	{
		this.editor = editor;
	}
	
	/**
	 * ChangeListener eventhandler.
	 */
	@Override
	public final void stateChanged(final ChangeEvent evt)
	{
		// The subject label and field are visible only while MMS is selected. This runs on every
		// change, even when the type is unchanged.
		this.editor.subjectLabel.setVisible(this.editor.mmsButton.isSelected());
		this.editor.subjectField.setVisible(this.editor.mmsButton.isSelected());

		// The document is rebuilt only when the type actually changed, because its style sheet and
		// views depend on the type.
		if (this.editor.selectedType != this.editor.getMessageType())
		{
			// The text is read before the new document replaces the current one.
			final String sourceMessage = this.editor.editor.getText();

			this.editor.editor.setContentType("text/html;charset=UTF-8");
			// The kit is fetched after setContentType, which may install a different kit.
			final HtmlEditorKitImpl kit = (HtmlEditorKitImpl) this.editor.editor.getEditorKit();
			final FilteredHtmlDocument doc = (FilteredHtmlDocument) kit.createDefaultDocument();

			kit.attachDocument(doc);

			this.editor.loadContent(this.editor.getDocument(), sourceMessage);

			// The type is recorded last, so if reloading throws, the old type stays and the next
			// change tries again.
			this.editor.selectedType = this.editor.getMessageType();

		}
		// EMS: formatted message text
		if (this.editor.selectedType == this.editor.EMS)
		{
			this.editor.editor.setToolTipText(this.editor.bundle.getString("emsMessage"));
		}
		else
		{
			this.editor.editor.setToolTipText(null);
		}
	}
	
}
