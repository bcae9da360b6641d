package de.lorvito.textedit;

import java.util.ListResourceBundle;

//////////////////////////////////////////////////////////////////////
//	TextEdit resources (German)
//////////////////////////////////////////////////////////////////////
public class TextEditRes_de extends ListResourceBundle
{
	//////////////////////////////////////////////////////////////////////
	//	content
	//////////////////////////////////////////////////////////////////////
	static final Object[][] contents=new String[][]
	{
		{ "file", 				"Datei" 								},
		{ "save",				"Sichern"								},
		{ "exit", 				"Beenden"			 					},
		{ "help", 				"Hilfe"		 							},
		{ "about",				"Info"									},
		{ "errorSaveFile",		"Fehler beim Speichern der Datei "		},
		{ "saveChanges",		"Änderungen speichern?"					},
		{ "unnamed", 			"unbenannt"								},
		{ "errorOpenFile",		"Fehler beim Öffnen der Datei "			}

		//
		// Add more resources here
		//
	};

	//////////////////////////////////////////////////////////////////////
	//	get content
	//////////////////////////////////////////////////////////////////////
	public Object[][] getContents() { return contents; }
}
