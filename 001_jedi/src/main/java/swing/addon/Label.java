package swing.addon;

import javax.swing.JLabel;

//
// Defines a label in front of a component
//
public class Label extends JLabel {
	public Label(String text) {
		super(text);
	}

	public Label(String text, int alignment) {
		super(text, alignment);
	}
}
