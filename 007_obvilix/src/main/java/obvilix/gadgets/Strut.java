package obvilix.gadgets;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.UIManager;

/**
 * A fixed gap of UIManager's "obvilix.objectSpace" pixels in either direction of a box.
 */
public class Strut extends Box.Filler {

	public Strut() {
		super(space(), space(), space());
	}

	private static Dimension space() {
		int space = UIManager.getInt("obvilix.objectSpace");
		return new Dimension(space, space);
	}

}
