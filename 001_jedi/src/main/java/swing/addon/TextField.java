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

	public TextField(String text) {
		super(text);
		setAlignmentX((float) 0.5);
		setAlignmentY((float) 0.5);
		// The extra Ctrl+Alt bindings are installed only on Windows.
		if (Prefs.isWindowsSystem()) addAltGrKeys();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter fires the action event, so pressing it moves focus to the next component.
				FocusManager.getCurrentManager().focusNextComponent(TextField.
				this);
			}
		});
	}

	/*============================================================================
	*= AltGr workaround code for Windows keyboards
	*============================================================================*/
	private static InsertChar1 insertChar1 = new InsertChar1();
	/**
	 * One shared instance of each action serves every TextField.
	 */
	private static InsertChar2 insertChar2 = new InsertChar2();
	private static InsertChar3 insertChar3 = new InsertChar3();
	private static InsertChar4 insertChar4 = new InsertChar4();
	private static InsertChar5 insertChar5 = new InsertChar5();
	private static InsertChar6 insertChar6 = new InsertChar6();
	private static InsertChar7 insertChar7 = new InsertChar7();

	private void addAltGrKeys()	{
		Keymap map = getKeymap();
		// AltGr is reported as Ctrl+Alt
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_7, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar1);
		// The pairing of keys to actions is not in numeric order, so keep each key with its listed
		// action.
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_8, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar3);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_9, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar4);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_0, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar2);
		// Raw key codes without a matching KeyEvent constant
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(219, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar6);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(187, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar7);
		map.addActionForKeyStroke(KeyStroke.getKeyStroke(226, 
							InputEvent.CTRL_MASK | InputEvent.ALT_MASK), insertChar5);
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public Dimension getMaximumSize() {
		Dimension d = super.getPreferredSize();
		// The width is unbounded (32767) but the height stays at the preferred height, so box
		// layouts stretch the field only horizontally.
		return new Dimension(Short.MAX_VALUE, d.height);
	}
}
