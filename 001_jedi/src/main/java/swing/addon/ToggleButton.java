/*
 * Toggle button built from its label and whether it starts out pressed.
 */
package swing.addon;

import javax.swing.JToggleButton;

public class ToggleButton extends JToggleButton {
	public ToggleButton(String text, boolean selected) {
		super(text, selected);
	}
}
