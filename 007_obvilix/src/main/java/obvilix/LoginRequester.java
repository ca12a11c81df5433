/*
 * Modal dialog asking for a login and a password, shown through AbstractRequester. createJDialog
 * builds a Dialog that reads the message and labels from the requester. OK copies both fields back
 * into it and sets answer to OK. Cancel sets answer to CANCEL and leaves the login and password as
 * they were. getReturnValue then reports the answer to the requester's caller.
 */
package obvilix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.MessagePanel;
import obvilix.gadgets.OkCancelButtons;
import obvilix.gadgets.Panel;
import obvilix.gadgets.Strut;
import obvilix.gadgets.TextField;
import obvilix.gadgets.YFramePanel;

/**
 * A LoginRequester: asks for a login and a password.
 *
 */
public class LoginRequester extends AbstractRequester {
	private String message, loginLabel, passwordLabel;
	/**
	 * Starts empty and is shown in the login field, so a second request opens with the previous
	 * login.
	 */
	private String login = "";
	private String password = "";
	/**
	 * CANCEL until OK is pressed, so closing the dialog any other way counts as a cancel.
	 */
	private int answer = CANCEL;

	public LoginRequester(String message, String loginLabel, String passwordLabel) {
		setTitle("ObviLix: LoginRequester");
		this.message = message;
		this.loginLabel = loginLabel;
		this.passwordLabel = passwordLabel;
	}

	protected JDialog createJDialog(JFrame owner) {
		return new Dialog(this, owner);
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	protected int getReturnValue() {
		return answer;
	}

	/**
	 * Nested, so it can read and write the requester's private fields.
	 */
	private static class Dialog extends JDialog {
		private LoginRequester owner;
		private TextField login;
		private JPasswordField password;

		public Dialog(LoginRequester owner, JFrame frame) {
			super(frame, "ObviLix: LoginRequester", true);

			this.owner = owner;
			login = new TextField(owner.login);
			password = new JPasswordField(20);
			// Gap between the labels and the fields; with the key unset, UIManager.getInt gives 0.
			int space = UIManager.getInt("obvilix.objectSpace");
			Panel fields = new Panel();
			fields.setLayout(new GridLayout(2, 2, space, space));
			fields.add(new JLabel(owner.loginLabel));
			fields.add(login);
			fields.add(new JLabel(owner.passwordLabel));
			fields.add(password);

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
			panel.add(new MessagePanel(owner.message, fields));
			panel.add(new Strut());
			panel.add(buttons);
			setContentPane(panel);

			// Lowest layer, so the image stays beneath the content pane.
			getLayeredPane().add(new BackgroundImage(),
				new Integer(Integer.MIN_VALUE));

			pack();
		}

		private void cancel() {
			owner.answer = AbstractRequester.CANCEL;
			setVisible(false);
		}

		private void ok() {
			owner.answer = AbstractRequester.OK;
			owner.login = login.getText();
			// Copied before hiding, because hiding the modal dialog lets the caller go on and read
			// the values.
			owner.password = new String(password.getPassword());
			setVisible(false);
		}

	}

}
