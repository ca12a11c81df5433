package obvilix;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Message, error, exception, question and about dialogs, and the library's icons, strings and
 * spacing.
 */
public class ObviLix {

	private static final ResourceBundle resources =
		ResourceBundle.getBundle("obvilix.resources.obvilix");

	/**
	 * Returns an action that shows the given text in an about box over the frame.
	 */
	public static Action getAboutAction(final JFrame frame, final String text) {
		return new AbstractAction(getResourceString("About")) {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(frame, text, getResourceString("About"),
					JOptionPane.INFORMATION_MESSAGE);
			}
		};
	}

	/**
	 * Loads obvilix/icons/<name>.gif; null when there is no such icon.
	 */
	public static Icon getIcon(String name) {
		URL url = ObviLix.class.getResource("icons/" + name + ".gif");
		return (url == null) ? null : new ImageIcon(url);
	}

	/**
	 * Each -1 stands for the default object space, UIManager's "obvilix.objectSpace".
	 */
	public static Insets getObjectInsets(int top, int left, int bottom, int right) {
		int space = UIManager.getInt("obvilix.objectSpace");
		return new Insets(top == -1 ? space : top, left == -1 ? space : left,
			bottom == -1 ? space : bottom, right == -1 ? space : right);
	}

	/**
	 * A missing key gives the key itself.
	 */
	public static String getResourceString(String key) {
		try {
			return resources.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static void showError(String message) {
		showError(null, message);
	}

	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, getResourceString("Error"),
			JOptionPane.ERROR_MESSAGE);
	}

	public static void showException(Throwable t) {
		showException(null, t);
	}

	public static void showException(Component parent, Throwable t) {
		JOptionPane.showMessageDialog(parent, t.toString(), getResourceString("Exception"),
			JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessage(String message) {
		showMessage(null, message);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, getResourceString("Message"),
			JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showNotYetImplemented(Component parent) {
		JOptionPane.showMessageDialog(parent, getResourceString("NotYetImplemented"),
			getResourceString("Message"), JOptionPane.WARNING_MESSAGE);
	}

	public static boolean showQuestion(String question) {
		return showQuestion(null, question);
	}

	/**
	 * True when the user answers yes.
	 */
	public static boolean showQuestion(Component parent, String question) {
		return JOptionPane.showConfirmDialog(parent, question, getResourceString("Question"),
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

}
