package obvilix.gadgets;

import javax.swing.JPanel;

/**
 * A transparent panel, so the BackgroundImage behind it shows through.
 */
public class Panel extends JPanel {

	public Panel() {
		setOpaque(false);
	}

}
