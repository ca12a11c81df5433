package obvilix;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import obvilix.gadgets.Strut;

/**
 * AbstractRequester.
 * 
 */
public abstract class AbstractRequester {

	/**
	 * Value request() returns when the dialog is closed without confirming.
	 */
	public static final int CANCEL = -1;
	/**
	 * Value request() returns when the user confirms the dialog.
	 */
	public static final int OK = 0;

	protected ActionListener listener;

	private Dimension size;
	private Point location;

	private String title;
	private JComponent parentC;

	
	/**
	 * Stores the listener that the Help button added by addHelpButton(Container) forwards its
	 * clicks to.
	 */
	public void addHelpButton(ActionListener listener) {
		this.listener = listener;
	}
	
	protected void addHelpButton(Container c) {
		
		JButton help = new JButton("Help", UIManager.getIcon("obvilix.helpIcon"));
		c.add(new Strut());
		c.add(Box.createHorizontalGlue());			
		c.add(help);
		help.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The forwarded event has the requester as its source, not the button, and
					// "Help" as its command.
					listener.actionPerformed(new ActionEvent(AbstractRequester.this, ActionEvent.ACTION_FIRST, "Help"));
				}
			}
		);
	}
	
	
	protected abstract JDialog createJDialog(JFrame parent);
	
	
	/**
	 * (-1,-1) means no location is stored. setLocation treats x == -1 as unset, so this value can
	 * be passed straight back.
	 */
	public Point getLocation() {
		if ( location == null ) {
			return new Point(-1,-1);
		} else {
			return location;
		}
	}


	protected abstract int getReturnValue();


	/**
	 * Gets the dimension of the frame's or panel's size.
	 *
	 * @return the dimension of the frame's or panel's size
	 */
	public Dimension getSize() {
		// 0x0 means no size is stored. setSize treats width 0 as unset, so this value can be
		// passed straight back.
		if ( size == null ) {
			return new Dimension(0,0);
		} else {
			return size;
		}
	}

	
	public int request() {
		return request(null);
	}
	
	
	/**
	 * Shows a new dialog and returns the subclass's answer. The location and size read after
	 * setVisible are only the ones the user left if the dialog is modal, as ColorRequester's is,
	 * because setVisible then returns only once the dialog is hidden.
	 */
	public int request(final JFrame parent) {
		JDialog frame = createJDialog(parent);

		// Sets the title
		if ( title != null ) {
			frame.setTitle(title);
		}

		// The window's close button does nothing, so the dialog only ends when one of its own
		// buttons hides it.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Sets size as default value, only if it's bigger than the frame's minimal size.
		if ( size != null ) {
			// The stored size is raised to at least the packed size, changing that Dimension in
			// place. For example, stored 200x50 and packed 300x120 give 300x120.
			Dimension dim = frame.getSize();
			if ( dim.width > size.width ) {
				size.width = dim.width;
			}
			if ( dim.height > size.height ) {
				size.height = dim.height;
			}
			frame.setSize(size);
		}
		
		// A visible parent component always overrides the stored location. The dialog goes 10
		// pixels up and left of the parent, clamped at 0, so a parent at (5,40) gives (0,30).
		if ( parentC != null && parentC.isVisible() ) {
			Point p = parentC.getLocationOnScreen();
			location = new Point(Math.max(0, p.x-10), Math.max(0, p.y-10));
		}
		// With no location, the dialog is centred. A 1920x1080 screen and a 400x300 dialog give
		// (760,390).
		if ( location == null ) {
			Dimension screen = frame.getToolkit().getScreenSize();
			Dimension d = (size != null) ? size : frame.getSize();
			location = new Point( (screen.width-d.width) / 2, (screen.height-d.height) / 2);
		}
		frame.setLocation(location);
		frame.setVisible(true);

		// Saves the current location and size for a later use
		location = frame.getLocation();
		size = frame.getSize();
		frame.dispose();
		
		return getReturnValue();
	}
	
	
	/**
	 * Sets the dialog's location on screen. In case the parent component is set and
	 * this is visible, the location takes this into account.
	 *
	 * @param p The location of the dialog on screen
	 */
	public void setLocation(Point p) {
		// Only x is checked for the -1 "unset" marker. Unset means the dialog is centred unless a
		// visible parent component applies.
		location = (p == null || p.x == -1) ? null : p;
	}


	/**
	 * Sets the dialog's location on screen. In case the parent component is set and
	 * this is visible, the location takes this into account.
	 *
	 * @param x The prefered location on screen in pixel along the x-axes of the dialog
	 * @param y The prefered location on screen in pixel along the y-axes of the dialog
	 */
	public void setLocation(int x, int y) {
		location = (x == -1) ? null : new Point(x,y);
	}


	/**
	 * Sets the dialog's parent component that is used to determine the dialog's location
	 * on the screen.
	 *
	 * @param c The parent component for which the requesters should appear
	 */
	public void setParentComponent(JComponent c) {
		parentC = c;
	}


	/**
	 * Sets the dimension of the frame's or panel's size.
	 *
	 * @param size the dimension of the frame's or panel's size
	 */
	public void setSize(Dimension size) {
		// Only width is checked. Width 0 clears the size, so the packed size is used.
		this.size = (size == null || size.width == 0) ? null : size;
	}


	/**
	 * Sets the dimension of the frame's or panel's size.
	 *
	 * @param width the width of the frame's or panel's size in pixel
	 * @param height the height of the frame's or panel's size in pixel
	 */
	public void setSize(int width, int height) {
		size = (width == 0) ? null : new Dimension(width, height);
	}
	

	/**
	 * Sets the requester's title.
	 *
	 * @param s The new title displayed in the requester's titlebar
	 */
	public void setTitle(String s) {
		title = s;
	}
	
}
