/*
 * Runs a ProgressTask on a low-priority background thread while a modal dialog polls it once a
 * second to show its range, position and status text. The thread and the dialog share the task and
 * the volatile done flag. The thread sets done when run returns or throws, and the next timer tick
 * then stops the timer and hides the dialog. start launches the thread before calling request, and
 * the thread waits 100 ms before running the task.
 */
package obvilix;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.UIManager;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.MessagePanel;
import obvilix.gadgets.Panel;
import obvilix.gadgets.Strut;
import obvilix.gadgets.TextField;
import obvilix.gadgets.YFramePanel;

/**
 * A ProgressTracker
 *
 */
public class ProgressTracker extends AbstractRequester {
	private String message;
	private ProgressTask task;

	private static class Dialog extends JDialog {
		private ProgressTracker owner;
		private JProgressBar progressbar;
		private TextField text;
		private Timer timer;

		public Dialog(ProgressTracker owner, JFrame frame) {
			super(frame, "ObviLix: ProgressTracker", true);

			this.owner = owner;
			progressbar = new JProgressBar(JProgressBar.HORIZONTAL);
			text = new TextField("-");

			progressbar.setPreferredSize(new Dimension(400, 75));
			progressbar.setMaximumSize(new Dimension(32767, 32767));
			text.setBorder(javax.swing.BorderFactory.createEmptyBorder());
			text.setEditable(false);
			text.setOpaque(false);

			final Container textbox = new Panel();
			textbox.setLayout(new BoxLayout(textbox, BoxLayout.X_AXIS));
			textbox.add(text);
			// Cancel only asks the task to stop; the button disables itself so it cannot fire
			// twice, and the dialog stays open until the thread reports done.
			if (owner.cancelButton) {
				final JButton button = new JButton(ObviLix.
					getResourceString("Cancel"),
						UIManager.getIcon("obvilix.cancelIcon"));
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						button.setEnabled(false);
						Dialog.this.owner.task.cancel();
					}
				});
				textbox.add(new Strut());
				textbox.add(button);
			}

			Panel panel = new Panel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.add(progressbar);
			panel.add(new Strut());
			panel.add(textbox);

			text.setBackground(panel.getBackground());
			Container contentpane = new YFramePanel();
			contentpane.add(new MessagePanel(owner.message, panel));
			setContentPane(contentpane);

			getLayeredPane().add(new BackgroundImage(),
				new Integer(Integer.MIN_VALUE));

			pack();
		}

		public void setVisible(boolean on) {
			if (!on) {
				super.setVisible(false);
				return;
			}
			// Copies the task's range and position before the first tick, so the bar is right at
			// once rather than after one second.
			progressbar.setMinimum(owner.task.getMinimum());
			progressbar.setMaximum(owner.task.getMaximum());
			progressbar.setValue(owner.task.getCurrent());
			// When done is seen the dialog hides, but the remaining lines still run once, so the
			// last status text and value are applied.
			ActionListener refresh = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (Dialog.this.owner.done) {
						Dialog.this.timer.stop();
						Dialog.this.timer = null;
						Dialog.this.setVisible(false);
					}
					Dialog.this.text.setText(Dialog.this.owner.task.
						getCurrentText());
					Dialog.this.progressbar.setMinimum(Dialog.this.owner.
						task.getMinimum());
					Dialog.this.progressbar.setMaximum(Dialog.this.owner.
						task.getMaximum());
					Dialog.this.progressbar.setValue(Dialog.this.owner.task.
						getCurrent());
				}
			};
			// Timer callbacks run on the Swing event thread, so the widget updates never happen on
			// the worker thread.
			timer = new javax.swing.Timer(1000, refresh);
			timer.start();
			super.setVisible(true);
		}

	}

	private static class UserThread extends Thread {
		private ProgressTracker owner;

		public UserThread(ProgressTracker owner) {
			super("ObviLix.ProgressTracker.UserThread");
			this.owner = owner;
			setPriority(MIN_PRIORITY);
		}

		/**
		 * An exception from the task is reported through ObviLix.showException, and done is still
		 * set afterwards, so the timer closes the dialog.
		 */
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
			owner.done = false;
			try {
				owner.task.run();
			} catch (Exception e) {
				ObviLix.showException(e);
			}
			owner.done = true;
		}

	}

	/**
	 * Written by the worker thread and read by the timer on the event thread; volatile makes the
	 * write visible across the two threads.
	 */
	private volatile boolean done = false;
	private boolean cancelButton = false;

	public ProgressTracker(ProgressTask task) {
		this("ObviLix: ProgressTracker", null, task);
	}

	public ProgressTracker(String title, ProgressTask task) {
		this("ObviLix: ProgressTracker", title, task);
	}

	public ProgressTracker(String title, String message, ProgressTask task) {
		setTitle(title);
		setMessage(message);
		this.task = task;
	}

	/**
	 * Read only when the dialog is built, so call it before start.
	 */
	public void addCancelButton(boolean on) {
		cancelButton = on;
	}

	protected JDialog createJDialog(JFrame owner) {
		return new Dialog(this, owner);
	}

	/**
	 * Always OK; cancelling the task does not change it.
	 */
	protected int getReturnValue() {
		return OK;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void start() {
		start(null);
	}

	public void start(JFrame owner) {
		new UserThread(this).start();
		request(owner);
	}

}
