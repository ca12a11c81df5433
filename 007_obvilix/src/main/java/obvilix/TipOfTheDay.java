/*
 * Shows a list of tips one at a time in a non-modal dialog. Next steps through the tips, Close
 * only hides the window, and the caller reads back the state of a check box. The current index
 * lives in tip, and setTip is the one place that wraps it and updates the text.
 */
package obvilix;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.Panel;
import obvilix.gadgets.Strut;
import obvilix.gadgets.YFramePanel;

/**
 * A window that shows one tip at a time; Next shows the following one.
 *
 */
public class TipOfTheDay extends JDialog {
	private String[] tips;
	private int tip;
	/**
	 * Field initialisers run before the constructor body, so setTip and setShowNextTime can use
	 * these fields at once.
	 */
	private JTextArea text = new JTextArea(6, 30);
	private JCheckBox showNextTime = new JCheckBox(ObviLix.getResourceString("ShowNextTime"));

	public TipOfTheDay(String title, String[] tips, int tip, boolean showNextTime) {
		setTitle(title);
		this.tips = tips;
		setTip(tip);
		setShowNextTime(showNextTime);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		this.showNextTime.setOpaque(false);

		JButton next = new JButton(ObviLix.getResourceString("Next"));
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Going past the last tip wraps round through setTip's remainder.
				setTip(getTip() + 1);
			}
		});
		JButton close = new JButton(ObviLix.getResourceString("Close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Hiding rather than disposing keeps the window, and its place in the tips, for
				// the next showing.
				setVisible(false);
			}
		});
		Container buttons = new Panel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.add(this.showNextTime);
		buttons.add(javax.swing.Box.createHorizontalGlue());
		buttons.add(next);
		buttons.add(new Strut());
		buttons.add(close);

		Container panel = new YFramePanel();
		panel.add(new JScrollPane(text));
		panel.add(new Strut());
		panel.add(buttons);
		setContentPane(panel);

		getLayeredPane().add(new BackgroundImage(),
			new Integer(Integer.MIN_VALUE));

		pack();
	}

	public boolean getShowNextTime() {
		return showNextTime.isSelected();
	}

	public int getTip() {
		return tip;
	}

	public void setShowNextTime(boolean on) {
		showNextTime.setSelected(on);
	}

	/**
	 * Numbers past the last tip start again at the first, e.g. 3 of 3 tips shows tip 0.
	 */
	public void setTip(int tip) {
		// Needs at least one tip; with zero tips the remainder throws ArithmeticException.
		this.tip = tip % tips.length;
		text.setText(tips[this.tip]);
		// Puts the caret at the start, so a long tip shows from its top.
		text.setCaretPosition(0);
	}

}
