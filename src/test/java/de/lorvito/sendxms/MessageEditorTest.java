/*
 * Drives the Text tab's HTML message editor in the one frame shared by all tests, and checks what
 * a send leaves in the journal, the status label and the send log. setUp shows the Text tab with
 * empty header and footer, addresses a typed number and starts an EMS message (type 1) reading
 * "Hello world". Work runs on the event thread through Program's helpers; key strokes go straight
 * to the editor's keyPressed, and popup items are clicked at point 5,5 of the text pane. Because
 * the frame and its journal outlive each test, a test clears the journal before the send it
 * inspects.
 */
package de.lorvito.sendxms;

import static de.lorvito.sendxms.Program.*;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Desktop;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import de.lorvito.htmledit.HtmlEditorPanel;

/**
 * The message editor of the Text tab: sending each message type, formatting, media, files.
 */
public class MessageEditorTest {
  SendXmsFrame f;
  HtmlEditorPanel editor;

  @Before
  public void setUp() throws Exception {
    f = frame();
    editor = f.htmlEditor;
    showMessageTab("Text");
    toNumber("0170444");
    newMessage(1, "Hello world");
  }

  /**
   * Runs as one event-thread task: the type is set, a new document replaces the old one, and the
   * text goes in at the caret, so the caret ends after the text and later selections can count
   * back from it.
   */
  void newMessage(int type, String text) throws Exception {
    run(() -> {
      editor.setMessageType(type);
      editor.newDocument();
      editor.editor.replaceSelection(text);
    });
  }

  /** The MMS subject field of the editor. */
  JTextField subject() {
    // Located by its tool tip in a depth-first search of the editor's components; the result is
    // null if no text field carries that tip.
    return find(editor, JTextField.class, t -> "Subject for MMS".equals(t.getToolTipText()));
  }

  void key(int code, int modifiers) throws Exception {
    // Posted with later and followed by idle instead of run, because shortcuts such as Ctrl+S and
    // Ctrl+O open a modal file chooser that would block invokeAndWait.
    later(() -> editor.keyPressed(new KeyEvent(editor.editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    idle();
  }

  String body() throws Exception {
    // Plain text of the whole document without markup; callers trim it or strip whitespace before
    // comparing, since line breaks can surround the typed text.
    return onEdt(() -> editor.editor.getDocument().getText(0, editor.editor.getDocument().getLength()));
  }

  void popupItem(String text) throws Exception {
    Program.popupItem(editor.editor, 5, 5, text);
  }

  /**
   * The formats array is indexed by message type: 0 gives "SMS", 1 "EMS5", 2 "MMS", so type 1 must
   * log "converted to EMS5".
   */
  @Test
  public void eachMessageTypeIsSentInItsFormat() throws Exception {
    String[] formats = { "SMS", "EMS5", "MMS" };
    for (int type = 0; type < 3; type++) {
      clearJournal();
      newMessage(type, "Message " + type);
      // Only MMS gets a subject, and the last assertion demands "Subject=Greeting" in the entry
      // exactly when the type is 2.
      if (type == 2) run(() -> subject().setText("Greeting"));
      send();
      assertTrue(onEdt(f.sendLogArea::getText).contains("converted to " + formats[type]));
      String entry = journal().get(0);
      assertTrue(entry, entry.contains("XMS=Message " + type));
      assertEquals(type == 2, entry.contains("Subject=Greeting"));
    }
  }

  @Test
  public void returnAfterASendKeepsTheText() throws Exception {
    // The setup message is sent first; the second entry must still begin with "Hello world first
    // line", so a send may not clear the editor.
    send();
    clearJournal();
    run(() -> editor.editor.replaceSelection(" first line"));
    key(KeyEvent.VK_ENTER, 0);
    run(() -> editor.editor.replaceSelection("second line"));
    send();
    String entry = journal().get(0);
    assertTrue(entry, entry.contains("XMS=Hello world first line") && entry.contains("second line"));
  }

  /**
   * An empty document has to be stopped before anything is sent: the status label names the reason
   * and no journal file appears.
   */
  @Test
  public void anEmptyMessageIsNotSent() throws Exception {
    clearJournal();
    run(editor::newDocument);
    send();
    assertEquals("No message given!", onEdt(f.statusLabel::getText).trim());
    assertTrue(journal().isEmpty());
  }

  /**
   * Ctrl+N and the popup's New message both rebuild the body from the header and footer fields,
   * one per line; typing "x" between them shows the popup also drops the old body.
   */
  @Test
  public void headerAndFooterStandInANewMessage() throws Exception {
    run(() -> {
      f.headerField.setText("HEAD");
      f.footerField.setText("FOOT");
    });
    key(KeyEvent.VK_N, CTRL_DOWN_MASK);
    assertEquals("HEAD\nFOOT", body().trim());
    run(() -> editor.editor.replaceSelection("x"));
    popupItem("New message");
    assertEquals("HEAD\nFOOT", body().trim());
  }

  @Test
  public void emsFormattingFromTheKeysAndThePopup() throws Exception {
    // Each row holds key code, modifiers, popup item text and a test on character attributes;
    // every row is tried once by key and once by popup.
    Object[][] cases = {
      { KeyEvent.VK_B, CTRL_DOWN_MASK, "Bold", (Predicate<AttributeSet>) StyleConstants::isBold },
      { KeyEvent.VK_I, CTRL_DOWN_MASK, "Italic", (Predicate<AttributeSet>) StyleConstants::isItalic },
      { KeyEvent.VK_U, CTRL_DOWN_MASK, "Underline", (Predicate<AttributeSet>) StyleConstants::isUnderline },
      { KeyEvent.VK_T, CTRL_DOWN_MASK, "Strike through", (Predicate<AttributeSet>) StyleConstants::isStrikeThrough },
      { KeyEvent.VK_S, CTRL_DOWN_MASK | SHIFT_DOWN_MASK, "Small", (Predicate<AttributeSet>) a -> a.getAttribute(HTML.Tag.SMALL) != null },
      { KeyEvent.VK_B, CTRL_DOWN_MASK | SHIFT_DOWN_MASK, "Big", (Predicate<AttributeSet>) a -> a.getAttribute(HTML.Tag.BIG) != null },
    };
    for (Object[] c : cases) {
      for (int byPopup = 0; byPopup < 2; byPopup++) {
        newMessage(1, "Hello world");
        // Selects the five characters before the caret, which is the word "world".
        run(() -> editor.editor.select(editor.editor.getCaretPosition() - 5, editor.editor.getCaretPosition()));
        if (byPopup == 0) key((Integer) c[0], (Integer) c[1]);
        else popupItem((String) c[2]);
        @SuppressWarnings("unchecked")
        Predicate<AttributeSet> applied = (Predicate<AttributeSet>) c[3];
        // Reads the attributes one character past the selection start, so the checked character
        // lies inside the formatted word.
        assertTrue(c[2] + (byPopup == 0 ? " key" : " popup"),
            onEdt(() -> applied.test(editor.getDocument().getCharacterElement(editor.editor.getSelectionStart() + 1).getAttributes())));
      }
    }
    // Each row pairs a Ctrl+Shift key with the popup text and the expected StyleConstants
    // alignment.
    Object[][] alignments = { { KeyEvent.VK_C, "center", StyleConstants.ALIGN_CENTER },
      { KeyEvent.VK_R, "right", StyleConstants.ALIGN_RIGHT }, { KeyEvent.VK_L, "left", StyleConstants.ALIGN_LEFT } };
    for (Object[] a : alignments) {
      key((Integer) a[0], CTRL_DOWN_MASK | SHIFT_DOWN_MASK);
      assertEquals(a[1] + " key", a[2], (int) onEdt(() -> StyleConstants.getAlignment(editor.editor.getParagraphAttributes())));
      // Replacing the paragraph attributes with an empty set between key and popup keeps the popup
      // check from passing on the alignment the key left behind.
      run(() -> editor.editor.setParagraphAttributes(new javax.swing.text.SimpleAttributeSet(), true));
      popupItem((String) a[1]);
      assertEquals(a[1] + " popup", a[2], (int) onEdt(() -> StyleConstants.getAlignment(editor.editor.getParagraphAttributes())));
    }
  }

  /**
   * Checks that the chooser's filter has the expected description, accepts the given file and
   * refuses a .txt file, then picks the file.
   */
  void insert(String item, String description, File file) throws Exception {
    popupItem(item);
    JFileChooser chooser = inDialog(JFileChooser.class);
    assertEquals(description, chooser.getFileFilter().getDescription());
    assertTrue(chooser.getFileFilter().accept(file));
    assertFalse(chooser.getFileFilter().accept(new File(WORK, "x.txt")));
    chooseFile(file);
  }

  /**
   * The written files hold a few letters only; the filters accept them and the inserted markup
   * must carry their names.
   */
  @Test
  public void mediaAreInsertedWhereTheTypeAllowsThem() throws Exception {
    insert("Image", "SMS Images", write("logo.png", "png"));
    insert("Audio", "SMS Melodies", write("tune.mid", "mid"));
    // The setup message is EMS, where video is disabled; clearing the selected path closes the
    // popup that popup left open without clicking.
    assertFalse(popup(editor.editor, 5, 5, "Video").isEnabled());
    run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    String html = onEdt(editor.editor::getText);
    assertTrue(html, html.contains("<img") && html.contains("logo.png") && html.contains("tune.mid"));

    // MMS offers video and sound, each with its own filter description.
    newMessage(2, "Hello");
    insert("Video", "MMS Videos", write("clip.3gp", "3gp"));
    insert("Audio", "MMS Sounds", write("tune.amr", "amr"));
    html = onEdt(editor.editor::getText);
    assertTrue(html, html.contains("clip.3gp") && html.contains("tune.amr"));

    newMessage(0, "Hello");
    assertFalse(popup(editor.editor, 5, 5, "Image").isEnabled());
    run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    key(KeyEvent.VK_I, CTRL_DOWN_MASK | SHIFT_DOWN_MASK);
    assertFalse(onEdt(editor.editor::getText).contains("<img"));
  }

  @Test
  public void messagesAreSavedAsXmsAndOpenedAgain() throws Exception {
    File saved = new File(WORK, "note.xms");
    // Removing a file left from an earlier run keeps the first save from meeting the overwrite
    // question.
    saved.delete();
    newMessage(2, "Kept text");
    run(() -> subject().setText("Topic"));
    popupItem("Save");
    // The name is chosen without a suffix, and the file that must appear is note.xms.
    chooseFile(new File(WORK, "note"));
    // The MMS subject is stored as the HTML title of the saved file.
    assertTrue(read(saved).contains("<title>Topic</title>"));
    // Saving onto the existing file brings up a question containing "already exists", answered
    // with option 0.
    key(KeyEvent.VK_S, CTRL_DOWN_MASK);
    chooseFile(saved);
    assertTrue(answer(0).contains("already exists"));
    key(KeyEvent.VK_N, CTRL_DOWN_MASK);
    assertEquals("", body().trim());
    run(() -> subject().setText(""));
    // After clearing body and subject, opening the file must restore both.
    key(KeyEvent.VK_O, CTRL_DOWN_MASK);
    chooseFile(saved);
    assertEquals("Kept text", body().trim());
    assertEquals("Topic", onEdt(() -> subject().getText()));
  }

  @Test
  public void cutCopyAndPaste() throws Exception {
    // Selects "world"; copy then cut leaves "Hello", and two pastes give "Helloworldworld" once
    // whitespace is removed.
    run(() -> editor.editor.select(editor.editor.getCaretPosition() - 5, editor.editor.getCaretPosition()));
    popupItem("Copy");
    popupItem("Cut");
    assertEquals("Hello", body().trim());
    popupItem("Paste");
    popupItem("Paste");
    assertEquals("Helloworldworld", body().replaceAll("\\s", ""));
  }

  @Test
  public void playWarnsWhereTheDesktopHasNoBrowser() throws Exception {
    // Runs only where the desktop cannot browse; on other machines the warning text is not
    // expected.
    Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
    popupItem("Play");
    assertEquals("desktop browser not supported or not configured", answer(0));
  }
}
