/*
 * Preferences window that lets the user pick one of two Java runtimes, each shown as a tab holding
 * that runtime's own option panel, and keeps the choice in the project. The selected tab index is
 * the stored choice: it goes into the project property "Runtime", and getRuntime maps it back to a
 * runtime object. OK writes both runtimes' values and the index into the project and notifies
 * registered listeners; any other button reloads everything from the project and discards edits. A
 * project change also reloads both runtimes and notifies listeners.
 */
package jedi.compiler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import jedi.Jedi;
import jedi.ds.Project;
import jedi.event.PrefsChangedEvent;
import jedi.event.PrefsChangedListener;
import jedi.event.ProjectEvent;
import jedi.event.ProjectListener;

import obvilix.ObviLix;

import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.TabbedPane;
import swing.addon.YFramePanel;

/**
 * The preference panel for JavaRuntimes.
 *
 */
public class RuntimePrefsFrame extends Frame implements ActionListener, ProjectListener {

	/**
	 * Registered PrefsChangedListener objects, notified in the order they were added.
	 */
	Vector listeners = new Vector();
	JavaRuntime runtime1 = new Java11Runtime();
	JavaRuntime runtime2 = new Java2Runtime();
	TabbedPane tabbedPane = new TabbedPane();
	OkCancelButtons buttons = new OkCancelButtons();


	public RuntimePrefsFrame() {
		super(CompilerFrame.GRS("RuntimePrefsFrame.Title"));
		tabbedPane.addTab(runtime1.getName(), runtime1.getOptionPanel());
		tabbedPane.addTab(runtime2.getName(), runtime2.getOptionPanel());
		buttons.addHelpButton("prefs_runtime");
		buttons.addActionListener(this);
		Jedi.getEditor().addProjectListener(this);

		YFramePanel p = new YFramePanel();
		p.add(tabbedPane);
		p.addStrut();
		p.add(buttons);
		setContentPane(p);
		pack();

		Prefs.add("RuntimePrefsFrame", this);
		Prefs.add("RuntimePrefsFrame.TabbedPane", tabbedPane);

		// Runs last, after both tabs exist, so that a stored index can be selected; for a project
		// without a "Runtime" entry it stores the current tab index instead.
		projectChanged(null);
	}


	/**
	 * The user has clicked on one of the buttons.
	 */
	public void actionPerformed(ActionEvent e) {
		Project prj = Jedi.getEditor().getProject();

		if (buttons.get() == 0) {	// OK
			// Saving is refused while the compiler frame reports a mode other than 0; the window
			// then stays open and nothing is stored.
			if (Jedi.getCompilerFrame().getMode() != 0) {
				ObviLix.showError(this, CompilerFrame.GRS("RuntimePrefsFrame.Error1"));
				return;
			}

			// Save values
			runtime1.changeValues();
			runtime2.changeValues();
			prj.putProperty("Runtime", String.valueOf(tabbedPane.getSelectedIndex()));
			sendPrefsChangedEvent();
		}
		else {
			// Load values
			runtime1.setValues();
			runtime2.setValues();
			// Relies on "Runtime" being set, which projectChanged ensures whenever a project is
			// loaded; a missing entry would make parseInt throw.
			tabbedPane.setSelectedIndex(Integer.parseInt(prj.getProperty("Runtime")));
		}
		setVisible(false);
	}


	/**
	 * Adds a new listener to this event source.
	 */
	public void addPrefsChangedListener(PrefsChangedListener l) {
		listeners.addElement(l);
	}


	/**
	 * Returns the last choosen runtime.
	 */
	public JavaRuntime getRuntime() {
		switch (tabbedPane.getSelectedIndex()) {
		  case 0: return runtime1;
		  case 1: return runtime2;
		  // Any index other than 0 or 1 is logged and falls back to the first runtime.
		  default:
			GUISystem.err.println(getClass().getName()+".getRuntime(): internal error");
			return runtime1;
		}
	}


	/**
	 * Just for testing.
	 */
	private static void main(String args[]) {
		Prefs.init("Jedi", null);
		RuntimePrefsFrame w = new RuntimePrefsFrame();
		w.setVisible(true);
		w.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Prefs.save();
				System.exit(0);
			}
		});
	}


	/**
	 * Called by the event source after a change occured.
	 * Loads the values from the project file.
	 */
	public void projectChanged(ProjectEvent e) {
		Project prj = Jedi.getEditor().getProject();
		String runtime = prj.getProperty("Runtime");

		if (runtime != null)
			tabbedPane.setSelectedIndex(Integer.parseInt(runtime));
		else
			prj.putProperty("Runtime", String.valueOf(tabbedPane.getSelectedIndex()));

		runtime1.setValues();
		runtime2.setValues();
		sendPrefsChangedEvent();
	}


	/**
	 * Removes a listener.
	 */
	public void removePrefsChangedListener(PrefsChangedListener l) {
		listeners.removeElement(l);
	}


	/**
	 * Tells all listeners that the prefs have changed.
	 */
	void sendPrefsChangedEvent() {
		// A new event object is built for each listener.
		for (int i=0; i < listeners.size(); i++)
			((PrefsChangedListener)listeners.elementAt(i)).prefsChanged(new PrefsChangedEvent(this, "RuntimePrefs"));
	}

}
