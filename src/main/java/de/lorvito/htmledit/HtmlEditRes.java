package de.lorvito.htmledit;

import java.util.ListResourceBundle;

/**
 * This is the default implementation of a <CODE>ListResourceBundle</CODE>.
 * 
 *Translation of some hard coded strings.
 *
 *For German readers, you can find a file HtmlEditRes_de.java with
 *the German translations.
 * 
 *
 */
public class HtmlEditRes extends ListResourceBundle
{

	/**
	 * The HTML editor resources in English.
	 */
	static final Object[][] CONTENTS = new String[][]
	                                             {
			{"warning", "Warning"},
			{"subject", "Subject for MMS"},
			{"insAudio", "insert a audio file (e.g. melody/ringtone)"},
			{"insImage", "insert an image/logo/animation"},
			{"insVideo", "insert a video"},
			{"audio", "Audio"},
			{"play", "Play"},
			{"playanimation", "play animations"},
			{"image", "Image"},
			{"alignment", "Alignment"},
			{"right", "right"},
			{"center", "center"},
			{"left", "left"},
			{"fontsize", "Font size"},
			{"small", "Small"},
			{"big", "Big"},
			{"characterstyle", "Character style"},
			{"bold", "Bold"},
			{"italic", "Italic"},
			{"underline", "Underline"},
			{"strike", "Strike through"},
			{"cut", "Cut"},
			{"copy", "Copy"},
			{"paste", "Paste"},
			{"undo", "Undo"},
			{"redo", "Redo"},
			{"new", "New message"},
			{"open", "Open"},
			{"save", "Save"},
			{"xmsFile", "XMS File"},
			{"smsImages", "SMS Images"},
			{"smsMelodies", "SMS Melodies"},
			{"mmsImages", "MMS Images"},
			{"mmsMelodies", "MMS Sounds"},
			{"mmsVideos", "MMS Videos"},
			{"notFound", "not found"},
			{"alreadyExists", " already exists.\nDo you want to replace it?"},
			{"messagelength", "message length: "},
			{"emsMessage", "formatted message text (use context menu)"},
			{"messageType", "Message type"},
			{"browserNotSupported", "desktop browser not supported or not configured"}
	                                             };

	/**
	 * The HTML editor resources in English.
	 * 
	 * @return
	 * 	the contents as <CODE>Object</CODE> translation.
	 */
	@Override
	public Object[][] getContents()
	{
		// These keys must match those in HtmlEditRes_de. ResourceBundle falls back to this table
		// for any key a locale bundle lacks, and throws MissingResourceException if no bundle has
		// it. The leading space of alreadyExists and the trailing space of messagelength are part
		// of the text, because other text is joined directly on that side.
		return HtmlEditRes.CONTENTS;
	}

}
