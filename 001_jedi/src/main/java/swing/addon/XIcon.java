package swing.addon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

//
// Defines the placeholder for an icon that could not be loaded: a red cross
//
class XIcon implements Icon {
	public int getIconHeight() {
		return 16;
	}

	public int getIconWidth() {
		return 16;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.red);
		g.drawLine(x, y, x + 15, y + 15);
		g.drawLine(x + 15, y, x, y + 15);
	}
}
