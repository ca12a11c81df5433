/*
 * Button that paints a color swatch in place of its label and opens a color requester when
 * clicked. An accepted choice replaces the stored color, repaints the swatch and notifies the
 * change listeners added through addChangeListener. set changes the color without notifying
 * anyone.
 */
package swing.addon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obvilix.AbstractRequester;
import obvilix.ColorRequester;

public class ColorSelector extends JButton implements ActionListener {
	private static final boolean DEBUG = false;
	
	public Object userData;
	Frame parent;
	Color color;
	ColorRequester colorRequester;
	/**
	 * Listeners told when the user picks a color here; they are kept apart from the button's
	 * inherited change listeners.
	 */
	Vector changeListeners = new Vector();

	public ColorSelector(Frame parent,Color color) {
		super(" ");
		this.parent = parent;
		this.color = color;

		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
		setRequestFocusEnabled(false);

		addActionListener(this);
	}

	/**
	 * Creates the requester on the first click and reuses it on later clicks. It is built with the
	 * color held at that time.
	 */
	public void actionPerformed(ActionEvent event) {
		if (colorRequester == null) {
			colorRequester = new ColorRequester(color);
			colorRequester.setParentComponent(this);
		}
		colorRequester.setParentComponent(null);
		// Any result other than OK leaves the color unchanged and sends no notification.
		if (colorRequester.request(parent) != AbstractRequester.OK) {
			return;
		}
		color = colorRequester.getColor();
		repaint();
		Enumeration enumeration = changeListeners.elements();
		while (enumeration.hasMoreElements()) {
			ChangeListener notify = (ChangeListener) enumeration.nextElement();
			// Every listener gets its own ChangeEvent with this selector as source.
			notify.stateChanged(new ChangeEvent(this));
		}
	}

	public void addChangeListener(ChangeListener listener) {
		// Field initializers run after super(), so changeListeners is still null while the JButton
		// constructor runs. A listener added at that point goes to the inherited list.
		if (changeListeners == null) {
			super.addChangeListener(listener);
		} else {
			changeListeners.addElement(listener);
		}
	}

	public Color get() {
		return color;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// The swatch fills the area inside the border, inset one more pixel on each side. Example:
		// 30x20 with insets of 2 gives fillRect(3,3,24,14).
		Insets border = getBorder().getBorderInsets(this);
		Dimension size = getSize();
		g.setColor(color);
		g.fillRect(	border.left+1,border.top+1,
						size.width-border.left-border.right-2,size.height-border.top-border.bottom-2);
	}

	public void set(Color color) {
		this.color = color;
		repaint();
	}
}
