/*
 * Subclass of javax.swing.ButtonGroup that adds nothing, so it behaves exactly like the
 * superclass.
 */
package swing.addon;

public class ButtonGroup extends javax.swing.ButtonGroup {
}
