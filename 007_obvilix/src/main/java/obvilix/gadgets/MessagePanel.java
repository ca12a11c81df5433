package obvilix.gadgets;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The message above the component; a null message shows the component alone.
 */
public class MessagePanel extends Panel {

	public MessagePanel(String message, Component c) {
		setLayout(new BorderLayout(0, UIManager.getInt("obvilix.objectSpace")));
		if (message != null) {
			add(new JLabel(message), BorderLayout.NORTH);
		}
		add(c, BorderLayout.CENTER);
	}

}
