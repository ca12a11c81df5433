/*
 * Asks the user for one line or a block of text in a modal dialog, optionally checking it before
 * it is taken. The requester keeps the message, the current string, the checker and any choices.
 * Its nested dialog builds the entry from these, and only an accepted OK writes the entry back and
 * sets the answer. Subclasses change the kind of entry by overriding createTextComponent.
 */
package obvilix;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.MessagePanel;
import obvilix.gadgets.OkCancelButtons;
import obvilix.gadgets.Strut;
import obvilix.gadgets.TextField;
import obvilix.gadgets.YFramePanel;

/**
 * A StringRequester
 *
 */
public class StringRequester extends AbstractRequester {
	private String message;
	/**
	 * Both the starting text of the entry and the result; it changes only on an accepted OK.
	 */
	private String string;
	/**
	 * Null accepts any entry.
	 */
	private StringChecker checker;
	/**
	 * When set, the entry is an editable combo box offering these choices.
	 */
	private Object[] choices;
	private int answer = CANCEL;

	public StringRequester() {
		this("ObviLix: StringRequester", null, "");
	}

	public StringRequester(String message, String string) {
		this("ObviLix: StringRequester", message, string);
	}

	public StringRequester(String title, String message, String string) {
		setTitle(title);
		setMessage(message);
		setString(string);
	}

	protected JDialog createJDialog(JFrame owner) {
		return new Dialog(this, owner);
	}

	/**
	 * The entry field; subclasses return their own kind of text component.
	 */
	protected JTextComponent createTextComponent() {
		return new TextField("");
	}

	protected int getReturnValue() {
		return answer;
	}

	public String getString() {
		return string;
	}

	public void setDefaultChoices(Object[] choices) {
		this.choices = choices;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setString(String string) {
		this.string = string;
	}

	/**
	 * OK is refused while the checker rejects the entry.
	 */
	public void setStringChecker(StringChecker checker) {
		this.checker = checker;
	}

	private static class Dialog extends JDialog {
		private StringRequester owner;
		private JTextComponent text;
		private JComboBox combobox;

		public Dialog(StringRequester owner, JFrame frame) {
			super(frame, "ObviLix: StringRequester", true);

			this.owner = owner;
			ActionListener ok = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					ok();
				}
			};
			Component entry;
			// With choices the combo box takes the place of createTextComponent, and its editor
			// starts with the current string.
			if (owner.choices != null) {
				combobox = new JComboBox(owner.choices);
				combobox.setEditable(true);
				combobox.getEditor().setItem(owner.string);
				entry = combobox;
			} else {
				text = owner.createTextComponent();
				text.setText(owner.string);
				// A text area gets scrolling; other components go in as they are.
				entry = (text instanceof JTextArea) ? new JScrollPane(text) : text;
				// Enter in a single-line field, the password field included, acts as OK; a text
				// area keeps Enter for new lines.
				if (text instanceof JTextField) {
					((JTextField) text).addActionListener(ok);
				}
			}
			OkCancelButtons buttons = new OkCancelButtons(owner, ok,
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						cancel();
					}
				},
				owner.listener
			);

			YFramePanel panel = new YFramePanel();
			panel.add(new MessagePanel(owner.message, entry));
			panel.add(new Strut());
			panel.add(buttons);
			setContentPane(panel);

			getLayeredPane().add(new BackgroundImage(),
				new Integer(Integer.MIN_VALUE));

			pack();
		}

		private void cancel() {
			owner.answer = AbstractRequester.CANCEL;
			setVisible(false);
		}

		private void ok() {
			String entry = (combobox != null) ?
				String.valueOf(combobox.getEditor().getItem()) : text.getText();
			// A rejected entry beeps and keeps the dialog open with answer and string unchanged,
			// e.g. "abc" in a LongRequester.
			if (owner.checker != null && !owner.checker.accept(entry)) {
				getToolkit().beep();
				return;
			}
			owner.answer = AbstractRequester.OK;
			// Written only here, so Cancel leaves the old string in place.
			owner.string = entry;
			setVisible(false);
		}

	}

}
