/*
 * Slider that must be built with its orientation, minimum, maximum and start value.
 */
package swing.addon;

import javax.swing.JSlider;

public class Slider extends JSlider {
	public Slider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
	}
}
