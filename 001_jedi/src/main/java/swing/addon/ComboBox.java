/*
 * Combo box whose item list can be replaced later by installing a fresh DefaultComboBoxModel
 * instead of editing the current one.
 */
package swing.addon;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox extends JComboBox {
	public ComboBox() {
		super();
	}

	public ComboBox(Object[] items) {
		super(items);
	}

	// Replaces all items; the first one becomes selected.
	public void setItems(Object[] items) {
		setModel(new DefaultComboBoxModel(items));
	}

	/**
	 * Vector form of the array version above, for callers that collect the items in a list.
	 */
	public void setItems(Vector items) {
		setModel(new DefaultComboBoxModel(items));
	}
}
