package obvilix;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * A TextRequester: a StringRequester for text of several lines.
 *
 */
public class TextRequester extends StringRequester {

	public TextRequester(String message, String text) {
		super("ObviLix: TextRequester", message, text);
	}

	protected JTextComponent createTextComponent() {
		return new JTextArea(10, 40);
	}

	public String getText() {
		return getString();
	}

}
