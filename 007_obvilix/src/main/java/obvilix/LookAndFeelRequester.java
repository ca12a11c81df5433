/*
 * Offers the installed Swing look-and-feels, plus one fixed extra entry, in a combo box and
 * remembers the chosen position. The static classnames array is refilled each time
 * getInstalledLookAndFeels runs, which the Dialog constructor does, so getLookAndFeel maps the
 * stored index through whichever list was built last. On OK the index is saved; if a component was
 * registered, the look and feel is switched and that component's window tree is refreshed.
 */
package obvilix;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.ComboBox;
import obvilix.gadgets.MessagePanel;
import obvilix.gadgets.OkCancelButtons;
import obvilix.gadgets.Strut;
import obvilix.gadgets.YFramePanel;

/**
 * A LookAndFeelRequester
 *
 */
public class LookAndFeelRequester extends AbstractRequester {
	/**
	 * Parallel to the display names returned by getInstalledLookAndFeels: index i holds the class
	 * for name i. It stays null until that method first runs, so getLookAndFeel fails before then.
	 */
	private static String[] classnames = null;

	/**
	 * Index into classnames; it defaults to 0, the first installed entry, and also preselects the
	 * combo box.
	 */
	private int lookandfeel;
	private String message;
	private int answer = CANCEL;
	private Component afterSelection;

	public LookAndFeelRequester() {
		this("ObviLix: LookAndFeelRequester", null);
	}

	public LookAndFeelRequester(String message) {
		this("ObviLix: LookAndFeelRequester", message);
	}

	public LookAndFeelRequester(String title, String message) {
		setTitle(title);
		setMessage(message);
	}

	protected JDialog createJDialog(JFrame owner) {
		return new Dialog(this, owner);
	}

	/**
	 * Builds both arrays one longer than the installed list; with 3 installed, indices 0 to 2 hold
	 * those entries and index 3 holds the added one.
	 */
	public static String[] getInstalledLookAndFeels() {
		UIManager.LookAndFeelInfo[] list = UIManager.
			getInstalledLookAndFeels();
		String[] ret = new String[list.length + 1];

		classnames = new String[list.length + 1];
		for (int i = 0; i < list.length; ++i) {
			ret[i] = list[i].getName();
			classnames[i] = list[i].getClassName();
		}
		ret[list.length] = "3D Look & Feel";
		classnames[list.length] = "swing.addon.plaf.threeD.ThreeDLookAndFeel";
		return ret;
	}

	public String getLookAndFeel() {
		return classnames[lookandfeel];
	}

	protected int getReturnValue() {
		return answer;
	}

	public void setAfterSelection(Component comp) {
		afterSelection = comp;
	}

	public void setMessage(String message) {
		this.message = message;
	}


	private static class Dialog extends JDialog {
		private LookAndFeelRequester owner;
		private ComboBox combobox;

		public Dialog(LookAndFeelRequester owner, JFrame frame) {
			super(frame, "ObviLix: LookAndFeelRequester", true);

			this.owner = owner;
			combobox = new ComboBox(getInstalledLookAndFeels());
			// Restores the previous choice, so a reopened dialog starts on it.
			combobox.setSelectedIndex(owner.lookandfeel);
			OkCancelButtons buttons = new OkCancelButtons(owner,
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						ok();
					}
				},
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cancel();
					}
				},
				owner.listener
			);

			Container panel = new YFramePanel();
			panel.add(javax.swing.Box.createVerticalGlue());
			panel.add(new MessagePanel(owner.message, combobox));
			panel.add(javax.swing.Box.createVerticalGlue());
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

		/**
		 * Hides first, then applies the look and feel only if setAfterSelection gave a component,
		 * updating the whole tree from that component's root. Failures are printed and the answer
		 * stays OK.
		 */
		private void ok() {
			owner.answer = AbstractRequester.OK;
			owner.lookandfeel = combobox.getSelectedIndex();
			setVisible(false);
			if (owner.afterSelection != null) {
				try {
					UIManager.setLookAndFeel(classnames[owner.lookandfeel]);
					javax.swing.SwingUtilities.updateComponentTreeUI(
						javax.swing.SwingUtilities.getRoot(owner.afterSelection));
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}

		public void setVisible(boolean on) {
			if (on) {
				combobox.requestFocus();
			}
			super.setVisible(on);
		}

	}

}
