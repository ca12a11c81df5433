package swing.addon;

import javax.swing.JSplitPane;

// 
// Defines the split pane container
//
public class SplitPane extends JSplitPane {
	/*============================================================================
	*= Class constants 
	*============================================================================*/
	// Controls debugging code
	private static final boolean DEBUG = false;

	/*============================================================================
	*= Public variables
	*============================================================================*/
	// This field can be used by applications using this class to store whatever
	// data the application wants to store.
	public Object userData;

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public SplitPane(int type) {
		super(type);
		// Centered alignment keeps the pane in the middle of a BoxLayout.
		setAlignmentX((float) 0.5);
		setAlignmentY((float) 0.5);
		// One-touch arrows let the user collapse either side with a single click.
		setOneTouchExpandable(true);
	}
}
