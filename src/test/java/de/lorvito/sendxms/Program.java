/*
 * Test harness shared by the UI tests: frame() starts the application through SendXmsFrame.main
 * once per JVM, dismisses the about dialog shown at start and keeps the frame in a static field.
 * The other helpers run work on the Swing event thread, poll for conditions and windows, search
 * component trees, answer file choosers, option panes and popups, and read or clear the journal
 * directory. Steps that may open a modal dialog go through later followed by idle, because
 * invokeAndWait would block until the dialog closes. send, showMessageTab, toNumber and
 * restorePhonebook use the static frame, so frame() must have run first.
 */
package de.lorvito.sendxms;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import de.lorvito.dialog.AboutDialog;

/**
 * The program as its main starts it, once for all tests, with helpers to drive its windows.
 * System.exit is turned into a SecurityException, so that Exit can be tried in the test JVM.
 */
final class Program {
  static final File HOME = new File(System.getProperty("user.home"));
  /**
   * Read from the SendXMS environment variable; if it is unset, the File constructor gets null and
   * class loading fails with a NullPointerException.
   */
  static final File STUBS = new File(System.getenv("SendXMS"));
  static final File JOURNAL = new File(HOME, ".SendXMS/journal");
  static final File WORK = new File(HOME, "work");
  static SendXmsFrame frame;
  static boolean aboutShownAtStart;

  /**
   * Synchronized so that concurrent callers cannot start two copies of the program.
   */
  static synchronized SendXmsFrame frame() throws Exception {
    if (frame == null) {
      // The settings folder is wiped before start so no state from an earlier run reaches the
      // program; the journal and work folders are then recreated.
      deleteTree(new File(HOME, ".SendXMS"));
      JOURNAL.mkdirs();
      WORK.mkdirs();
      System.setSecurityManager(new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {}

        @Override
        public void checkExit(int status) {
          // Refuses the exit only when a de.lorvito class other than Program is on the stack;
          // startsWith also covers nested classes such as this anonymous one.
          for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().startsWith("de.lorvito.") && !e.getClassName().startsWith(Program.class.getName())) {
              throw new SecurityException("exit " + status);
            }
          }
        }
      });
      SendXmsFrame.main(new String[0]);
      // Waits up to 20 seconds for the about dialog and disposes of it on the event thread.
      AboutDialog about = (AboutDialog) waitForWindow(w -> w instanceof AboutDialog);
      aboutShownAtStart = true;
      onEdt(() -> { about.dispose(); return null; });
      // The frame is looked up among all frames; if several are SendXmsFrames, the last one found
      // is kept.
      for (Frame f : Frame.getFrames()) {
        if (f instanceof SendXmsFrame) frame = (SendXmsFrame) f;
      }
      idle();
    }
    return frame;
  }

  static <T> T onEdt(Callable<T> task) throws Exception {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> error = new AtomicReference<>();
    // An exception from the task is caught on the event thread and rethrown on the caller's, so
    // tests see it as thrown; calling this from the event thread fails, as invokeAndWait refuses
    // it.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(task.call());
      } catch (Exception e) {
        error.set(e);
      }
    });
    if (error.get() != null) throw error.get();
    return result.get();
  }

  static void run(Runnable task) throws Exception {
    onEdt(() -> { task.run(); return null; });
  }

  /** Runs a task that opens a modal dialog, without waiting for it. */
  static void later(Runnable task) {
    SwingUtilities.invokeLater(task);
  }

  /**
   * Three round trips with short pauses let events posted by earlier events run too; one
   * invokeAndWait would flush only what was queued before it.
   */
  static void idle() throws Exception {
    for (int i = 0; i < 3; i++) {
      SwingUtilities.invokeAndWait(() -> {});
      Thread.sleep(50);
    }
  }

  static <T> T waitFor(String what, Supplier<T> probe) throws Exception {
    // Polls on the event thread every 100 ms for up to 20 seconds; null and Boolean.FALSE mean not
    // yet, any other value ends the wait and is returned, and fail throws on time-out.
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      T value = onEdt(probe::get);
      if (value != null && !Boolean.FALSE.equals(value)) return value;
      Thread.sleep(100);
    }
    fail("timed out waiting for " + what);
    return null;
  }

  static Window waitForWindow(Predicate<Window> test) throws Exception {
    return waitFor("a window", () -> {
      // Only windows that are showing count, so disposed dialogs are skipped.
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && test.test(w)) return w;
      }
      return null;
    });
  }

  /**
   * Depth-first in component order, returning the first match; the root itself is never tested.
   */
  static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      if (c instanceof Container) {
        T found = find((Container) c, type, test);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Waits for a modal dialog holding a component of the type and returns that component. */
  static <T extends Component> T inDialog(Class<T> type) throws Exception {
    Window w = waitForWindow(d -> d instanceof Dialog && find((Container) d, type, c -> true) != null);
    return find((Container) w, type, c -> true);
  }

  static void chooseFile(File file) throws Exception {
    JFileChooser chooser = inDialog(JFileChooser.class);
    run(() -> {
      // Sets the file and approves as the chooser's approve button would, then lets the dialog
      // close.
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    idle();
  }

  /** Answers the open option pane and returns its message. */
  static String answer(Object option) throws Exception {
    JOptionPane pane = inDialog(JOptionPane.class);
    // The message is read before the answer, since setting the value closes the pane's dialog.
    String message = String.valueOf(pane.getMessage());
    run(() -> pane.setValue(option));
    idle();
    return message;
  }

  static MouseEvent mouse(Component c, int id, int x, int y, boolean popup) {
    // A popup event uses button 3 with the popup trigger set, any other uses button 1; the click
    // count is always 1.
    return new MouseEvent(c, id, System.currentTimeMillis(),
        popup ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, popup,
        popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
  }

  /** Opens a component's popup with a right press and returns the item with the text. */
  static AbstractButton popup(Component c, int x, int y, String text) throws Exception {
    run(() -> c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, x, y, true)));
    // The open popup is found as the first element of the menu selection path; the menu stays open
    // and the result is null if no item has the text.
    JPopupMenu menu = waitFor("a popup", () -> {
      MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
      return path.length > 0 && path[0] instanceof JPopupMenu ? (JPopupMenu) path[0] : null;
    });
    return find(menu, AbstractButton.class, b -> b.getText().equals(text));
  }

  /** Clicks the popup item with the text, which must be enabled. */
  static void popupItem(Component c, int x, int y, String text) throws Exception {
    AbstractButton item = popup(c, x, y, text);
    assertTrue(text + " enabled", item != null && item.isEnabled());
    // The click is posted with later because an item may open a modal dialog.
    later(item::doClick);
    idle();
  }

  static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  static File write(String name, String content) throws IOException {
    File f = new File(WORK, name);
    Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  static List<String> journal() throws IOException {
    List<String> entries = new ArrayList<>();
    // One string per journal file; listFiles gives no order, so callers use get(0) only after
    // clearing and one send.
    File[] files = JOURNAL.listFiles();
    if (files != null) {
      for (File f : files) entries.add(read(f));
    }
    return entries;
  }

  static void clearJournal() {
    File[] files = JOURNAL.listFiles();
    if (files != null) {
      for (File f : files) f.delete();
    }
  }

  /** Starts a send from the File menu and waits for its end. */
  static void send() throws Exception {
    // Waits until sendThread is null again, then pauses and idles so updates posted at the end of
    // the send reach the labels.
    run(frame.sendItem::doClick);
    waitFor("the send's end", () -> frame.sendThread == null);
    Thread.sleep(300);
    idle();
  }

  /** Shows the XMS tab with the message tab of the title, and a new message without header or footer. */
  static void showMessageTab(String title) throws Exception {
    run(() -> {
      // Tab 0 of the main tabs holds the message tabs; emptying header and footer keeps them out
      // of new messages.
      frame.mainTabs.setSelectedIndex(0);
      frame.messageTabs.setSelectedIndex(frame.messageTabs.indexOfTab(title));
      frame.headerField.setText("");
      frame.footerField.setText("");
    });
  }

  /** Addresses a typed number, outside expert mode. */
  static void toNumber(String number) throws Exception {
    run(() -> {
      // Expert mode is switched off before the Manual recipient tab is chosen and the number
      // typed.
      frame.expertModeItem.setSelected(false);
      frame.recipientTabs.setSelectedIndex(frame.recipientTabs.indexOfTab("Manual"));
      frame.phoneField.setText(number);
    });
  }

  static void restorePhonebook() throws Exception {
    run(() -> {
      frame.phonebookField.setText(new File(STUBS, "sendxms.pbk").getPath());
      frame.loadPhonebookEntries();
    });
  }

  static void deleteTree(File f) {
    // Children are removed first, since a directory can only be deleted when empty; a missing file
    // yields no children and is passed over.
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) deleteTree(c);
    }
    f.delete();
  }
}
