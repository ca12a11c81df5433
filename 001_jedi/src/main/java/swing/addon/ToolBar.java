package swing.addon;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class ToolBar extends JToolBar {
	/**
	 * Adds an icon button that performs the action; the action's description becomes its tool tip.
	 */
	public void add(Icon icon, Action action) {
		ToolBarButton button = new ToolBarButton(icon);
		button.addActionListener(action);
		button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
		add(button);
	}

	/**
	 * Adds the component; a button among them performs the action when clicked.
	 */
	public void add(JComponent component, Action action) {
		if (component instanceof AbstractButton) {
			((AbstractButton) component).addActionListener(action);
		}
		add(component);
	}
}
