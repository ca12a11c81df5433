/*
 * Adds nothing to java.awt.GridBagLayout, so its layout rules are the superclass's.
 */
package swing.addon;

public class GridBagLayout extends java.awt.GridBagLayout {
}
