package obvilix.gadgets;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class BackgroundImage extends JLabel {
	private static final boolean DEBUG = false;

	static Icon icon = null;
	static int width,height;
	static boolean init = true;

	//
	//	Konstruktor
	//
	public BackgroundImage() {
		setBounds(0,0,Integer.MAX_VALUE,Integer.MAX_VALUE);
		// The icon and its size are read from UIManager only once, by the first instance, and then
		// shared by every instance. Later changes to that UI default are not picked up.
		if (init) {
			icon = UIManager.getIcon("swing.addon.patternIcon");
			width = (icon == null)?0:icon.getIconWidth();
			height = (icon == null)?0:icon.getIconHeight();
			// An icon with zero width or height would stop the tiling loops in paintComponent from
			// ever advancing, so such an icon counts as no icon.
			if (width < 1 || height < 1) {
				icon = null;
				width = height = 0;
			}
			init = false;
		}
	}

	//	Unsere Methode zum Zeichnen des Icons im Hintergrund
	public void paintComponent(Graphics g) {
		// Painting covers the parent's size, not this label's, since the label's bounds are set to
		// the largest possible values.
		Dimension d = getParent().getSize();
		// If we do not have set an icon as background we fill
		// the label with its background color.
		if (icon == null) {
			g.setColor(getBackground());
			g.fillRect(0,0,d.width,d.height);
		} else {
			for (int y=0;y<d.height;y+=height) {
		   	for (int x=0;x<d.width;x+=width) {
			   	icon.paintIcon(this,g,x,y);
		   	}
			}
		}
	}
}
