/*
 * Menu whose only constructor takes the menu's label text.
 */
package swing.addon;

import javax.swing.JMenu;

public class Menu extends JMenu {
	public Menu(String text) {
		super(text);
	}
}
