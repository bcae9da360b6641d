package de.lorvito.textedit;

import java.util.ListResourceBundle;

//////////////////////////////////////////////////////////////////////
//	TextEdit resources (English)
//////////////////////////////////////////////////////////////////////
public class TextEditRes extends ListResourceBundle
{
	//////////////////////////////////////////////////////////////////////
	//	content
	//////////////////////////////////////////////////////////////////////
	static final Object[][] contents=new String[][]
	{
		{ "file", 				"File" 					},
		{ "save",				"Save"					},
		{ "exit", 				"Exit"					},
		{ "help", 				"Help"					},
		{ "about",				"About"					},
		{ "errorSaveFile",		"Error saving file "	},
		{ "saveChanges",		"Save changes?"			},
		{ "unnamed", 			"unnamed"				},
		{ "errorOpenFile",		"Error opening file "	}

        //
        // Add more resources here
        //
	};

	//////////////////////////////////////////////////////////////////////
	//	get content
	//////////////////////////////////////////////////////////////////////
	public Object[][] getContents() { return contents; }
}
