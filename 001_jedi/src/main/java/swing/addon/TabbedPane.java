/*
 * Tabbed pane with the default tab placement; it adds nothing to JTabbedPane.
 */
package swing.addon;

import javax.swing.JTabbedPane;

public class TabbedPane extends JTabbedPane {
}
