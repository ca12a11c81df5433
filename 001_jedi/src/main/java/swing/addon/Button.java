/*
 * JButton variant that centers itself in box layouts and can grow to any width. When the
 * preference read at class load turns icons in text buttons off, it drops an icon for any button
 * that already has text.
 */
package swing.addon;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

public class Button extends JButton {
	private static final boolean DEBUG = false;
	
	/**
	 * Read once when the class loads, so a later change to the preference does not affect buttons
	 * created afterwards.
	 */
	private static boolean noIconsInTextButtons	= !Prefs.getUseIconsInTextButtons();
	public Object userData;

	public Button(String text) {
		super(text);
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
	}

	public Button(Icon icon) {
		super(icon);
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
	}

	public Button(Icon icon,String text) {
		super(text,icon);
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
	}

	public Button(String text,Icon icon) {
		super(text,icon);
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
	}

	public Dimension getMaximumSize() {
		Dimension size = getPreferredSize();
		// Short.MAX_VALUE lets a BoxLayout stretch the button across the available width, while
		// the height stays at the preferred value.
		size.width = Short.MAX_VALUE;
		return size;
	}

	public void setIcon(Icon icon) {
		// The check uses the text present at the moment of the call. An icon set while the text is
		// still empty stays after text is added later.
		if (noIconsInTextButtons) {
			String text = getText();
			// We set the icon only if we have no button text.
			if (text == null || text.length() == 0) {
				super.setIcon(icon);
			}
		} else {
			super.setIcon(icon);
		}
	}
}
