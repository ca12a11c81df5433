package swing.addon;

import javax.swing.Icon;
import javax.swing.JButton;

//
// Defines a button that shows an icon only
//
public class ImageButton extends JButton {
	public ImageButton(Icon icon) {
		super(icon);
	}
}
