package obvilix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Finds the showing modal dialog and works its components on the event thread, as a user would.
 */
public class Gui {

	/**
	 * Waits up to 10 s for a showing modal dialog.
	 */
	public static Dialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
					return (Dialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * The first component of the type, with the text if one is given.
	 */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
				return type.cast(k);
			}
			if (k instanceof Container && find((Container) k, type, text) != null) {
				return find((Container) k, type, text);
			}
		}
		return null;
	}

	public static void click(Container c, String button) throws Exception {
		final AbstractButton b = find(c, AbstractButton.class, button);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
	}

	public static void type(Container c, final String text) throws Exception {
		final JTextComponent t = find(c, JTextComponent.class, null);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { t.setText(text); } });
	}

	/**
	 * Types the entry into the next dialog and clicks the button, in a thread of its own, so a
	 * modal request() may block the caller meanwhile.
	 */
	public static void answer(final String entry, final String button) {
		new Thread() {
			public void run() {
				try {
					Dialog d = dialog();
					if (entry != null) {
						type(d, entry);
					}
					click(d, button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
