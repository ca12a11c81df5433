package obvilix.gadgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.UIManager;

import obvilix.AbstractRequester;
import obvilix.ObviLix;

/**
 * The row of OK and Cancel buttons under a requester, and the requester's Help button when a help
 * listener is given.
 */
public class OkCancelButtons extends Panel {

	/**
	 * The Help button hands its clicks on to the help listener with the requester as their source
	 * and "Help" as their command.
	 */
	public OkCancelButtons(final AbstractRequester requester, ActionListener ok, ActionListener cancel,
			final ActionListener help) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		JButton okButton = new JButton(ObviLix.getResourceString("Ok"),
			UIManager.getIcon("obvilix.okIcon"));
		JButton cancelButton = new JButton(ObviLix.getResourceString("Cancel"),
			UIManager.getIcon("obvilix.cancelIcon"));
		okButton.addActionListener(ok);
		cancelButton.addActionListener(cancel);
		add(okButton);
		add(new Strut());
		add(cancelButton);
		if (help != null) {
			JButton helpButton = new JButton(ObviLix.getResourceString("Help"),
				UIManager.getIcon("obvilix.helpIcon"));
			helpButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					help.actionPerformed(new ActionEvent(requester, ActionEvent.ACTION_FIRST, "Help"));
				}
			});
			add(new Strut());
			add(Box.createHorizontalGlue());
			add(helpButton);
		}
	}

}
