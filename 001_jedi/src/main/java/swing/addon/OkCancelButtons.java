package swing.addon;

//
// Defines a row of an OK and a Cancel button; get() returns 0 after OK and 1 after Cancel
//
public class OkCancelButtons extends NButtons {
	public OkCancelButtons() {
		this(Prefs.getResourceString("Ok"), Prefs.getResourceString("Cancel"));
	}

	public OkCancelButtons(String ok, String cancel) {
		super(ok, cancel);
		getComponentNumber(0).setIcon(Prefs.getIcon("ok"));
		getComponentNumber(1).setIcon(Prefs.getIcon("cancel"));
	}
}
