package obvilix;

import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * A PasswordRequester: a StringRequester that hides what is typed.
 *
 */
public class PasswordRequester extends StringRequester {

	public PasswordRequester(String message) {
		super("ObviLix: PasswordRequester", message, "");
	}

	protected JTextComponent createTextComponent() {
		return new JPasswordField(20);
	}

	public String getPassword() {
		return getString();
	}

}
