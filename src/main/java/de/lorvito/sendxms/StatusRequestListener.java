/*
 * Builds a STATUS query command for the external sendxms program from the selected journal row and
 * the form fields, echoes it to the status line, then starts it in a new SendProcess and brings
 * the SendXMS tab forward.
 */
package de.lorvito.sendxms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusRequestListener implements ActionListener {
  final SendXmsFrame owner;

  StatusRequestListener(SendXmsFrame owner) {
    super();
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    int selected = owner.journalTable.getSelectedRow();
    String[]xmsCommand = new String[40];
    int argc = 0;
    xmsCommand[argc++] = new String(owner.settings.getValue("SendXMS", 
        System.getProperty("user.dir", new String(".")))+
        System.getProperty("file.separator")+"sendxms");
    xmsCommand[argc++] = new String("-aSTATUS");
    // Column 2 becomes the -p value, column 5 the bare argument and column 3 the -G value, all
    // trimmed and read at the selected view row.
    xmsCommand[argc++] = new String("-p"+owner.journalTable.getValueAt(selected, 2).toString().trim());
    xmsCommand[argc++] = new String(owner.journalTable.getValueAt(selected, 5).toString().trim());
    xmsCommand[argc++] = new String("-G"+owner.journalTable.getValueAt(selected, 3).toString().trim());
    // Each optional flag is added only when its trimmed field is non-empty, so argc ends between 5
    // and 9.
    String s = owner.localIdField.getText().trim();
    if (!s.equals(""))
      xmsCommand[argc++] = new String("-o".concat(s));
    s = owner.senderField.getText().trim();
    if (!s.equals(""))
      xmsCommand[argc++] = new String("-O".concat(s));
    s = owner.userexitField.getText().trim();
    if (owner.userexitField.getText().trim().length() > 0 && !s.equals(""))
      xmsCommand[argc++] = new String("-u".concat(s));
    if (owner.verboseBox.isSelected()) xmsCommand[argc++] = new String("-v");
    // Joins slots 0 to argc-1 with spaces, stopping early at an empty slot. For example, path,
    // -aSTATUS, -pX, R, -GY and -v give argc 6 and a six-word line.
    int j = 1;
    s = xmsCommand[0];
    while (j < argc && xmsCommand[j].compareTo("") != 0) {
      s = s+new String(" "+xmsCommand[j++]);
    }
    owner.setStatus(s, false);
    // the journal option is passed to the process but not shown in the status line
    xmsCommand[argc] = new String("--Journal="+owner.journalPath);
    owner.sendThread = new SendProcess(
        owner, xmsCommand, null, false, owner.soundsBox.isSelected());
    owner.sendThread.start();
    owner.mainTabs.setSelectedIndex(
        owner.mainTabs.indexOfTab(
        owner.messages.getString("SendXMS")));
  }
}
