package swing.addon;

//
// Defines a single "Dismiss" button
//
public class DismissButton extends NButtons {
	public DismissButton() {
		super(Prefs.getResourceString("Dismiss"));
		getComponentNumber(0).setIcon(Prefs.getIcon("dismiss"));
	}
}
