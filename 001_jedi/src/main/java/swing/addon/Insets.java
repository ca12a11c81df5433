/*
 * Insets given in top, left, bottom, right order and passed unchanged to java.awt.Insets.
 */
package swing.addon;

public class Insets extends java.awt.Insets {
	public Insets(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}
}
