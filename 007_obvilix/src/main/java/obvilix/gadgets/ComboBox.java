package obvilix.gadgets;

import javax.swing.JComboBox;

/**
 * A combo box of strings.
 */
public class ComboBox extends JComboBox {

	public ComboBox(String[] items) {
		super(items);
	}

}
