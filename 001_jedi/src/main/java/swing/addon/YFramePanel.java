package swing.addon;

import javax.swing.BoxLayout;

//
// Defines a panel that stacks its components vertically inside the frame border
//
public class YFramePanel extends Panel {
	public YFramePanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(Prefs.getFrameBorder());
	}
}
