package obvilix.gadgets;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Shows a sample text in the font passed to setFont.
 */
public class FontShower extends JLabel {

	public FontShower() {
		super("AaBbCcXxYyZz 0123456789", CENTER);
		setPreferredSize(new Dimension(300, 80));
	}

}
