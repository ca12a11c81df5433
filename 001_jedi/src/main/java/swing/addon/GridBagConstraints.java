/*
 * Adds nothing to java.awt.GridBagConstraints, so its fields and defaults stay the same.
 */
package swing.addon;

public class GridBagConstraints extends java.awt.GridBagConstraints {
}
