/*
 * A JTextField of the library, started with the given text.
 */
package obvilix.gadgets;

import javax.swing.JTextField;

public class TextField extends JTextField {

	public TextField(String text) {
		super(text);
	}

}
