package jedi.compiler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jedi.Jedi;
import jedi.ds.CompileError;
import jedi.ds.Method;

import obvilix.ObviLix;

import swing.addon.DismissButton;
import swing.addon.Frame;
import swing.addon.Label;
import swing.addon.Listview;
import swing.addon.Prefs;
import swing.addon.YFramePanel;

/**
 * Compiles and runs the project with the compiler and runtime chosen in the preferences, shows
 * their messages and lists the compile errors. Clicking an error shows it in the editor.
 */
public class CompilerFrame extends Frame implements ActionListener {
	private final static ResourceBundle resources = ResourceBundle.getBundle("jedi.compiler.resources.compiler");

	/**
	 * The main method that "jedi-run" starts; Action_SelectMainMethod sets it.
	 */
	public Method runMethod;
	/**
	 * 0: idle, 1: compiling, 2: running.
	 */
	volatile int mode;
	Label message = new Label(" ");
	Listview list = new Listview();
	DismissButton buttons = new DismissButton();
	ExceptionFrame exceptionFrame = new ExceptionFrame();

	public CompilerFrame() {
		super(GRS("CompilerFrame.Title"));
		buttons.addActionListener(this);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				CompileError error = (CompileError)list.getSelectedValue();
				if (error != null) Jedi.getEditor().setCompileError(error);
			}
		});

		YFramePanel mainBox = new YFramePanel();
		mainBox.add(message);
		mainBox.addStrut();
		mainBox.add(list);
		mainBox.addStrut();
		mainBox.add(buttons);
		setContentPane(mainBox);

		pack();
		Prefs.add("CompilerFrame", this);
	}

	/**
	 * Returns the text for key from the bundle jedi.compiler.resources.compiler.
	 */
	public static String GRS(String key) {
		try {
			return resources.getString(key);
		} catch (MissingResourceException e) {
			ObviLix.showMessage(e.getLocalizedMessage() + ":\n\n'" + key + "'");
			return "MISSING RESOURCE: " + key;
		}
	}

	/**
	 * Returns the text for key with {0} replaced by arg.
	 */
	public static String GRS(String key, String arg) {
		return MessageFormat.format(GRS(key), new Object[] { arg });
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Stops a running compilation or program.
	 */
	public void abort() {
		if (mode == 1) Jedi.getCompiler().abortCompilation();
		if (mode == 2) Jedi.getRuntime().abortProgram();
	}

	/**
	 * Lists an error; called by the compiler's error reader thread.
	 */
	public void addError(final CompileError error) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				list.addElement(error);
			}
		});
	}

	/**
	 * Writes the sources of all packages, then compiles the classes that need it, off the event
	 * thread.
	 */
	public void compile() {
		if (mode != 0) {
			beep();
			return;
		}
		mode = 1;
		list.clear();
		setVisible(true);
		new Thread("Jedi Compiler") {
			public void run() {
				try {
					jedi.ds.Package[] packages = Jedi.getEditor().getProject().getPackages();
					Vector classes = new Vector();
					for (int i = 0; i < packages.length; i++) {
						packages[i].saveSource();
						Enumeration e = packages[i].getClasses().elements();
						while (e.hasMoreElements()) {
							jedi.ds.Class c = (jedi.ds.Class)e.nextElement();
							// An inner class is compiled with the file of its outer class.
							if (!c.isInnerClass() && c.getNeedsCompilation()) classes.addElement(c);
						}
					}
					if (classes.size() == 0) {
						setMessage(GRS("CompilerFrame.Message1"));
						return;
					}
					jedi.ds.Class[] x = new jedi.ds.Class[classes.size()];
					classes.copyInto(x);
					setMessage(GRS("CompilerFrame.Message2", String.valueOf(x.length)));
					setMessage(GRS(Jedi.getCompiler().startCompilation(x) ? "CompilerFrame.Message3" : "CompilerFrame.Message4"));
				} catch (Throwable t) {
					ObviLix.showException(t);
				} finally {
					mode = 0;
				}
			}
		}.start();
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Runs runMethod with the chosen runtime, off the event thread. Its exceptions are listed in
	 * the exception frame.
	 */
	public void runProgram() {
		if (mode != 0) {
			beep();
			return;
		}
		if (runMethod == null) {
			ObviLix.showError(Jedi.getEditor(), GRS("CompilerFrame.Error1"));
			return;
		}
		mode = 2;
		exceptionFrame.clear();
		final Method main = runMethod;
		new Thread("Jedi Runner") {
			public void run() {
				try {
					setMessage(GRS("CompilerFrame.Message5", main.getParent().getFullName()));
					setMessage(GRS("CompilerFrame.Message6", String.valueOf(Jedi.getRuntime().runProgram(main, exceptionFrame))));
				} finally {
					mode = 0;
				}
			}
		}.start();
	}

	/**
	 * Shows a message, such as the class being written.
	 */
	public void setMessage(String text) {
		message.setText(text);
	}
}
