/*
 * Single-line text field that moves focus to the next component when an action event fires, and
 * that grows in width but not height inside a layout. On Windows systems it also binds seven
 * Ctrl+Alt key strokes in its keymap to actions held in static fields, which every instance
 * shares.
 */
package swing.addon;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.FocusManager;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

//
// Defines a text field where the user can type a single line of text
//
public class TextField extends JTextField {
	/*============================================================================
	*= Class constants 
	*============================================================================*/
	// Controls debugging code
	private static final boolean DEBUG = false;

	/*============================================================================
	*= Public variables
	*============================================================================*/
	// This field can be used by applications using this class to store whatever
	// data the application wants to store.
	public Object userData;

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public TextField() { this(""); }

	/**
	 * The empty-string default comes from the no-argument constructor; the key bindings and the
	 * focus listener are set up once per instance here.
	 */
	public TextField(String text) {
		super(text);
		setAlignmentX((float) 0.5);
		setAlignmentY((float) 0.5);
		// Prefs.isWindowsSystem() is consulted only at construction, so the bindings are added or
		// left out for the whole life of the field.
		if (Prefs.isWindowsSystem()) addAltGrKeys();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any action listener a caller adds later runs as well, so one event both moves
				// the focus and reaches the caller.
				FocusManager.getCurrentManager().focusNextComponent(TextField.
				this);
			}
		});
	}

	/*============================================================================
	*= AltGr workaround code for Windows keyboards
	*============================================================================*/
	private static InsertLeftBrace insertLeftBrace = new InsertLeftBrace();
	/**
	 * Shared by all instances because each action is held in a static field, so the action classes
	 * must not keep per-field state.
	 */
	private static InsertRightBrace insertRightBrace = new InsertRightBrace();
	private static InsertLeftBracket insertLeftBracket = new InsertLeftBracket();
	private static InsertRightBracket insertRightBracket = new InsertRightBracket();
	private static InsertVerticalBar insertVerticalBar = new InsertVerticalBar();
	private static InsertBackslash insertBackslash = new InsertBackslash();
	private static InsertTilde insertTilde = new InsertTilde();

	/**
	 * Each binding is added to the keymap returned by getKeymap(), and a later
	 * addActionForKeyStroke on the same key stroke would replace it.
	 */
	private void addAltGrKeys()	{
		Keymap map = getKeymap();
		// AltGr is reported as Ctrl+Alt
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_7, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertLeftBrace);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_8, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertLeftBracket);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_9, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertRightBracket);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_0, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertRightBrace);
		// Raw key codes without a matching KeyEvent constant
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(219, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertBackslash);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(187, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertTilde);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(226, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertVerticalBar);
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public Dimension getMaximumSize() {
		// Width is Short.MAX_VALUE and height is the preferred height, so a layout that honors
		// maximum sizes stretches the field across but keeps it one line tall.
		Dimension d = super.getPreferredSize();
		return new Dimension(Short.MAX_VALUE, d.height);
	}
}
