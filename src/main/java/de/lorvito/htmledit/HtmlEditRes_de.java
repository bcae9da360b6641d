package de.lorvito.htmledit;

import java.util.ListResourceBundle;

/**
 * German translation of the HTML editor strings.
 * <p>
 *Translation of some hard coded strings.
 *
 *<p>The "default" English description is contained in the file
 *HtmlEditRes.java.
 * 
 */
public class HtmlEditRes_de extends ListResourceBundle
{

	/**
	 * The HTML editor resources in German.
	 */
	static final Object[][] CONTENTS = new String[][]
	                                             {
			{"warning", "Warnung"},
			{"subject", "Subject f\u00fcr MMS"},
			{"insAudio", "Audiodatei (z.B.: Melodie/Klingelton) einf\u00fcgen"},
			{"insImage", "Bild/Logo/Animation einf\u00fcgen"},
			{"insVideo", "Video einf\u00fcgen"},
			{"audio", "Audio"},
			{"play", "Abspielen"},
			{"playanimation", "Animationen abspielen"},
			{"image", "Grafik"},
			{"alignment", "Ausrichtung"},
			{"right", "Rechts"},
			{"center", "Zentriert"},
			{"left", "Links"},
			{"fontsize", "Zeichengr\u00f6\u00dfe"},
			{"small", "Klein"},
			{"big", "Gro\u00df"},
			{"characterstyle", "Character style"},
			{"bold", "Fett"},
			{"italic", "Kursiv"},
			{"underline", "Unterstrichen"},
			{"strike", "Durchgestrichen"},
			{"cut", "Ausschneiden"},
			{"copy", "Kopieren"},
			{"paste", "Einf\u00fcgen"},
			{"undo", "R\u00fcckg\u00e4ngig"},
			{"redo", "Wiederholen"},
			{"new", "Neue Nachricht"},
			{"open", "\u00d6ffnen"},
			{"save", "Speichern"},
			{"xmsFile", "XMS Datei"},
			{"smsImages", "SMS Bilder"},
			{"smsMelodies", "SMS Melodien"},
			{"mmsImages", "MMS Bilder"},
			{"mmsMelodies", "MMS Sounds"},
			{"mmsVideos", "MMS Videos"},
			{"notFound", "nicht gefunden"},
			{"alreadyExists", " existiert bereits.\nWollen Sie diese ersetzen?"},
			{"messagelength", "Nachrichtenl\u00e4nge: "},
			{"emsMessage", "formatierter Nachrichtentext (\u00fcber Kontextmen\u00fc)"},
			{"messageType", "Nachrichtentyp"},
			{"browserNotSupported", "Desktop-Browser wird nicht unterst\u00fctzt oder ist nicht konfiguriert"}
	                                             };

	/**
	 * The HTML editor resources in German.
	 * 
	 * @return
	 * 	the contents as <CODE>Object</CODE> translation.
	 */
	@Override
	public Object[][] getContents()
	{
		// ResourceBundle selects this table for German locales, and any key missing here is taken
		// from HtmlEditRes. Umlauts are written as Unicode escapes so the source compiles the same
		// under any file encoding. The leading space of alreadyExists and the trailing space of
		// messagelength must stay, as in the English table.
		return HtmlEditRes_de.CONTENTS;
	}

}
