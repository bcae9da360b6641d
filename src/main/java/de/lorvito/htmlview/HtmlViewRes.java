/*
 * Default resource bundle giving the English tooltip texts for the viewer's toolbar buttons,
 * looked up by the keys home, back, next, about and exit.
 */
package de.lorvito.htmlview;

import java.util.ListResourceBundle;

public class HtmlViewRes
  extends ListResourceBundle {

  // ============================================================================

  static final Object[][] contents = new String[][] {
    { "home", "Home" },
    { "back", "Back" },
    { "next", "Next" },
    { "about", "About" },
    { "exit", "Exit" }
  };

  // ============================================================================

  @Override
  public Object[][] getContents() { return(contents); }

  // ============================================================================

}
