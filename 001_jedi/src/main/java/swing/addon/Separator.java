package swing.addon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

//
// Defines a bar separator that is used for labelling a blank spot
//
// A separator is defined as a text and a line on top of it. If the text
// is blank, then it is treated as a line by itself.
//
public class Separator extends JComponent {
	/*============================================================================
	*= Class constants 
	*============================================================================*/
	// Controls debugging code
	private static final boolean DEBUG = false;

	/*============================================================================
	*= Public variables
	*============================================================================*/
	// This field can be used by applications using this class to store whatever
	// data the application wants to store.
	public Object userData;

	/*============================================================================
	*= Private variables
	*============================================================================*/
	String title;

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public Separator() { this(null); }

	public Separator(String text)  {
		title = text;
		setFont(Prefs.getSmallFont());

		FontMetrics metrics = getToolkit().getFontMetrics(getFont());
		// Height is 4 px with no title, or the font height plus 2 (a 13 px font gives 15). Width
		// is unbounded, so a BoxLayout stretches it across.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, 
					   ((title == null) ? 4 : metrics.getHeight() + 2)));
		setMinimumSize(new Dimension(10, 
							((title == null) ? 4 : metrics.getHeight() + 2)));
		setPreferredSize(new Dimension(50, 
							((title == null) ? 4 : metrics.getHeight() + 2)));
	}

	/*============================================================================
	*= Public methods (screen painting)
	*============================================================================*/
	public void paint(Graphics g) {
		Dimension d = getSize();
		// The groove is a black line with a white one just below it. With a height of 4, the lines
		// fall at y=1 and y=2.
		int y = (d.height / 2) - 1;
		g.setColor(Color.black);
		g.drawLine(0, y, d.width, y);
		g.setColor(Color.white);
		g.drawLine(0, y + 1, d.width, y + 1);

		if (title == null) return;

		FontMetrics metrics = getToolkit().getFontMetrics(getFont());
		int strl = metrics.stringWidth(title);

		g.setColor(getBackground());
		// This clears a band behind the text with 5 px padding each side. For width 200 and text
		// 60, it fills x=65..135 and the text starts at 70.
		g.fillRect((d.width - strl - 10) / 2, 0, strl + 10, d.height);

		g.setFont(getFont());
		g.setColor(Color.black);
		// The baseline sits at the ascent, so the text hangs from the top edge over the line.
		g.drawString(title, ((d.width - strl - 10) / 2) + 5, metrics.getAscent());
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public void set(String caption) {
		// The sizes were fixed in the constructor from whether a title was given; this only
		// repaints.
		this.title = caption;
		repaint();
	}
}
