package swing.addon;

import javax.swing.BoxLayout;

//
// Defines a panel that lines its components up horizontally
//
public class XPanel extends Panel {
	public XPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}
}
