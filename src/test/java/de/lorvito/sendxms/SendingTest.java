/*
 * GUI tests that drive a SendXmsFrame through the shared Program helpers. Each test fills fields
 * or fires menu items through run, later or onEdt, then checks journal entries, the status label,
 * the log area or the windows that open. Before every test, setUp clears the journal and sets the
 * message "Hello there" to 0170555, so each test can assert an exact journal size from zero. Tests
 * that change the phonebook, the manual or the log file under STUBS put them back in finally
 * blocks, because later tests read the same files. Tests wait for results with waitFor and
 * waitForWindow rather than reading them at once.
 */
package de.lorvito.sendxms;

import static de.lorvito.sendxms.Program.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Desktop;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import de.lorvito.dialog.KeyNavigationDialog;
import de.lorvito.htmlview.HtmlViewer;

/**
 * Sending, receiving, the journal and the log through the stand-in tools.
 */
public class SendingTest {
  /**
   * Manual that the help item opens. Tests that move or overwrite it rename it back in finally, so
   * the next test finds it where expected.
   */
  static final File MANUAL = new File(STUBS, "doc/manual.html");
  SendXmsFrame f;

  @Before
  public void setUp() throws Exception {
    f = frame();
    // Clearing the journal first lets the tests assert exact sizes, such as 1 after a single send.
    clearJournal();
    showMessageTab("Text");
    toNumber("0170555");
    // The message type and the new document are set before the text is inserted, so the editor
    // holds exactly "Hello there". The journal checks look for this text as XMS=Hello there.
    run(() -> {
      f.htmlEditor.setMessageType(0);
      f.htmlEditor.newDocument();
      f.htmlEditor.editor.replaceSelection("Hello there");
    });
  }

  String status() throws Exception {
    // The text is trimmed because the tests compare it as a whole string against the expected
    // status.
    return onEdt(() -> f.statusLabel.getText().trim());
  }

  void selectRecipientTab(String title) throws Exception {
    // The tab is chosen by title rather than by a fixed index, because the Phonebook tab can be
    // absent.
    run(() -> f.recipientTabs.setSelectedIndex(f.recipientTabs.indexOfTab(title)));
  }

  @Test
  public void sendsToATypedNumber() throws Exception {
    send();
    List<String> entries = journal();
    assertEquals(1, entries.size());
    assertTrue(entries.get(0).contains("Phone=0170555"));
    assertTrue(entries.get(0).contains("XMS=Hello there"));
    // The status is polled instead of asserted because it is read after send returns and may not
    // yet show the count.
    waitFor("the count", () -> f.statusLabel.getText().trim().equals("1 message(s) sent successfully"));
  }

  @Test
  public void sendsToAPhonebookEntryThroughItsProvider() throws Exception {
    selectRecipientTab("Phonebook");
    // Phonebook combo entries read "name; [provider]". The journal then carries that provider tag
    // and the number stored for the name, not the typed 0170555.
    run(() -> f.phonebookCombo.setSelectedItem("alice; [D1]"));
    send();
    List<String> entries = journal();
    assertEquals(1, entries.size());
    assertTrue(entries.get(0).contains("[D1]"));
    assertTrue(entries.get(0).contains("Phone=+491701234567"));
  }

  /** Addresses the recipients of a new group file, in expert mode. */
  void toGroup(String recipients) throws Exception {
    File group = write("group.txt", recipients);
    // Expert mode is switched on before the Group tab is selected by title in the next step.
    run(() -> f.expertModeItem.setSelected(true));
    selectRecipientTab("Group");
    run(() -> f.groupNameField.setText(group.getPath()));
  }

  @Test
  public void sendsToEveryoneInAGroupFileInExpertMode() throws Exception {
    // The name bob resolves through the phonebook to +491709876543, while 0170777 is used as
    // typed. The two lines therefore give two journal entries.
    toGroup("bob\n0170777\n");
    send();
    String all = String.join("", journal());
    assertEquals(2, journal().size());
    assertTrue(all.contains("Phone=+491709876543") && all.contains("Phone=0170777"));
  }

  @Test
  public void receivesInExpertModeWithoutAMessage() throws Exception {
    run(() -> {
      f.expertModeItem.setSelected(true);
      f.receiveBox.setSelected(true);
    });
    try {
      send();
      // With receive checked and nothing to fetch, the log says so and nothing is journaled.
      assertTrue(onEdt(f.sendLogArea::getText).contains("nothing received"));
      assertTrue(journal().isEmpty());
    } finally {
      // Receive is unchecked again so that sends in later tests are not receives.
      run(() -> f.receiveBox.setSelected(false));
    }
  }

  @Test
  public void theSendItemCancelsARunningSend() throws Exception {
    // Nine recipients give the send enough work that it can be cancelled partway through.
    toGroup("1\n2\n3\n4\n5\n6\n7\n8\n9\n");
    run(() -> {
      // The log is cleared first, so the wait below matches only output from this send.
      f.sendLogArea.setText("");
      f.sendItem.doClick();
    });
    waitFor("the first message", () -> f.sendLogArea.getText().contains(" sent"));
    // While a send runs, the send item is relabelled Cancel, and a second click cancels the send.
    assertEquals("Cancel", onEdt(f.sendItem::getText));
    run(f.sendItem::doClick);
    // sendThread going back to null marks the end of the cancelled send.
    waitFor("the send's end", () -> f.sendThread == null);
    assertEquals("SendXMS was cancelled!", status());
    assertEquals("Send", onEdt(f.sendItem::getText));
    // Fewer than nine entries shows that the cancel stopped the group before it finished.
    assertTrue(journal().size() < 9);
  }

  @Test
  public void anUnknownProviderShowsTheErrorCodeAndItsText() throws Exception {
    // The only section in this phonebook names the provider [Nowhere].
    File book = write("other.pbk", "[Nowhere]\ndave=0170999\n");
    run(() -> {
      f.phonebookField.setText(book.getPath());
      // The phonebook is reloaded from the field, so the combo offers "dave; [Nowhere]".
      f.loadPhonebookEntries();
    });
    try {
      selectRecipientTab("Phonebook");
      run(() -> f.phonebookCombo.setSelectedItem("dave; [Nowhere]"));
      send();
      // The status shows the error code -10 followed by its text.
      waitFor("the error", () -> f.statusLabel.getText().trim().equals("ERR=-10, <unknown provider>"));
      assertTrue(journal().isEmpty());
    } finally {
      restorePhonebook();
    }
  }

  @Test
  public void noRecipientStartsNothing() throws Exception {
    // A number made of blanks counts as no recipient.
    run(() -> f.phoneField.setText(" "));
    run(f.sendItem::doClick);
    // sendThread stays null because no send was started. The main tab also stays at index 0.
    assertNull(f.sendThread);
    assertEquals("No recipient given!", status());
    assertEquals(0, (int) onEdt(f.mainTabs::getSelectedIndex));
  }

  @Test
  public void theJournalListsAndShowsWhatWasSent() throws Exception {
    send();
    run(() -> f.mainTabs.setSelectedIndex(f.mainTabs.indexOfTab("Journal")));
    assertEquals(1, (int) onEdt(f.journalTable::getRowCount));
    assertEquals("sent", onEdt(() -> f.journalTable.getValueAt(0, 1).toString()));
    String[] shown = new String[2];
    // The same first row is shown once in each display format. Format 0 gives a readable "To:"
    // header with the body on its own line, and format 1 gives the raw key=value entry.
    for (int format = 0; format < 2; format++) {
      int chosen = format;
      run(() -> {
        f.displayFormatCombo.setSelectedIndex(chosen);
        f.journalTable.getSelectionModel().setSelectionInterval(0, 0);
      });
      // later queues the call without waiting, so the dialog it opens can be found by
      // waitForWindow while it is still shown.
      later(f::showMessageDetails);
      KeyNavigationDialog dialog = (KeyNavigationDialog) waitForWindow(w -> w instanceof KeyNavigationDialog);
      // The predicate accepts any JTextArea, so this takes the first one found in the dialog.
      shown[format] = onEdt(() -> find(dialog, JTextArea.class, a -> true).getText());
      run(dialog::dispose);
    }
    assertTrue(shown[0], shown[0].contains("To: 0170555") && shown[0].contains("\nHello there"));
    assertTrue(shown[1], shown[1].contains("Action=Send") && shown[1].contains("XMS=Hello there"));
  }

  /**
   * Presses the mouse on the first journal row to open the popup, checks that the given item is
   * offered, fires it, and waits until any send it starts has ended.
   */
  void journalPopupAction(MenuItem item) throws Exception {
    run(() -> f.mainTabs.setSelectedIndex(f.mainTabs.indexOfTab("Journal")));
    Rectangle row = onEdt(() -> f.journalTable.getCellRect(0, 0, true));
    run(() -> f.journalTable.dispatchEvent(mouse(f.journalTable, MouseEvent.MOUSE_PRESSED, row.x + 5, row.y + 5, true)));
    boolean offered = false;
    // Confirms the item is in the popup before firing it. If it is missing, the assertion fails
    // with the item's label.
    for (int i = 0; i < f.journalPopup.getItemCount(); i++) offered |= f.journalPopup.getItem(i) == item;
    assertTrue(item.getLabel(), offered);
    // The event is dispatched by hand because java.awt.MenuItem has no doClick.
    run(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
    waitFor("the action's end", () -> f.sendThread == null);
    // A short pause after the thread clears, before the caller reads the journal and the table.
    Thread.sleep(300);
  }

  @Test
  public void theJournalPopupQueriesDeletesAndClears() throws Exception {
    send();
    // The status query adds an Action=Query entry.
    journalPopupAction(f.statusItem);
    assertTrue(String.join("", journal()).contains("Action=Query"));
    journalPopupAction(f.smscItem);
    assertTrue(String.join("", journal()).contains("Action=Delete"));
    // One send, one query and one delete give 3 entries.
    assertEquals(3, journal().size());
    // Deleting the message removes one entry, so 3 becomes 2 in both the journal and the table.
    journalPopupAction(f.deleteMsgItem);
    assertEquals(2, journal().size());
    assertEquals(2, (int) onEdt(f.journalTable::getRowCount));
    journalPopupAction(f.deleteJournalItem);
    assertEquals(0, journal().size());
    assertEquals(0, (int) onEdt(f.journalTable::getRowCount));
  }

  @Test
  public void theJournalKeepsTheUsersSortOnRefresh() throws Exception {
    send();
    // Sorts the journal table by column 5 before the refresh.
    run(() -> f.journalTable.getRowSorter().toggleSortOrder(5));
    journalPopupAction(f.refreshItem);
    // After the refresh, the first sort key is still column 5.
    assertEquals(5, (int) onEdt(() -> f.journalTable.getRowSorter().getSortKeys().get(0).getColumn()));
  }

  /**
   * The timeout bounds the test if the refresh loop or the writer thread does not finish.
   */
  @Test(timeout = 60000)
  public void theLogTabShowsTheLog() throws Exception {
    send();
    // Tab visibility is updated first, so the "Log file" tab can be found by title.
    run(() -> f.updateTabVisibility());
    run(() -> f.mainTabs.setSelectedIndex(f.mainTabs.indexOfTab("Log file")));
    String log = onEdt(f.logArea::getText);
    assertTrue(log, log.contains("0170555: message"));

    // reloaded while a send goes on writing to it
    File file = new File(STUBS, "sendxms.log");
    // The original log bytes are kept so they can be written back in finally.
    byte[] before = Files.readAllBytes(file.toPath());
    AtomicBoolean stop = new AtomicBoolean();
    // Appends a line about every 10 µs (10000 ns) until stop is set, so the log keeps growing
    // during the refreshes.
    Thread writer = new Thread(() -> {
      try (FileOutputStream out = new FileOutputStream(file, true)) {
        while (!stop.get()) {
          out.write("0170555: sending\n".getBytes());
          LockSupport.parkNanos(10000);
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
    writer.start();
    try {
      // Twenty refreshes while the file grows. The test passes if these finish within the timeout.
      for (int i = 0; i < 20; i++) run(f::refreshActiveTab);
    } finally {
      stop.set(true);
      // The writer is joined before the restore, so no append lands after the original bytes are
      // written back.
      writer.join();
      Files.write(file.toPath(), before);
    }
  }

  @Test
  public void f1OpensTheManualWhoseButtonsMoveThroughThePages() throws Exception {
    // Skipped where the desktop can browse, because help would then open in the browser rather
    // than in an HtmlViewer.
    Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
    run(f.helpItem::doClick);
    HtmlViewer viewer = (HtmlViewer) waitForWindow(w -> w instanceof HtmlViewer);
    JEditorPane pane = viewer.editorPane;
    waitFor("the manual", () -> pane.getDocument().getLength() > 0 && pane.getText().contains("Options</a>"));
    mouseOn(pane, "Options", MouseEvent.MOUSE_CLICKED);
    waitFor("the second page", () -> pane.getPage().getPath().endsWith("options.html"));
    // Back, Next and Home are checked against the page each one should show: the manual, then
    // options.html, then the manual again.
    clickTool(viewer, "Back");
    waitFor("the manual again", () -> pane.getPage().getPath().endsWith("manual.html"));
    clickTool(viewer, "Next");
    waitFor("the second page again", () -> pane.getPage().getPath().endsWith("options.html"));
    clickTool(viewer, "Home");
    waitFor("the start page", () -> pane.getPage().getPath().endsWith("manual.html"));
    clickTool(viewer, "Exit");
    assertFalse(viewer.isShowing());
    // The frame's htmlViewer field is cleared once the viewer is closed.
    waitFor("the viewer's end", () -> f.htmlViewer == null);
  }

  @Test
  public void f1WithoutAManualShowsItIsNotFound() throws Exception {
    File aside = moveManualAside();
    try {
      run(f.helpItem::doClick);
      // The status message uses the platform's file separator.
      assertEquals("doc" + File.separator + "manual.html not found!", status());
      assertNull(f.htmlViewer);
    } finally {
      assertTrue(aside.renameTo(MANUAL));
    }
  }

  /** Moves the stand-in manual aside; skipped where a browser would take F1. */
  File moveManualAside() {
    Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
    File aside = new File(WORK, "manual.html");
    // The skip check comes before the rename, so a skipped test leaves the manual in place.
    assertTrue(MANUAL.renameTo(aside));
    return aside;
  }

  /** Moves or clicks the mouse on the text in the pane. */
  void mouseOn(JEditorPane pane, String text, int id) throws Exception {
    // Adding 2 moves the position inside the text rather than onto its first character. For
    // example, text at offset 10 gives position 12.
    int pos = onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf(text) + 2);
    Rectangle link = onEdt(() -> pane.modelToView(pos));
    // Dispatches the event one pixel inside the character's rectangle.
    run(() -> pane.dispatchEvent(mouse(pane, id, link.x + 1, link.y + 1, false)));
  }

  JEditorPane framePane(HtmlViewer viewer, String page) throws Exception {
    // Polls for a JEditorPane nested in the viewer that shows the named page with more than one
    // character of content, meaning the frame has loaded.
    return waitFor(page, () -> find(viewer.editorPane, JEditorPane.class,
        p -> p.getPage() != null && p.getPage().getPath().endsWith(page) && p.getDocument().getLength() > 1));
  }

  @Test
  public void linksInAFrameOfTheManualStayInTheirFrames() throws Exception {
    File aside = moveManualAside();
    File nav = new File(STUBS, "doc/nav.html");
    File page = new File(STUBS, "doc/page.html");
    try {
      // The manual is replaced by a two-frame page whose right frame is named main.
      Files.write(MANUAL.toPath(), "<frameset cols=\"50%,50%\"><frame src=\"nav.html\"><frame name=\"main\" src=\"options.html\"></frameset>".getBytes());
      // The navigation page has an sms: link and a link that targets the main frame.
      Files.write(nav.toPath(), "<p><a href=\"sms:0170555\">Write us</a></p><p><a href=\"page.html\" target=\"main\">Second</a></p>".getBytes());
      Files.write(page.toPath(), "<p>Second page</p>".getBytes());
      run(f.helpItem::doClick);
      HtmlViewer viewer = (HtmlViewer) waitForWindow(w -> w instanceof HtmlViewer);
      JEditorPane left = framePane(viewer, "nav.html");
      // Hovers over the sms: link, then clicks it, then clicks the link that loads page.html into
      // the main frame.
      mouseOn(left, "Write us", MouseEvent.MOUSE_MOVED);
      mouseOn(left, "Write us", MouseEvent.MOUSE_CLICKED);
      mouseOn(left, "Second", MouseEvent.MOUSE_CLICKED);
      framePane(viewer, "page.html");
      // Back then Next must bring page.html back in its frame.
      clickTool(viewer, "Back");
      clickTool(viewer, "Next");
      Thread.sleep(1000);
      framePane(viewer, "page.html");
      // The outer pane still shows manual.html, so the link changed only its frame.
      assertTrue(viewer.editorPane.getPage().getPath().endsWith("manual.html"));
      clickTool(viewer, "Exit");
    } finally {
      // The files created by this test are deleted before the real manual is renamed back.
      nav.delete();
      page.delete();
      MANUAL.delete();
      assertTrue(aside.renameTo(MANUAL));
    }
  }

  void clickTool(HtmlViewer viewer, String tip) throws Exception {
    // Toolbar buttons are found by their tooltip text, such as Back or Exit.
    run(() -> find(viewer, JButton.class, b -> tip.equals(b.getToolTipText())).doClick());
  }
}
