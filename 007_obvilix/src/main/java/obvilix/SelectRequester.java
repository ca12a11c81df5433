/*
 * Asks the user to pick one string from a list in a modal dialog and remembers the pick. The
 * requester holds the message, the values, the last accepted choice and the answer. The nested
 * dialog reads these when it is built and writes the answer and the choice back on OK or Cancel.
 * The requester then reports them through getReturnValue and getSelectedValue.
 */
package obvilix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.MessagePanel;
import obvilix.gadgets.OkCancelButtons;
import obvilix.gadgets.Strut;
import obvilix.gadgets.YFramePanel;

/**
 * A SelectRequester: selects one of a list of values.
 *
 */
public class SelectRequester extends AbstractRequester {
	private String message;
	private String[] values;
	/**
	 * The value taken on the last OK; Cancel leaves it as it was, and the next dialog preselects
	 * it.
	 */
	private Object selected;
	/**
	 * Stays CANCEL until a button of the dialog sets it.
	 */
	private int answer = CANCEL;

	public SelectRequester() {
		this("ObviLix: SelectRequester", null, null);
	}

	public SelectRequester(String message, String[] values) {
		this("ObviLix: SelectRequester", message, values);
	}

	public SelectRequester(String title, String message, String[] values) {
		setTitle(title);
		setMessage(message);
		setValues(values);
	}

	protected JDialog createJDialog(JFrame owner) {
		return new Dialog(this, owner);
	}

	protected int getReturnValue() {
		return answer;
	}

	public Object getSelectedValue() {
		return selected;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	private static class Dialog extends JDialog {
		private SelectRequester owner;
		private JList list;

		public Dialog(SelectRequester owner, JFrame frame) {
			super(frame, "ObviLix: SelectRequester", true);

			this.owner = owner;
			list = new JList(owner.values);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The last choice is offered again, else the first value.
			list.setSelectedValue(owner.selected, true);
			if (list.isSelectionEmpty()) {
				list.setSelectedIndex(0);
			}

			// The Help button appears only when the requester's listener is set, since
			// OkCancelButtons skips it for null.
			OkCancelButtons buttons = new OkCancelButtons(owner,
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						ok();
					}
				},
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						cancel();
					}
				},
				owner.listener
			);

			YFramePanel panel = new YFramePanel();
			panel.add(new MessagePanel(owner.message, new JScrollPane(list)));
			panel.add(new Strut());
			panel.add(buttons);
			setContentPane(panel);

			// The lowest layer puts the background image under the content pane, whose panels are
			// transparent.
			getLayeredPane().add(new BackgroundImage(),
				new Integer(Integer.MIN_VALUE));

			pack();
		}

		private void cancel() {
			owner.answer = AbstractRequester.CANCEL;
			setVisible(false);
		}

		/**
		 * Refused while nothing is selected.
		 */
		private void ok() {
			// An empty list leaves nothing selected, so OK just beeps and the dialog stays open.
			if (list.getSelectedValue() == null) {
				getToolkit().beep();
				return;
			}
			owner.answer = AbstractRequester.OK;
			owner.selected = list.getSelectedValue();
			setVisible(false);
		}

	}

}
