/*
 * Menu item that can be built only from its label text, with no icon.
 */
package swing.addon;

import javax.swing.JMenuItem;

public class MenuItem extends JMenuItem {
	public MenuItem(String text) {
		super(text);
	}
}
