/*
 * Provides a Swing panel that edits an HTML message in a text pane, next to a group of radio
 * buttons choosing SMS, EMS, MMS or smart messaging and a subject field. loadContent seeds each
 * new document with paragraphs built from the header and footer fields. openFile reads a file and
 * retries with the declared charset when needed, and saveFile rebuilds the head and writes UTF-8.
 * Media markup goes through insertHtml, which also moves the caret past the insertion. The
 * selected radio button decides which key shortcuts and popup items act, and init must have run
 * (both constructors call it) because getDocument and every file method rely on the kit, chooser
 * and listeners it installs.
 */
package de.lorvito.htmledit;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.ChangedCharSetException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.Utilities;
import javax.swing.text.html.HTML;

/**
 * The panel registers itself on the editor as KeyListener in init, so every shortcut in keyTyped
 * runs for keys typed into the text pane.
 */
public final class HtmlEditorPanel extends JPanel implements KeyListener {
    /**
     * Message-type codes for setMessageType and getMessageType; as final fields with constant
     * initializers they are constant variables, which is what lets setMessageType use them as case
     * labels.
     */
    public final int SMS = 0;
    public final int EMS = 1;
	public final int MMS = 2;
	public final int SMART = 3;

    /**
     * Supplies the localized labels, tooltips and dialog texts; a missing key makes getString
     * throw when init or showPopupMenu asks for it.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("de.lorvito.htmledit.HtmlEditRes");
    /**
     * Replaced by a fresh chooser before each dialog, seeded with the previous chooser's current
     * directory, so the last browsed folder carries over between open, save and insert dialogs.
     */
    private JFileChooser fileChooser;
    public JTextPane editor = new JTextPane();

    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Last file chosen in openFile or chooseAndSave; the next dialog preselects it, and Ctrl+N and
     * refresh clear it.
     */
    File file;
    Action cutAction = new DefaultEditorKit.CutAction();
    Action copyAction = new DefaultEditorKit.CopyAction();
    Action pasteAction = new DefaultEditorKit.PasteAction();
    Action boldAction = new StyledEditorKit.BoldAction();
    Action underlineAction = new StyledEditorKit.UnderlineAction();
    Action italicAction = new StyledEditorKit.ItalicAction();
    /**
     * Holds a StrikeThroughAction; Ctrl+T and the strike-through popup item both go through this
     * field.
     */
    Action teletypeAction = new StrikeThroughAction(this);
    /**
     * Alignment values 2, 1 and 0 equal StyleConstants.ALIGN_RIGHT, ALIGN_CENTER and ALIGN_LEFT,
     * the same values showPopupMenu compares against to tick the alignment items.
     */
    StyledEditorKit.AlignmentAction rightAlignAction = new StyledEditorKit.AlignmentAction("Right", 2);
    StyledEditorKit.AlignmentAction centerAlignAction = new StyledEditorKit.AlignmentAction("Center", 1);
    StyledEditorKit.AlignmentAction leftAlignAction = new StyledEditorKit.AlignmentAction("Left", 0);
    /**
     * showPopupMenu ticks the Small and Big items when the caret's input attributes hold
     * HTML.Tag.SMALL or HTML.Tag.BIG as a key.
     */
    TagToggleAction smallAction = new TagToggleAction(this, HTML.Tag.SMALL);
    TagToggleAction bigAction = new TagToggleAction(this, HTML.Tag.BIG);

    private JPanel messageTypePanel = new JPanel();
    private JRadioButton smsButton = new JRadioButton();
    private JRadioButton emsButton = new JRadioButton();
    JRadioButton mmsButton = new JRadioButton();
    private JRadioButton smartButton = new JRadioButton();
    /**
     * Groups the four mode buttons so at most one is selected; which one decides what keyTyped and
     * showPopupMenu allow.
     */
    private ButtonGroup messageTypeGroup = new ButtonGroup();
    /**
     * saveFile stores this subject, encoded, as the document's title property, and openFile fills
     * it back from that property.
     */
    JTextField subjectField = new JTextField();
    JLabel subjectLabel = new JLabel();
    public Hashtable imageMimeTypes = new Hashtable();
    public Hashtable audioMimeTypes = new Hashtable();
    public Hashtable videoMimeTypes = new Hashtable();
	int selectedType = -1;

    /**
     * loadContent wraps the text of these two fields in paragraphs around every new document; it
     * reads their text again on each call.
     */
    private JTextField headerField;
    private JTextField footerField;
    /**
     * Gates the stack traces printed by the catch blocks that check it; with false those errors
     * are dropped silently.
     */
    private boolean printErrors = false;
    JSplitPane splitPane;

    /**
     * Starts the chooser in the working directory and uses empty header and footer fields of its
     * own, so new documents start blank.
     */
    public HtmlEditorPanel() {
        super(new GridBagLayout());
        headerField = new JTextField();
        footerField = new JTextField();
        printErrors = false;

        init(".");
    }

    /**
     * Shares the caller's header and footer fields, so later edits to them affect the next
     * loadContent; defdir is the chooser's start directory.
     */
    public HtmlEditorPanel(String defdir, JTextField header, JTextField footer, boolean errors) {
		super(new GridBagLayout());
		headerField = header;
		footerField = footer;
		printErrors = errors;

        init(defdir);
    }

    /**
     * Builds the whole component tree; each constructor calls it once, after the header, footer
     * and error flag are set.
     */
    private void init(String defdir) {
        // initialize parameters
        fileChooser = new JFileChooser(defdir);
        // Each mode button is kept from requesting focus when clicked, so typing focus can stay in
        // the editor.
        smsButton.setText("SMS");
        smsButton.setToolTipText("Short Message Service");
        smsButton.setRequestFocusEnabled(false);
        emsButton.setText("EMS");
        emsButton.setToolTipText("Enhanced Message Service");
        emsButton.setRequestFocusEnabled(false);
        subjectLabel.setText("Subject:");
        subjectLabel.setVisible(false);
        subjectField.setVisible(false);
        subjectField.setToolTipText(bundle.getString("subject"));
        subjectField.setText("");
        mmsButton.setText("MMS");
        mmsButton.setToolTipText("Multimedia Message Service");
        mmsButton.setRequestFocusEnabled(false);
        smartButton.setText("Smart Messaging");
        smartButton.setToolTipText("Smart Messaging (Nokia)");
        smartButton.setRequestFocusEnabled(false);

        messageTypeGroup.add(smsButton);
        messageTypeGroup.add(emsButton);
        messageTypeGroup.add(smartButton);
        messageTypeGroup.add(mmsButton);
        // SMS is selected before the change listener is attached, so this initial selection is not
        // reported to ModeChangeListener.
        smsButton.setSelected(true);
        ModeChangeListener l = new ModeChangeListener(this);
        smsButton.addChangeListener(l);
        emsButton.addChangeListener(l);
        mmsButton.addChangeListener(l);
        smartButton.addChangeListener(l);
        messageTypePanel.setBorder(new TitledBorder(messageTypePanel.getBorder(), bundle.getString("messageType"))); // NOI18N

        messageTypePanel.setLayout(new GridBagLayout());
        messageTypePanel.add(smsButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        messageTypePanel.add(emsButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        messageTypePanel.add(smartButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        messageTypePanel.add(mmsButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        // An empty filler panel with weight 4.0 in both directions takes up spare space, keeping
        // the buttons at the top and the subject row at the bottom.
        messageTypePanel.add(new JPanel(), new GridBagConstraints(0, 5, 2, 1, 4.0, 4.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        messageTypePanel.add(subjectLabel, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        messageTypePanel.add(subjectField, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		editor.addKeyListener(this);

        editor.add(popupMenu);
        editor.setToolTipText(null);
        editor.addMouseListener(new EditorMouseHandler(this));
        // The content type is set before the custom kit is installed; getDocument later reads the
        // document from this HtmlEditorKitImpl, so the kit must stay in place.
        editor.setContentType("text/html;charset=UTF-8");
        editor.setEditorKit(new HtmlEditorKitImpl(this));

        JScrollPane scrollPane = new JScrollPane(editor);
        scrollPane.setPreferredSize(new java.awt.Dimension(800, 300));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // The first added component goes to the left and the second to the right, so the editor
        // sits left of the mode panel; layout updates continuously while the divider is dragged.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		splitPane.add(scrollPane);
		splitPane.add(messageTypePanel);
        // SplitPaneResizeListener is notified whenever this panel itself is resized.
        addComponentListener(new SplitPaneResizeListener(this));

        add(splitPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    }

    // Helper method that finds and returns an Element based on its name
	private static Element findElement(String elementName, Element root) {
		// Walks the tree depth-first from root and stops at the first element whose name equals
		// elementName, ignoring case; returns null when none matches, which callers treat as no
		// head or no body.
		Element result = null;
		for(ElementIterator i = new ElementIterator(root); i.current() != null && result == null; i.next())
			if(i.current().getName().equalsIgnoreCase(elementName)) result = i.current();
		return result;
	}

	// Helper method that sets the document's content
	final void loadContent(FilteredHtmlDocument doc, String urltext) {
		// Always erases the whole document first, then either builds a skeleton from header and
		// footer or parses urltext as complete HTML, and finally places the caret in the body. Any
		// failure is swallowed, leaving whatever the partial read produced.
		try {
			int startoffset = 0;
			doc.remove(0, doc.getLength()); // Erase document text
			if(urltext == null) {
				String htmlmsg = "";
				// startoffset is the trimmed header length plus one, e.g. header "Hi" gives 2+1 =
				// 3, so the caret lands past the header paragraph and its break; a blank header
				// gives 1, fails the > 1 test and is reset to 0.
				if((startoffset = headerField.getText().trim().length()+1) > 1) htmlmsg = new String("<p>"+headerField.getText()+"</p>");
				else startoffset = 0;
				String htmlfoot = "";
				// The footer paragraph is added only when its trimmed text is non-empty; it
				// follows the header directly, so the caret ends up between them.
				if(footerField.getText().trim().length() > 0) htmlfoot = new String("<p>"+footerField.getText()+"</p>");
				// The skeleton declares a UTF-8 meta charset; with IgnoreCharsetDirective set, the
				// HTML reader skips that declaration instead of throwing ChangedCharSetException,
				// and resetting the flag afterwards lets later reads react to real declarations.
				doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
				// Insert HTML parse tree into document
				editor.getEditorKit().read(new StringReader("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>"+htmlmsg+htmlfoot+"</body></html>"), doc, 0);
				doc.putProperty("IgnoreCharsetDirective", Boolean.FALSE);
			} else {
				doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
				// Insert HTML parse tree into document
				editor.getEditorKit().read(new StringReader(urltext), doc, 0);
				doc.putProperty("IgnoreCharsetDirective", Boolean.FALSE);
			}
			// getBodyOffset inspects the editor's current document, so doc must be that document
			// for the caret to land in its body.
			editor.setCaretPosition(getBodyOffset()+startoffset);
		} catch (Exception e) {
			if(printErrors) e.printStackTrace();
		}
    }

	/**
	 * Start offset of the first BODY element, or 0 when the document has none; positions before it
	 * belong to the head.
	 */
	private int getBodyOffset() {
		Element elem = null;
		if((elem = findElement(HTML.Tag.BODY.toString(), getDocument().getDefaultRootElement())) != null) return elem.getStartOffset();
		return 0;
	}

	// Helper method that escapes UTF16 characters and substitutes them with their XML equivalents
	private static String encodeText(String text) {
		// Keeps only ASCII letters and digits; every other UTF-16 unit, spaces and punctuation
		// included, becomes a decimal character reference, e.g. "Hi there!" becomes
		// "Hi&#32;there&#33;" and "ü" becomes "&#252;". An empty string yields an empty result.
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		Character c = new Character(' ');
		char c2 = ' ';
		while(i < text.length()) {
			c2 = text.charAt(i);
			c = new Character(c2);
			if((c2 < 128) && Character.isLetterOrDigit(c2)) buffer.append(c.toString());
			else buffer.append("&#"+((int)c2)+";");
			i++;
        }
		return new String(buffer);
    }

	// Helper method that deletes all meta element from the document
	private void removeMetaElements() {
		// Visits every element depth-first and deletes the text range of each META element; a
		// removal that throws is ignored and the walk goes on. openFile calls it after loading,
		// and saveFile later inserts a head with its own charset meta.
		Element elem = null;
		ElementIterator iter = new ElementIterator(getDocument().getDefaultRootElement());
		elem = iter.first();
		String metaTag = HTML.Tag.META.toString();
		while(elem != null) {
			if(elem.getName().equalsIgnoreCase(metaTag)) { // If current element is meta element then:
				try {
					getDocument().remove(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset()); // delete it
				} catch (Exception e) {}
			}
			elem = iter.next(); // Get next element
		}
	}

	// create empty style document
	public final void newDocument() {
		((HtmlEditorKitImpl) editor.getEditorKit()).attachDocument((FilteredHtmlDocument) ((HtmlEditorKitImpl) editor.getEditorKit()).createDefaultDocument());
        // Installs a fresh document from the kit, seeds it with the header and footer skeleton via
        // loadContent and clears the subject; file is not touched here.
        loadContent(getDocument(), null);
		subjectField.setText("");
	}

	// forget the remembered file, as Ctrl+N does after newDocument
	final void refresh() { file = null; }

	// Helper method that extracts the file's encoding from an HTML content type
	private static String getCharsetName(ChangedCharSetException charsetEx) {
		// When the exception reports that its key is the charset itself, the spec already is the
		// name and is returned as it is.
		String charSetSpec = charsetEx.getCharSetSpec();
		if (charsetEx.keyEqualsCharSet()) return charSetSpec;
		int index;
		// Otherwise the spec is a content type such as "text/html; Charset = UTF-8": the text
		// after the first ';' is lowercased and scanned for "charset", then "=", then the next
		// non-blank token, giving "utf-8".
		if ((index = charSetSpec.indexOf(";")) != -1) charSetSpec = charSetSpec.substring(index + 1);
		String charset = charSetSpec.toLowerCase();
		// Delimiters are returned as tokens, so spaces and tabs can be skipped one at a time while
		// "=" stays a token of its own.
		StringTokenizer st = new StringTokenizer(charset, " \t=", true);
		boolean foundCharSet = false;
		boolean foundEquals = false;
		// Any unexpected token between the steps resets both flags; if the scan ends without a
		// match, the method returns "iso8859_1".
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equals(" ") || token.equals("\t")); // Ignore whitespace
			else if (!foundCharSet && !foundEquals && token.equals("charset")) foundCharSet = true;
			else if (!foundEquals && token.equals("=")) foundEquals = true;
			else if (foundEquals && foundCharSet) return token;
			else foundCharSet = foundEquals = false;
		}
		return "iso8859_1";
	}

	// open file
	final void openFile() {
		// Lets the user pick a file; an existing one replaces the document, its title fills the
		// subject and META elements are dropped. A missing file only produces a message, and all
		// errors are swallowed.
		try {
			fileChooser = new JFileChooser(fileChooser.getCurrentDirectory());
			fileChooser.setFileFilter(new MediaFileFilter(this, TEXT));
			fileChooser.setSelectedFile(file);
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// The choice is remembered before the existence check, so a missing file is still
				// preselected in the next dialog.
				file = fileChooser.getSelectedFile();
				try {
					// open & read file
					if (file.exists())
					{
						java.io.FileInputStream input = new java.io.FileInputStream(file);
						try {
							// newDocument resets the document and its style information; the
							// skeleton it inserts is removed right after, so only the file's
							// content remains.
							newDocument(); // Clean document from style info
							editor.getDocument().remove(0, editor.getDocument().getLength());
							// The first attempt reads raw bytes; if the file declares a charset,
							// the reader aborts with ChangedCharSetException and the catch below
							// reads the file again.
							editor.getEditorKit().read(input, editor.getDocument(), 0);
							input.close();
						} catch (ChangedCharSetException e) {
							// The stream is reopened from the start and decoded with the declared
							// charset, and IgnoreCharsetDirective keeps that same declaration from
							// aborting the second read. An unknown charset name makes the
							// InputStreamReader constructor throw; that exception leaves through
							// the outer catch and skips the subject, META and caret steps.
							String charset = getCharsetName(e);
							input.close();
							try {
								editor.getDocument().remove(0, editor.getDocument().getLength());
							} catch (Exception ex) {}
							input = new java.io.FileInputStream(file);
							editor.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
							editor.getEditorKit().read(new InputStreamReader(input, charset), editor.getDocument(), 0);
							editor.getDocument().putProperty("IgnoreCharsetDirective", Boolean.FALSE);
							input.close();
						} catch (Exception e2) {
							if(printErrors) e2.printStackTrace();
						}
						Object title = null; // Load subject or replace it with "" if none
						subjectField.setText((title=getDocument().getProperty("title")) != null ? title.toString():new String(""));
						removeMetaElements(); // Remove all meta elements
						editor.setCaretPosition(getBodyOffset()); // Position cursor at start of body
						return;
					}
					JOptionPane.showMessageDialog(this, file.getAbsolutePath() + " "+bundle.getString("notFound") +".\n");
					return;
				} catch (Exception e) {
					if(printErrors) e.printStackTrace();
					return;
				}
			}
		} catch (Exception e) {
			if(printErrors) e.printStackTrace();
			return;
		}
	}

	// save file
	public final boolean saveFile(java.io.File filePath) {
		// Rebuilds the head, stores the subject as the title property and writes the whole
		// document as UTF-8 to filePath; returns true only when the write finished. Errors while
		// rebuilding the head are printed or ignored, and the write is still attempted.
		boolean ok = false;
		try {
			// mailfrom holds the subject text read at entry; the field gets it back after the head
			// rebuild.
			String mailfrom = subjectField.getText();
			try
			{
				// Insert meta element with document title
				String docTitle = "<title></title>";
				Element root = getDocument().getDefaultRootElement();
				Element head = findElement(HTML.Tag.HEAD.toString(), root);
				Element body = findElement(HTML.Tag.BODY.toString(), root);
				// insert the new head
				if(body != null) {
					// An existing head is dropped and a new one with a UTF-8 meta and an empty
					// title goes before the body, so the written file declares the same charset as
					// the writer below. Without a body, loadContent rebuilds the header and footer
					// skeleton instead, which erases the current text.
					if(head != null) getDocument().removeElement(head);
					getDocument().insertBeforeStart(body, "<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"+docTitle+"</head>");
				} else loadContent(getDocument(), null);
				// insert the subject
				getDocument().putProperty("title", encodeText(mailfrom));
			}
			catch (Exception e) { if(printErrors) e.printStackTrace(); }
			// The title property set just before holds the subject as encodeText produced it, e.g.
			// "Hi!" as "Hi&#33;"; the field keeps the raw text.
			subjectField.setText(mailfrom);
			// write file, unless the body is empty; the head's text counts in the length
			if(getDocument() != null && getDocument().getLength() > getBodyOffset()) {
				// Writing is skipped when the document ends at or before the body start, leaving
				// ok false; the target file is then neither created nor truncated.
				java.io.Writer fileWriter = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(filePath), "UTF-8"));
				// The kit writes the full range from offset 0; an exception before close leaves ok
				// false.
				editor.getEditorKit().write(fileWriter, getDocument(), 0, getDocument().getLength());
				fileWriter.close();
				ok = true;
			}
		} catch (Exception e) { if(printErrors) e.printStackTrace(); }
		return ok;
	}

	// choose file and save
	final boolean chooseAndSave() {
		// Opens a dialog only when the document has text; returns true only if saveFile wrote the
		// file, and false on an empty document, a cancelled dialog, a declined overwrite or a
		// failed write.
		boolean ok = false;
		java.io.File filePath = null;
		if(getDocument() != null && getDocument().getLength() > 0) {
			fileChooser = new JFileChooser(fileChooser.getCurrentDirectory());
			fileChooser.setFileFilter(new MediaFileFilter(this, TEXT));
			fileChooser.setSelectedFile(file);
			if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// Names not ending in ".xms" get it appended unless they end with a dot: "note"
				// becomes "note.xms", "note.txt" becomes "note.txt.xms", and "note." is kept as it
				// is.
				if(!fileChooser.getSelectedFile().getName().endsWith(".xms") && !fileChooser.getSelectedFile().getName().endsWith(".")) // If extension is not the default, then:
					filePath = new java.io.File(fileChooser.getSelectedFile().getAbsolutePath()+".xms"); // append default extension
				if(filePath == null) filePath = fileChooser.getSelectedFile();
				// file is updated before the overwrite question, so declining still makes this
				// name the preselected one next time.
				file = filePath;
				if(file.exists()) { // if file exists, then:
					// showConfirmDialog returns 0 (YES_OPTION) for Yes; No, Cancel and closing the
					// dialog all skip the save.
					if(JOptionPane.showConfirmDialog(this, file.getAbsolutePath() + bundle.getString("alreadyExists")) == 0) // ask user to overwrite
					{ // if user selected YES:
						ok = saveFile(file); // save file
					}
				} else ok = saveFile(file); // otherwise save file
			}
		}
		return ok;
	}

	// insert HTML text at the current location
	private void insertHtml(JTextPane pane, String htmlText, String compensateTag) {
		// Parses htmlText into the document at the caret, rewrites the entire document from its
		// own HTML with all newlines removed, then moves the caret after the insertion. Without
		// compensateTag the caret is the old position plus one, e.g. 10 becomes 11.
		try {
			int oldimpos = pane.getCaretPosition(); // Save old cursor position
			java.io.Reader reader = new StringReader(htmlText);
			pane.getEditorKit().read(reader, getDocument(), pane.getCaretPosition());
			String newtext = "";
			// Round-tripping through getText and setText replaces the whole content; the
			// IgnoreCharsetDirective flag around setText keeps the meta charset in that text from
			// aborting the reparse.
			newtext = pane.getText();
			newtext = newtext.replaceAll("\n", "");
			getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
			pane.setText(newtext);
			getDocument().putProperty("IgnoreCharsetDirective", Boolean.FALSE);
			int newimpos = oldimpos+1; // Cursor position after inserting element
			if(compensateTag != null) { // Cursor compensation for non-html (XMS/EMS) tags
				// Search for closing tag and go past it
				ElementIterator iter = new ElementIterator(getDocument().getDefaultRootElement());
				Element current = iter.first();
				while(current != null && HTML.Tag.BODY.toString().compareTo(current.getName()) != 0) current = iter.next(); // Loop to focus at BODY
				while((current=iter.next()) != null && current.getStartOffset() <= oldimpos); // Loop to focus at inserted element
				while(current.getAttributes().getAttribute(HTML.Attribute.ENDTAG) != null && current.getName().compareToIgnoreCase(compensateTag) == 0) current = iter.next(); // Go past closing tag
				// If the walk runs out of elements, next() returns null and the resulting
				// exception lands in the catch, leaving the caret where setText put it.
				newimpos = iter.next().getStartOffset(); // Get next element's offset
			}
			// Clamping to the document length keeps setCaretPosition from throwing when the
			// computed offset is past the end.
			if(newimpos > getDocument().getLength()) newimpos = getDocument().getLength(); // if cursor outside of body, then = BODY.length
			pane.setCaretPosition(newimpos); // Set new cursor position
		} catch (Exception e) { if(printErrors) e.printStackTrace(); }
    }

	// insert image media file
	final void insertImage() {
		// MMS mode uses the IMAGE_OUTLOOK filter kind and every other mode uses IMAGE. The file
		// goes in as an img tag with its file URI as src and its name as alt, without
		// compensateTag, so the caret moves one position forward.
		try {
			fileChooser = new JFileChooser(fileChooser.getCurrentDirectory());
			if(mmsButton.isSelected()) fileChooser.setFileFilter(new MediaFileFilter(this, IMAGE_OUTLOOK));
			else fileChooser.setFileFilter(new MediaFileFilter(this, IMAGE));
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				java.io.File filePath = fileChooser.getSelectedFile();
				editor.requestFocus(true);
				if(filePath.exists()) insertHtml(editor, "<img src=\""+fileChooser.getSelectedFile().toURI().toURL()+"\" alt=\""+fileChooser.getSelectedFile().getName()+"\">", null);
				else JOptionPane.showMessageDialog(this, filePath.getAbsolutePath() + " "+bundle.getString("notFound") +".\n");
			}
		}
		catch (Exception e) { if(printErrors) e.printStackTrace(); }
	}

	// insert audio media file
	final void insertAudio() {
		// Follows the same flow as insertImage with the AUDIO or AUDIO_OUTLOOK filter; an empty em
		// element precedes the audio tag, and passing "</audio>" makes insertHtml take its
		// element-walking caret path. Focus is requested only when the file exists.
		try {
			fileChooser = new JFileChooser(fileChooser.getCurrentDirectory());
			if(mmsButton.isSelected()) fileChooser.setFileFilter(new MediaFileFilter(this, AUDIO_OUTLOOK));
			else fileChooser.setFileFilter(new MediaFileFilter(this, AUDIO));
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				java.io.File filePath = fileChooser.getSelectedFile();
				if(filePath.exists()) {
					editor.requestFocus(true);
					insertHtml(editor, "<em></em><audio src=\""+fileChooser.getSelectedFile().toURI().toURL()+"\" alt=\""+fileChooser.getSelectedFile().getName()+"\" autoplay=\"autoplay\"></audio>", "</audio>");
				} else JOptionPane.showMessageDialog(this, filePath.getAbsolutePath() + " "+bundle.getString("notFound") +".\n");
			}
		}
		catch (Exception e) { if(printErrors) e.printStackTrace(); }
	}

	// insert video media file
	final void insertVideo() {
		// Always uses the VIDEO filter whatever the mode; the Ctrl+Shift+V shortcut and the popup
		// item enable it only in MMS mode. The inserted markup mirrors insertAudio, with
		// "</video>" as compensation tag.
		try {
			fileChooser = new JFileChooser(fileChooser.getCurrentDirectory());
			fileChooser.setFileFilter(new MediaFileFilter(this, VIDEO));
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				java.io.File filePath = fileChooser.getSelectedFile();
				editor.requestFocus(true);
				if(filePath.exists()) insertHtml(editor, "<em></em><video src=\""+fileChooser.getSelectedFile().toURI().toURL()+"\" alt=\""+fileChooser.getSelectedFile().getName()+"\" autoplay=\"autoplay\"></video>", "</video>");
				else JOptionPane.showMessageDialog(this, filePath.getAbsolutePath() + " "+bundle.getString("notFound") +".\n");
			}
		}
		catch (Exception e) { if(printErrors) e.printStackTrace(); }
	}

	// looks up the value mapped to the file's extension in the given table
	static String findByExtension(Hashtable ht, java.io.File fil) {
		// The dot position comes from the lowercased name but the key is cut from the original
		// name, so "Clip.MP4" looks up "MP4" exactly. A name with no dot or only a leading one
		// such as ".wav" returns null, and so does an unmapped extension.
		int index = -1;
		String extension = null;
		if((index = fil.getName().toLowerCase().lastIndexOf(".")) > 0) { // If name contains a dot (likely extension)
			if((extension = (String) ht.get(fil.getName().substring(index+1))) != null) return extension; // If extension is substituted, then return new extension
		}
		return null;
	}

	// handle key events
	@Override
	public final void keyTyped(KeyEvent k) {
		// Dispatches shortcuts by key code and modifiers; each handled shortcut sets the code to
		// VK_UNDEFINED, so later processing of the same event no longer sees the original key.
		// Style and alignment keys act only in EMS mode, image, audio and Small outside SMS, video
		// only in MMS; New, Open, Save and Home work in every mode.
		switch(k.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				// Enter inserts a paragraph through insertHtml; if the length did not change, the
				// caret returns to where it was, undoing insertHtml's one-step advance. Enter is
				// consumed in every case.
				int before = editor.getCaretPosition();
				int oldlen = getDocument().getLength(); // Length before content is altered
				insertHtml(editor, "<p>", null);
				if(getDocument().getLength() == oldlen) editor.setCaretPosition(before); // If cursor moved to next paragraph but old length kept, then revert cursor position
				k.setKeyCode(KeyEvent.VK_UNDEFINED); break;
			case KeyEvent.VK_B: // Ctrl + B (Bold)
				if(emsButton.isSelected() && k.isControlDown()) { // EMS only
					// The actions receive a null event, so the StyledEditorKit text actions fall
					// back to the focused text component; the requestFocus at the end keeps that
					// the editor. Ctrl+B toggles bold and Ctrl+Shift+B toggles BIG.
					if(!k.isShiftDown()) boldAction.actionPerformed(null);
					else bigAction.actionPerformed(null); // Ctrl + Shift + B (Big)
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_C: // Ctrl + Shift + C (Center)
				if(emsButton.isSelected() && k.isControlDown() && k.isShiftDown()) { // EMS only
					centerAlignAction.actionPerformed(null);
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_I: // Ctrl + Shift + I (Image)
				if(k.isControlDown()) {
					if(k.isShiftDown()) { // Ctrl + Shift + I (Image)
						if(!smsButton.isSelected()) {
							insertImage();
							k.setKeyCode(KeyEvent.VK_UNDEFINED);
						}
					} else { // Ctrl + I (Italic)
						if(emsButton.isSelected()) { // EMS only
							italicAction.actionPerformed(null);
							k.setKeyCode(KeyEvent.VK_UNDEFINED);
						}
					}
				}
				break;
			case KeyEvent.VK_L: // Ctrl + Shift + L (Left Align)
				if(emsButton.isSelected() && k.isControlDown() && k.isShiftDown()) { // EMS only
					leftAlignAction.actionPerformed(null);
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_M: // Ctrl + Shift + M (Audio)
				if(!smsButton.isSelected()) {
					if(k.isControlDown() && k.isShiftDown()) {
						insertAudio();
						k.setKeyCode(KeyEvent.VK_UNDEFINED);
					}
				}
				break;
			case KeyEvent.VK_N: // Ctrl + N (New)
				if(k.isControlDown() && !k.isShiftDown()) {
					// Clearing file keeps the next save dialog from preselecting the previous
					// name.
					newDocument();
					file = null;
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_O: // Ctrl + O (Open)
				if(k.isControlDown() && !k.isShiftDown()) {
					openFile();
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_R: // Ctrl + Shift + R (Right Align)
				if(emsButton.isSelected() && k.isControlDown() && k.isShiftDown()) { // EMS only
					rightAlignAction.actionPerformed(null);
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_S: // Ctrl + S (Save)
				if(k.isControlDown()) {
					if(!k.isShiftDown()) {
						// The save result is not used here; a failed or cancelled save leaves the
						// document as it is.
						chooseAndSave();
						k.setKeyCode(KeyEvent.VK_UNDEFINED);
					} else { // Ctrl + Shift + S (Small)
						if(!smsButton.isSelected()) { // non-SMS only
							smallAction.actionPerformed(null);
							k.setKeyCode(KeyEvent.VK_UNDEFINED);
						}
					}
				}
				break;
			case KeyEvent.VK_T: // Ctrl + T (Strike-Through)
				if(emsButton.isSelected() && k.isControlDown() && !k.isShiftDown()) { // EMS only
					teletypeAction.actionPerformed(null);
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_U: // Ctrl + U (Underline)
				if(emsButton.isSelected() && k.isControlDown() && !k.isShiftDown()) { // EMS only
					underlineAction.actionPerformed(null);
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			case KeyEvent.VK_V: // Ctrl + Shift + V (Video)
				if(mmsButton.isSelected() && k.isControlDown() && k.isShiftDown()) {
					insertVideo();
					k.setKeyCode(KeyEvent.VK_UNDEFINED);
				}
				break;
			// Ctrl+Home jumps to the body start; plain Home goes to the row start but never before
			// the body, e.g. a row start of 0 with the body at 2 gives 2. Home is consumed with or
			// without Ctrl, and a failing row lookup leaves the caret unchanged.
			case KeyEvent.VK_HOME: // Home (Row Start), Ctrl + Home (Document Start)
				if(k.isControlDown()) editor.setCaretPosition(getBodyOffset()); // Ctrl + Pos1 - Document Start
				else { // Pos1 - Line Start
					try // Move to the beginning of the row
					{
						int position = editor.getCaretPosition();
						position = Math.max(Utilities.getRowStart(editor, position), getBodyOffset());
						editor.setCaretPosition(position); // Set cursor position
					} catch (Exception e) {}
				}
				k.setKeyCode(KeyEvent.VK_UNDEFINED); break;
		}
		// Focus returns to the editor after every key, handled or not.
		editor.requestFocus(true);
    }
    /**
     * Filter kinds handed to MediaFileFilter: TEXT for open and save, the others chosen by media
     * type and mode in the insert methods.
     */
    static final int TEXT = 0, IMAGE = 1, AUDIO = 2, IMAGE_OUTLOOK = 3, AUDIO_OUTLOOK = 4, VIDEO = 5;
    @Override
    public final void keyPressed(KeyEvent k) { keyTyped(k); }
    @Override
    public final void keyReleased(KeyEvent k) {}

	/**
	 * Rebuilds the menu from scratch on each popup trigger, so enabled states and check marks
	 * follow the current mode, selection, clipboard and caret attributes; other mouse events only
	 * return focus to the editor.
	 */
	final void showPopupMenu(MouseEvent m) {
        JMenuItem menuItem = null;
		AttributeSet attributes = null;
		String selected = null;
        if (m.isPopupTrigger()) {
			// Character styles are read from the input attributes at the caret; alignment is read
			// later from the paragraph attributes.
			attributes = editor.getInputAttributes();
			selected = editor.getSelectedText();
            popupMenu.removeAll();
			// menu items: new
			menuItem = new JMenuItem(bundle.getString("new")); // New
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
			menuItem.addActionListener(new RefreshActionListener(this));
			popupMenu.add(menuItem);
			// menu items: open
			menuItem = new JMenuItem(bundle.getString("open")); // Open
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
			menuItem.addActionListener(new OpenFileListener(this));
			popupMenu.add(menuItem);
			// menu items: save
			menuItem = new JMenuItem(bundle.getString("save")); // Save
			// Save is enabled only when the document has text, the same condition chooseAndSave
			// checks.
			menuItem.setEnabled(getDocument() != null && getDocument().getLength() > 0); // Disable button on empty document
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
			menuItem.addActionListener(new ChooseAndSaveListener(this));
			popupMenu.add(menuItem);
			// menu items: copy, paste, and cut
			popupMenu.addSeparator();
            menuItem = new JMenuItem(bundle.getString("cut")); // Cut
            // Cut and Copy need a non-empty selection.
            menuItem.setEnabled(selected != null && selected.length() > 0);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, InputEvent.CTRL_MASK));
			menuItem.addActionListener(new CutListener(this));
            popupMenu.add(menuItem);
            menuItem = new JMenuItem(bundle.getString("copy")); // Copy
            menuItem.setEnabled(selected != null && selected.length() > 0);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, InputEvent.CTRL_MASK));
			menuItem.addActionListener(new CopyListener(this));
            popupMenu.add(menuItem);
            menuItem = new JMenuItem(bundle.getString("paste")); // Paste
            // Paste is enabled whenever the system clipboard holds any contents, whatever their
            // data flavor.
            menuItem.setEnabled(java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) != null);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, InputEvent.CTRL_MASK));
			menuItem.addActionListener(new PasteListener(this));
            popupMenu.add(menuItem);
			// menu items: bold, italic, underline, strike
			popupMenu.addSeparator();
            JCheckBoxMenuItem menuItem2 = new JCheckBoxMenuItem(bundle.getString("bold")); // Bold
            menuItem2.setToolTipText(bundle.getString("characterstyle")); // Character Style
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            // Each style item is ticked from the matching StyleConstants test on the input
            // attributes, and is enabled only in EMS mode.
            menuItem2.setState(StyleConstants.isBold(attributes));
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, InputEvent.CTRL_MASK));
			menuItem2.addActionListener(new BoldActionRelay(this));
            popupMenu.add(menuItem2);
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("italic")); // Italic
            menuItem2.setToolTipText(bundle.getString("characterstyle")); // Character Style
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(StyleConstants.isItalic(attributes));
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, InputEvent.CTRL_MASK));
			menuItem2.addActionListener(new ItalicActionRelay(this));
            popupMenu.add(menuItem2);
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("underline")); // Underline
            menuItem2.setToolTipText(bundle.getString("characterstyle")); // Character Style
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(StyleConstants.isUnderline(attributes));
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, InputEvent.CTRL_MASK));
			menuItem2.addActionListener(new UnderlineActionRelay(this));
            popupMenu.add(menuItem2);
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("strike")); // Strike-Through
            menuItem2.setToolTipText(bundle.getString("characterstyle")); // Character Style
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(StyleConstants.isStrikeThrough(attributes));
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, InputEvent.CTRL_MASK));
			menuItem2.addActionListener(new TeletypeActionRelay(this));
            popupMenu.add(menuItem2);
			// menu items: small, big
			popupMenu.addSeparator();
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("small")); // Small
            menuItem2.setToolTipText(bundle.getString("fontsize")); // Fontsize
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(attributes.getAttribute(HTML.Tag.SMALL) != null);
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem2.addActionListener(new SmallActionRelay(this));
            popupMenu.add(menuItem2);
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("big")); // Big
            menuItem2.setToolTipText(bundle.getString("fontsize")); // Fontsize
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(attributes.getAttribute(HTML.Tag.BIG) != null);
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem2.addActionListener(new BigActionRelay(this));
            popupMenu.add(menuItem2);
			// menu items: left, center, right
			popupMenu.addSeparator();
			// The alignment items compare StyleConstants.getAlignment of the paragraph with the
			// values the three alignment actions were built with.
			attributes = editor.getParagraphAttributes();
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("left")); // Left
            menuItem2.setToolTipText(bundle.getString("alignment")); // Alignment
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(StyleConstants.getAlignment(attributes) == StyleConstants.ALIGN_LEFT);
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem2.addActionListener(new LeftAlignActionRelay(this));
            popupMenu.add(menuItem2);
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("center")); // Center
            menuItem2.setToolTipText(bundle.getString("alignment")); // Alignment
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(StyleConstants.getAlignment(attributes) == StyleConstants.ALIGN_CENTER);
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem2.addActionListener(new CenterAlignActionRelay(this));
            popupMenu.add(menuItem2);
            menuItem2 = new JCheckBoxMenuItem(bundle.getString("right")); // Right
            menuItem2.setToolTipText(bundle.getString("alignment")); // Alignment
            menuItem2.setEnabled(emsButton.isSelected()); // EMS only
            menuItem2.setState(StyleConstants.getAlignment(attributes) == StyleConstants.ALIGN_RIGHT);
			menuItem2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem2.addActionListener(new RightAlignActionRelay(this));
            popupMenu.add(menuItem2);
			// menu items: image, audio
			popupMenu.addSeparator();
            menuItem = new JMenuItem(bundle.getString("image")); // Image
			menuItem.setToolTipText(bundle.getString("insImage")); // Insert Image
			// Image and audio need a mode other than SMS; the video item below needs MMS.
			menuItem.setEnabled(!smsButton.isSelected());
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem.addActionListener(new InsertImageListener(this));
            popupMenu.add(menuItem);
            menuItem = new JMenuItem(bundle.getString("audio")); // Audio
			menuItem.setToolTipText(bundle.getString("insAudio")); // Insert Audio
			menuItem.setEnabled(!smsButton.isSelected());
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem.addActionListener(new InsertAudioListener(this));
            popupMenu.add(menuItem);
            menuItem = new JMenuItem("Video"); // Video
			menuItem.setToolTipText(bundle.getString("insVideo")); // Insert Video
			menuItem.setEnabled(mmsButton.isSelected());
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem.addActionListener(new InsertVideoListener(this));
            popupMenu.add(menuItem);
			// menu items: play
			popupMenu.addSeparator();
            menuItem = new JMenuItem(bundle.getString("play")); // Play
			menuItem.setToolTipText(bundle.getString("playanimation")); // Play Animation
			// Play needs a mode other than SMS and a non-empty document.
			menuItem.setEnabled(!smsButton.isSelected() && getDocument() != null && getDocument().getLength() > 0);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menuItem.addActionListener(new OpenInBrowserAction(this));
            popupMenu.add(menuItem);
			// show popup
			popupMenu.show(m.getComponent(), m.getX(), m.getY());
        }
        editor.requestFocus(true);
    }

    /**
     * Delegates to showPopupMenu, which ignores events that are not popup triggers.
     */
    final void popupRequested(MouseEvent m) { showPopupMenu(m); }

	// select the radio button of the given message type
	public final void setMessageType(int byType) {
		// Selecting a button in the group deselects the others; any code outside 0 to 3 selects
		// EMS.
		switch(byType) {
			case SMS:
				smsButton.setSelected(true);
				return;
			case EMS:
				emsButton.setSelected(true);
				return;
			case MMS:
				mmsButton.setSelected(true);
				return;
			case SMART:
				smartButton.setSelected(true);
				return;
			default:
				emsButton.setSelected(true);
				return;
		}
	}

	public final int getMessageType() {
		// Checks SMS, MMS and SMART in turn and otherwise reports EMS, so EMS is also the answer
		// if no button is selected.
		if(smsButton.isSelected()) return SMS;
		if(mmsButton.isSelected()) return MMS;
		if(smartButton.isSelected()) return SMART;
		return EMS;
	}

	// retrieve document from editor
	public final FilteredHtmlDocument getDocument() { return ((HtmlEditorKitImpl) editor.getEditorKit()).document; }
}
