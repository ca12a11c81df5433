package swing.addon;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

//
// Defines an opaque read-only text, with or without a lowered border
//
public class Text extends JLabel {
	public Text(String text) {
		super(text);
		setOpaque(true);
	}

	public Text(String text, int alignment) {
		super(text, alignment);
		setOpaque(true);
	}

	public void setBorder(boolean flag) {
		setBorder(flag ? BorderFactory.createLoweredBevelBorder() : null);
	}
}
