package swing.addon;

import javax.swing.BoxLayout;

//
// Defines a panel that stacks its components vertically
//
public class YPanel extends Panel {
	public YPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}
