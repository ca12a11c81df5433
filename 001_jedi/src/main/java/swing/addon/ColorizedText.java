/*
 * Text label that can highlight a character range by XOR-painting a color over it, measured with
 * the label font's metrics. setText removes any highlight.
 */
package swing.addon;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;

public class ColorizedText extends Text {
	private static final boolean DEBUG = false;
	
	public Object userData;
	Color color;
	String text;
	int colorizeFrom = -1;
	int colorizeTo = -1;

	public ColorizedText(String text,Color color) {
		super(text,AbstractButton.LEFT);
		this.text = text;
		this.color = color;
		setBorder(true);
	}

	/**
	 * If to is below from, it is raised to from, which gives an empty range. paint still shows an
	 * empty range as a 5-pixel marker. Both values must lie within the text, because paint passes
	 * them to substring.
	 */
	public void colorize(int from,int to) {
		if (to < from) {
			to = from;
		}
		colorizeFrom = from;
		colorizeTo = to;
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (colorizeFrom > -1) {
			Insets border = getInsets();
			FontMetrics fm = getToolkit().getFontMetrics(getFont());
			int width = getWidth();
			int height = getHeight();
			int offsetX = border.left+fm.stringWidth(text.substring(0,colorizeFrom));
			// The highlight is at least 5 pixels wide and is cut to end 3 pixels before the right
			// edge. Example: offset 90 and width 40 in a 120-pixel label gives a width of 27.
			int widthX = Math.max(5,fm.stringWidth(text.substring(colorizeFrom,colorizeTo)));
			if (offsetX+widthX > width-3) {
				widthX = width-3-offsetX;
			}
			g.setXORMode(color);
			g.fillRect(offsetX,border.top,widthX,height-border.top-border.bottom);
		}
	}

	public void setText(String text) {
		this.text = text;
		// The old range could lie beyond the new text, so it is dropped.
		colorizeFrom = colorizeTo = -1;
		super.setText(text);
	}
}
