package swing.addon;

import javax.swing.Icon;
import javax.swing.JButton;

//
// Defines an icon button of a tool bar; clicking it leaves the focus where it is
//
public class ToolBarButton extends JButton {
	public ToolBarButton(Icon icon) {
		super(icon);
		setRequestFocusEnabled(false);
	}
}
