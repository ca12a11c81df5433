/*
 * Lays out a row of buttons under a separator and a strut, and records which button was pressed
 * last. Each button carries its index; pressing it stores that index in answer and re-sends the
 * action event to the listeners registered here, with this component as source. A help button can
 * be appended to the row, and the separator can be shown or removed later. Callers read the chosen
 * index with get().
 */
package swing.addon;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;

//
// Defines a dialog-answering component based on a row of buttons
//
public class NButtons extends Box {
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
	*= Private variables
	*============================================================================*/
	// The internal vector of listeners
	Vector listeners = new Vector();
	// Variable that stores the last selected button
	int answer = -1;
	// Variables that stores all the buttons
	Button[] buttons;

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public NButtons(String label) {
		// Each short constructor packs its labels into an array for the array constructor; the
		// array order sets both the on-screen order and the button indexes.
		this(new String[] { label });
	}

	public NButtons(String label1, String label2) {
		this(new String[] { label1, label2 });
	}

	public NButtons(String label1, String label2, String label3) {
		this(new String[] { label1, label2, label3 });
	}

	public NButtons(String label1, String label2, String label3, String label4) {
		this(new String[] { label1, label2, label3, label4 });
	}

	/**
	 * The horizontal row box is a field initializer, which runs before this body even though it is
	 * written below it. The outer box is vertical and holds separator, strut and row, in that
	 * order.
	 */
	public NButtons(String[] labels) {
		super(BoxLayout.Y_AXIS);

		buttons = new Button[labels.length];
		// With one button, glue on both sides centers it; the matching trailing glue is added
		// after the loop.
		if (labels.length == 1) box.add(Box.createHorizontalGlue());

		int i;
		for (i = 0; i < labels.length; i++) {
			Button b = new Button(labels[i]);
			// The index stored in userData is what answer reports, so the first label gives 0.
			b.userData = new Integer(i);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// answer is set before listeners are called, so a listener calling get() sees
					// the button just pressed.
					answer = ((Integer) b.userData).intValue();
					sendEvent(e);
				}
			});
			box.add(b);
			// Glue and a strut only go between buttons, so three labels give button, glue, strut,
			// button, glue, strut, button.
			if (i + 1 < labels.length) {
				box.add(Box.createHorizontalGlue());
				box.add(new Strut());
			}
			buttons[i] = b;
		}
		if (labels.length == 1) box.add(Box.createHorizontalGlue());

		add(new Separator());
		add(new Strut());
		add(box);
	}

	/*============================================================================
	*= Private variables
	*============================================================================*/
	// Box componentes of the main panel
	Box box = createHorizontalBox();

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public void addHelpButton(final String filename) {
		Button b = new Button(Prefs.getResourceString("Help"));
		b.setIcon(Prefs.getIcon("help"));
		// For a single button the row is glue, button, glue; removing index 0 and then index 1
		// drops both glues and leaves the button.
		if (buttons.length == 1) {
			box.remove(0);
			box.remove(1);
		}
		// When the separator is shown the row box is the third child, after separator and strut;
		// once they are removed it is the first.
		Container cmp = (Container) getComponent((getComponent(0) instanceof Separator) ?
												 2 : 0);
		cmp.add(Box.createHorizontalGlue());
		cmp.add(new Strut());
		cmp.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Frame.showHelpFile(filename);
			}
		});
	}

	/**
	 * Returns -1 until a button has been pressed.
	 */
	public int get() { return answer; }

	public Button getComponentNumber(int position) { return buttons[position]; }

	/**
	 * Listeners are called in registration order and get a new event with this component as source
	 * and the original command and modifiers.
	 */
	private void sendEvent(ActionEvent e) {
		int i;
		int howMany = listeners.size();
		ActionEvent ev = new ActionEvent(this, e.getID(), e.getActionCommand(),
											e.getModifiers());
		for (i = 0; i < howMany; i++) {
			((ActionListener) listeners.elementAt(i)).actionPerformed(ev);
		}
	}

	public void setEnabled(boolean val) {
		int i;
		for (i = 0; i < buttons.length; i++) setEnabled(i, val);
	}

	public void setEnabled(int component, boolean val) {
		buttons[component].setEnabled(val);
	}

	/**
	 * The separator and its strut are always inserted or removed as a pair at the front, which
	 * addHelpButton relies on to find the row box.
	 */
	public void setShowSeparator(boolean val) {
		// Show Separator
		if (val) {
			if (!(getComponent(0) instanceof Separator)) {
				add(new Separator(), 0);
				add(new Strut(), 1);
			}
		} else {
		// Hide separator
			if (getComponent(0) instanceof Separator) {
				// Removing index 0 twice drops the separator and then the strut that moved into
				// its place.
				remove(0);
				remove(0);
			}
		}
	}
}
