/*
 * Editable JEditorPane that, on Windows systems, binds Ctrl+Alt key combinations to insert actions
 * shared by all instances. It also lets callers look up one of the pane's editor actions by its
 * name.
 */
package swing.addon;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

public class EditorPane extends JEditorPane {
	private static final boolean DEBUG = false;

	public Object userData;
	/**
	 * Each action is created once at class load and reused in the bindings of every pane.
	 */
	private static InsertLeftBrace insertLeftBrace = new InsertLeftBrace();
	private static InsertRightBrace insertRightBrace = new InsertRightBrace();
	private static InsertLeftBracket insertLeftBracket = new InsertLeftBracket();
	private static InsertRightBracket insertRightBracket = new InsertRightBracket();
	private static InsertVerticalBar insertVerticalBar = new InsertVerticalBar();
	private static InsertBackslash insertBackslash = new InsertBackslash();
	private static InsertTilde insertTilde = new InsertTilde();

	public EditorPane() {
		setEditable(true);
		// Add shortcuts for special characters only under Windows systems
		if (Prefs.isWindowsSystem()) addAltGrKeys();
	}

	// AltGr arrives as Ctrl+Alt
	private void addAltGrKeys() {
		// Each call replaces any earlier binding for the same keystroke in the pane's current
		// keymap.
		Keymap keymap = getKeymap();
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_7,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertLeftBrace);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_8,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertLeftBracket);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_9,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertRightBracket);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_0,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertRightBrace);
		// These three bindings use raw key codes instead of VK_ constants, with the same Ctrl+Alt
		// modifiers as the digit keys above.
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(219,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertBackslash);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(187,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertTilde);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(226,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertVerticalBar);
	}

	/**
	 * Searches getActions in order, comparing each action's NAME value with the name given. It
	 * returns the first match, or null when no action has that name.
	 */
	public Action getAction(String name) {
		Action[] actions = getActions();
		for (int i=0,len=actions.length;i<len;i++) {
			Action action = actions[i];
			if (action.getValue(Action.NAME).equals(name)) {
				return action;
			}
		}
		return null;
	}
}
