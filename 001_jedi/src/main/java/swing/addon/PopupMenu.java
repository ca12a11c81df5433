/*
 * Popup menu created with a label; Utils.createPopupMenu builds these and attaches them to
 * components.
 */
package swing.addon;

import javax.swing.JPopupMenu;

public class PopupMenu extends JPopupMenu {
	public PopupMenu(String label) {
		super(label);
	}
}
