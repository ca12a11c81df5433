package swing.addon;

import java.awt.Dimension;

import javax.swing.Box;

//
// Defines a fixed gap of the system's object space, in a horizontal as well as in a vertical box
//
public class Strut extends Box.Filler {
	public Strut() {
		super(new Dimension(Prefs.getObjectSpace(), Prefs.getObjectSpace()),
			  new Dimension(Prefs.getObjectSpace(), Prefs.getObjectSpace()),
			  new Dimension(Prefs.getObjectSpace(), Prefs.getObjectSpace()));
	}
}
