/*
 * Checks that starting the program reported the about dialog and left the main frame showing with
 * its XMS, SendXMS and Options tabs, and with the HTML editor as the first message tab, titled
 * Text.
 */
package de.lorvito.sendxms;

import static de.lorvito.sendxms.Program.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
  @Test
  public void mainShowsTheAboutDialogThenTheMainWindow() throws Exception {
    SendXmsFrame f = frame();
    assertTrue(aboutShownAtStart);
    assertTrue(f.isShowing());
    assertTrue(f.mainTabs.indexOfTab("XMS") >= 0);
    assertTrue(f.mainTabs.indexOfTab("SendXMS") >= 0);
    assertTrue(f.mainTabs.indexOfTab("Options") >= 0);
    assertEquals("Text", f.messageTabs.getTitleAt(0));
    assertSame(f.htmlEditor, f.messageTabs.getComponentAt(0));
  }
}
