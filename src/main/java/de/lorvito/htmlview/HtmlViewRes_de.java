/*
 * German variant of the viewer's toolbar tooltip bundle. ResourceBundle picks it over the default
 * when the default locale's language is German, and its keys match the default bundle's keys.
 */
package de.lorvito.htmlview;

import java.util.ListResourceBundle;

public class HtmlViewRes_de
  extends ListResourceBundle {

  // ============================================================================

  static final Object[][] contents = new String[][] {
    { "home", "Anfang" },
    { "back", "zur\u00fcck" },
    { "next", "vorw\u00e4rts" },
    { "about", "Info" },
    { "exit", "Beenden" }
  };

  // ============================================================================

  @Override
  public Object[][] getContents() { return(contents); }

  // ============================================================================

}
