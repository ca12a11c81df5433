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
	 * Static, so every EditorPane shares the same action instances.
	 */
	private static InsertChar1 insertChar1 = new InsertChar1();
	private static InsertChar2 insertChar2 = new InsertChar2();
	private static InsertChar3 insertChar3 = new InsertChar3();
	private static InsertChar4 insertChar4 = new InsertChar4();
	private static InsertChar5 insertChar5 = new InsertChar5();
	private static InsertChar6 insertChar6 = new InsertChar6();
	private static InsertChar7 insertChar7 = new InsertChar7();

	public EditorPane() {
		setEditable(true);
		// Add shortcuts for special characters only under Windows systems
		if (Prefs.isWindowsSystem()) addAltGrKeys();
	}

	// AltGr arrives as Ctrl+Alt
	private void addAltGrKeys() {
		// Bindings go into the pane's current keymap rather than into a new child keymap, so any
		// component sharing that keymap gets them too.
		Keymap keymap = getKeymap();
		// The keys map to the InsertChar actions out of numeric order. Keep each key paired with
		// its action when editing.
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_7,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar1);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_8,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar3);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_9,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar4);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_0,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar2);
		// These key codes are given as raw numbers, so the bindings depend on the codes the
		// platform reports for those keys.
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(219,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar6);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(187,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar7);
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(226,KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK),insertChar5);
	}

	/**
	 * Looks an action up by its NAME value and returns the first match, or null. Every action from
	 * getActions() must have a name, because equals is called on it.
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
