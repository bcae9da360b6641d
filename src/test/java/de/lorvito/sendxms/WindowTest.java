/*
 * Tests the settings menu editors, the info and look-and-feel items, the Options file choosers,
 * and the exit and restart of a SendXmsFrame. Every test starts in expert mode. File edits go
 * through editAndSave: it opens a TextEditor from a menu item, appends text, saves with the F5
 * item and waits for the item to be enabled again. editStub wraps that with a backup copy under
 * WORK that is copied back afterwards. Restart tests expect the exit item to throw a
 * SecurityException with the message "exit 0", then build a new frame that reads the options saved
 * on exit.
 */
package de.lorvito.sendxms;

import static de.lorvito.sendxms.Program.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.Test;

import de.lorvito.dialog.AboutDialog;
import de.lorvito.textedit.TextEditor;

/**
 * The settings menu with its text editor, Help, Look&Feel, Exit and the Optionen choosers.
 */
public class WindowTest {
  SendXmsFrame f;

  @Before
  public void setUp() throws Exception {
    f = frame();
    // Each test begins in expert mode, and tests that need it off switch it themselves.
    run(() -> f.expertModeItem.setSelected(true));
  }

  /** Opens a file from the settings menu, appends to it, saves with F5 and closes the editor. */
  void editAndSave(JMenuItem item, String addition) throws Exception {
    run(() -> {
      // The check runs inside the run block, so an item missing from the settings menu fails with
      // its label.
      assertTrue(item.getText(), f.settingsMenu.isMenuComponent(item));
      item.doClick();
    });
    TextEditor editor = (TextEditor) waitForWindow(w -> w instanceof TextEditor);
    // The item stays disabled while its editor is open. The waits on its enabled state mark the
    // editor opening and closing.
    waitFor("the opened event", () -> !item.isEnabled());
    JTextArea area = find(editor, JTextArea.class, a -> true);
    // The first item of the first menu must be Save, with F5 as its accelerator.
    JMenuItem save = editor.getJMenuBar().getMenu(0).getItem(0);
    assertEquals("Save", save.getText());
    assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), save.getAccelerator());
    run(() -> {
      area.append(addition);
      save.doClick();
    });
    idle();
    run(editor::dispose);
    waitFor("the editor's end", item::isEnabled);
  }

  void editStub(String name, JMenuItem item, String addition, Runnable reload) throws Exception {
    File file = new File(STUBS, name);
    File copy = new File(WORK, name);
    // The original file is copied under WORK before editing, so it can be copied back whether the
    // edit passes or fails.
    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    try {
      editAndSave(item, addition);
      // The saved file must end with exactly the appended text.
      assertTrue(read(file).endsWith(addition));
    } finally {
      Files.copy(copy.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      // The reload runs after the original is copied back. Callers use it first to assert that the
      // save was picked up, then to reload from the restored file.
      run(reload);
    }
  }

  @Test
  public void savingTheDevicesOrProvidersReloadsTheirList() throws Exception {
    // After the save, modem3 must appear in the device list at an index above 0.
    editStub("sendxms.cfg", f.devicesItem, "\n[Device]\nName=modem3\n", () -> {
      assertTrue(f.deviceModel.getIndexOf("modem3") > 0);
      f.loadDeviceConfig();
    });
    editStub("sendxms.pro", f.operatorsItem, "\n[E1]\nProtocol=UCP\n", () -> {
      assertTrue(f.providerModel.getIndexOf("E1") > 0);
      f.loadProviderList();
    });
    // Once the restored config is reloaded, modem3 is gone again.
    assertEquals(-1, f.deviceModel.getIndexOf("modem3"));
  }

  @Test
  public void thePhonebookIsEditedSavedAndAskedForOnClose() throws Exception {
    // A copy under WORK is edited, so the phonebook under STUBS stays unchanged.
    File book = new File(WORK, "book.pbk");
    Files.copy(new File(STUBS, "sendxms.pbk").toPath(), book.toPath(), StandardCopyOption.REPLACE_EXISTING);
    run(() -> {
      f.phonebookField.setText(book.getPath());
      f.loadPhonebookEntries();
      f.expertModeItem.setSelected(false);
      f.expertModeItem.setSelected(true);
    });
    try {
      editAndSave(f.phonebookItem, "[D2]\nzoe=0170333\n");
      // The saved section shows up in the combo as "zoe; [D2]".
      assertTrue(((DefaultComboBoxModel<?>) f.phonebookModel).getIndexOf("zoe; [D2]") > 0);

      run(f.phonebookItem::doClick);
      TextEditor editor = (TextEditor) waitForWindow(w -> w instanceof TextEditor);
      run(() -> find(editor, JTextArea.class, a -> true).append("yann=1\n"));
      // The close is queued with later because it raises a question that answer must reply to.
      later(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
      // Answering No to "Save changes?" closes the editor without writing the appended line.
      assertEquals("Save changes?", answer(JOptionPane.NO_OPTION));
      assertFalse(editor.isDisplayable());
      assertFalse(read(book).contains("yann"));
    } finally {
      restorePhonebook();
    }
  }

  @Test
  public void infoShowsTheAboutDialogAndALookAndFeelCanBeChosen() throws Exception {
    // Queued with later because the about dialog must be found and disposed while it is shown.
    later(f.infoItem::doClick);
    AboutDialog about = (AboutDialog) waitForWindow(w -> w instanceof AboutDialog);
    run(about::dispose);
    String current = UIManager.getLookAndFeel().getClass().getName();
    // Picks the first look and feel that is not the current one, checks that clicking it applies
    // it, then restores the current one.
    for (int i = 0; i < f.lookAndFeelMenu.getItemCount(); i++) {
      JRadioButtonMenuItem item = (JRadioButtonMenuItem) f.lookAndFeelMenu.getItem(i);
      if (!item.getActionCommand().equals(current)) {
        run(item::doClick);
        assertEquals(item.getActionCommand(), UIManager.getLookAndFeel().getClass().getName());
        run(() -> f.applyLookAndFeel(current));
        return;
      }
    }
    fail("only one look and feel");
  }

  @Test
  public void theOptionsChoosersFillTheirFields() throws Exception {
    // Each row holds a chooser button, the field it fills, and the name of a file to pick.
    Object[][] choosers = { { f.phonebookSelectButton, f.phonebookField, "my.pbk" },
      { f.userexitSelectButton, f.userexitField, "exit.sh" }, { f.groupSelectButton, f.groupNameField, "friends.txt" } };
    try {
      for (Object[] c : choosers) {
        File file = write((String) c[2], "");
        // The click is queued because the chooser stays open until chooseFile picks the file.
        later(((javax.swing.JButton) c[0])::doClick);
        chooseFile(file);
        assertEquals(file.getPath(), ((JTextField) c[1]).getText());
      }
    } finally {
      // The fields are reset so later tests see the default phonebook and empty exit and group
      // paths.
      run(() -> {
        f.phonebookField.setText(new File(STUBS, "sendxms.pbk").getPath());
        f.userexitField.setText("");
        f.groupNameField.setText("");
      });
    }
  }

  SendXmsFrame exitAndRestart() throws Exception {
    try {
      // The exit item must end in a SecurityException with the message "exit 0". Reaching fail
      // means the exit returned normally.
      run(f.exitItem::doClick);
      fail("no exit");
    } catch (SecurityException e) {
      assertEquals("exit 0", e.getMessage());
    }
    // A fresh frame then reads the options the exit just saved.
    return onEdt(() -> new SendXmsFrame(false));
  }

  String recipientTab(SendXmsFrame frame) throws Exception {
    return onEdt(() -> frame.recipientTabs.getTitleAt(frame.recipientTabs.getSelectedIndex()));
  }

  @Test
  public void thePhonebookTabIsSelectedAgainAfterARestart() throws Exception {
    // Expert mode is off and the Phonebook tab is selected before the exit.
    run(() -> {
      f.expertModeItem.setSelected(false);
      f.recipientTabs.setSelectedIndex(f.recipientTabs.indexOfTab("Phonebook"));
    });
    SendXmsFrame next = exitAndRestart();
    try {
      assertEquals("Phonebook", recipientTab(next));
    } finally {
      // The second frame is disposed so it does not stay open for later tests.
      run(next::dispose);
    }
  }

  @Test
  public void theGroupTabStaysSelectedWhenThePhonebookGoesMissing() throws Exception {
    run(() -> {
      f.recipientTabs.setSelectedIndex(f.recipientTabs.indexOfTab("Group"));
      f.mainTabs.setSelectedIndex(f.mainTabs.indexOfTab("Options"));
      // The phonebook path points to a file that does not exist while the Options tab is showing.
      f.phonebookField.setText(new File(WORK, "missing.pbk").getPath());
    });
    try {
      // Leaving the Options tab drops the Phonebook tab, and Group must stay selected.
      run(() -> f.mainTabs.setSelectedIndex(0));
      assertEquals(-1, (int) onEdt(() -> f.recipientTabs.indexOfTab("Phonebook")));
      assertEquals("Group", recipientTab(f));
    } finally {
      restorePhonebook();
    }
  }

  @Test
  public void exitSavesTheOptionsAndTheNextStartRestoresThem() throws Exception {
    run(() -> {
      f.headerField.setText("Dear all");
      f.ucs2Box.setSelected(true);
      f.logoBox.setSelected(false);
      f.spoolRadio.setSelected(true);
      f.setSize(new Dimension(800, 650));
      f.journalTable.getColumnModel().getColumn(0).setPreferredWidth(150);
    });
    SendXmsFrame next = exitAndRestart();
    String saved = read(new File(HOME, ".SendXMS/.visualxmsrc"));
    // The options file holds the header text and a width list that begins with 150.
    assertTrue(saved, saved.contains("Header=Dear all") && saved.contains("JournalPreferredColumnWidths=150,"));
    try {
      assertEquals("Dear all", next.headerField.getText());
      // Expert mode also survives the restart, along with UCS2 and the spool choice.
      assertTrue(next.ucs2Box.isSelected() && next.expertModeItem.isSelected() && next.spoolRadio.isSelected());
      assertFalse(next.logoBox.isSelected());
      assertEquals(new Dimension(800, 650), next.getSize());
      assertEquals(150, next.columnWidths[0]);
    } finally {
      // Disposes the restarted frame and resets the first frame's header, UCS2 box and spool
      // choice, with autoRadio undoing spoolRadio.
      run(() -> {
        next.dispose();
        f.headerField.setText("");
        f.ucs2Box.setSelected(false);
        f.autoRadio.setSelected(true);
      });
    }
  }
}
