package obvilix.gadgets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.UIManager;

/**
 * A vertical box with a border of UIManager's "obvilix.frameSpace" pixels.
 */
public class YFramePanel extends Panel {

	public YFramePanel() {
		int space = UIManager.getInt("obvilix.frameSpace");
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(space, space, space, space));
	}

}
