package swing.addon;

import javax.swing.JMenuBar;

//
// Defines a menu bar class that is used in a frame
//
public class MenuBar extends JMenuBar {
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
	*= Public methods
	*============================================================================*/
	public Menu add(Menu menu) {
		// Returning the menu lets callers create and add it in one expression.
		super.add(menu);
		return menu;
	}

	public void setHelpMenu(Menu menu) {
		try {
			// Swing's JMenuBar.setHelpMenu throws an Error rather than installing the menu, so the
			// catch below is the path normally taken.
			super.setHelpMenu(menu);
		} catch (Error e) {			
			// Help menu not supported: add it as an ordinary menu instead
			add(menu);
		} 
	}
}
