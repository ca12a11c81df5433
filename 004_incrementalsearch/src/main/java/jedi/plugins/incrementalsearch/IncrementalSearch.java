package jedi.plugins.incrementalsearch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jedi.Jedi;
import jedi.JediPlugin;

import obvilix.ObviLix;

import swing.addon.TextEditor;

/**
 * This plugin performs an incremental search in the currently edited text.
 */
public class IncrementalSearch
	implements JediPlugin, Icon, DocumentListener,
							ActionListener, FocusListener {
	/** Plugin constructor. */
	public IncrementalSearch() {
		fullPanel.setLayout(new BorderLayout());
		searchText = new JTextField(10);
		searchText.getDocument().addDocumentListener(this);
		searchText.addActionListener(this);
		searchText.addFocusListener(this);
		// Tab moves focus from the field back to the editor's text component.
		searchText.setNextFocusableComponent(
			Jedi.getEditor().getEditor().getTextComponent());
		startPos = -1; // to indicate uninitialized value
		ImageIcon icon = getIcon("isearch.gif");
		JLabel iconLabel = new JLabel(icon);
		fullPanel.add("West", iconLabel);
		fullPanel.add("Center", searchText);
	}

	/* Instance vars. */
	JTextField searchText;
	JPanel fullPanel = new JPanel();
	int startPos;




	/** Perform the 'incremental search starts from next' feature. */
	public void actionPerformed(ActionEvent aev) {
		TextEditor editor = Jedi.getEditor().getEditor();
		// The search restarts from the caret instead of the point where the field gained focus.
		startPos = editor.getCaretPosition();
		findKey(true);
	}




	public void changedUpdate(DocumentEvent dev) {
		findKey(false);
	}




	/** Dummy. */
	public void editPrefs() {}

	/** Plugin start utility. */
	public void execute() {
		searchText.requestFocus();
	}




	/** Searches the current string from the start position and selects it.
	 * @param beep If <tt>true</tt>, beeps when the current string is not found.
	 */
	protected void findKey(boolean beep) {
		// The search covers only the text from startPos to the end, so a match before the start
		// point is never found.
		TextEditor editor = Jedi.getEditor().getEditor();
		Document doc = editor.getDocument();
		try {
			// indexOf works on the substring, so pos is relative to startPos. With startPos 10 and
			// pos 4, a 3-character key selects 14 to 17.
			int pos = doc.getText(startPos,
								  doc.getLength() - startPos).
						indexOf(searchText.getText());
			if (pos == -1) {
				if (beep) {
					fullPanel.getToolkit().beep();
				}
			} else {
				editor.select(startPos + pos,
						 startPos + pos + searchText.getText().length());
			}
		} catch (BadLocationException ble) {
			ObviLix.showError("IncrementalSearch: " +
								"Bad Document Location " +
								"(probably document changed)");
		}
	}




	/** Stores our current location in the document. */
	public void focusGained(FocusEvent fev) {
		TextEditor editor = Jedi.getEditor().getEditor();
		startPos = editor.getCaretPosition();
	}




	/** Remove old text. */
	public void focusLost(FocusEvent fev) {
		TextEditor editor = Jedi.getEditor().getEditor();
		// startPos is set before the text is cleared, because setText("") fires removeUpdate and
		// runs a search with the empty key.
		startPos = editor.getCaretPosition();
		searchText.setText("");
	}




	/**@see jedi.JediPlugin#getAuthor()
	 */
	public String getAuthor() {
		return "Alex Sample <alex.sample@mail.example>";
	}




	/**@see jedi.JediPlugin#getComponent()
	 */
	public JComponent getComponent() {
		return fullPanel;
	}




	/**@see jedi.JediPlugin#getDescription()
	 */
	public String getDescription() {
		return "Incremental search for current method.";
	}




	/**@see jedi.JediPlugin#getDocumentation()
	 */
	public String getDocumentation() {
		return null; // No documentation of this plugin, yet.
	}




	/**@see jedi.JediPlugin#getIcon()
	 */
	public Icon getIcon() {
		return null;
	}




	/** Loads an icon from the "icons/" resource directory. */
	ImageIcon getIcon(String name) {
		try {
			// Returns null when the resource is missing or cannot be read, and the label then
			// shows no image.
			InputStream is = this.getClass().getResourceAsStream("icons/" + name);
			if (is == null) {
				System.err.println("[ERROR in method "+this.getClass().getName()+".getIcon(): Can't load icon '"+name+"']");
				return null;
			}
			BufferedInputStream iis = new BufferedInputStream(is);
			ByteArrayOutputStream oos = new ByteArrayOutputStream(1024);
			byte [] buffer = new byte[1024];
			int count = 0;
			while((count = iis.read(buffer)) > 0)
			oos.write(buffer, 0, count);
			iis.close();
			oos.flush();
			buffer = oos.toByteArray();
			return new ImageIcon(buffer);
		} catch (Exception e) {System.err.println(e); return null;}
	}




	/**@see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return 12;
	}




	/**@see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return 120;
	}




	/**@see jedi.JediPlugin#getPrefs()
	 */
	public Object getPrefs() {
		return null;
	}




	/**@see jedi.JediPlugin#getRevision()
	 */
	public int getRevision() {
		return 2;
	}




	/**@see jedi.JediPlugin#getVersion()
	 */
	public int getVersion() {
		return 1;
	}




	/**@see jedi.JediPlugin#hasPreferencesFrame()
	 */
	public boolean hasPreferencesFrame() {
		return false;
	}




	/**
	 * Contents of search JTextField changes, do incremental search.
	 */
	public void insertUpdate(DocumentEvent dev) {
		// Typing searches with beeping on, so a key that is not found is signalled.
		findKey(true);
	}




	/** Not usable as main application. */
	public static void main(String [] argh) {
		new IncrementalSearch();
		System.out.println("No main method for this plugin");
		System.exit(0);
	}




	/**@see javax.swing.Icon#paintIcon(Component,Graphics,int,int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
	}




	/**
	 * Deleting characters searches again without beeping, since a shorter key is not treated as a
	 * failed search.
	 */
	public void removeUpdate(DocumentEvent dev) {
		findKey(false);
	}




	/**@see jedi.JediPlugin#setInstallationPath(java.lang.String)
	 */
	public void setInstallationPath(String absolutePath) {
	}




	/**@see jedi.JediPlugin#setPrefs(java.lang.Object)
	 */
	public void setPrefs(Object obj) {
	}
}
