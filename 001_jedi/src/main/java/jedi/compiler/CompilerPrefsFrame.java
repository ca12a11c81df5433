/*
 * Edits the current project's compiler settings. It offers one tab per compiler and a combo box of
 * error options, and the selected tab index is kept in the project's "Compiler" property.
 * projectChanged brings tab and property into line and calls setValues on both compilers. OK moves
 * the panel values into both compilers, stores the tab index and notifies PrefsChanged listeners;
 * any other button calls setValues again and resets the tab from the property. The constructor
 * calls projectChanged once, so the window matches the open project.
 */
package jedi.compiler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import jedi.Jedi;
import jedi.ds.Project;
import jedi.event.PrefsChangedEvent;
import jedi.event.PrefsChangedListener;
import jedi.event.ProjectEvent;
import jedi.event.ProjectListener;

import obvilix.ObviLix;

import swing.addon.ComboBox;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.TabbedPane;
import swing.addon.YFramePanel;

public class CompilerPrefsFrame extends Frame implements ActionListener, ProjectListener {
	Vector listeners = new Vector();
	JavaCompiler compiler1 = new Java11Compiler();
	JavaCompiler compiler2 = new Java2Compiler();
	TabbedPane  tabbedPane = new TabbedPane();
	ComboBox errors = new ComboBox(new String[] {
		CompilerFrame.GRS("CompilerPrefsFrame.ComboBox.Item1"),
		CompilerFrame.GRS("CompilerPrefsFrame.ComboBox.Item2"),
		CompilerFrame.GRS("CompilerPrefsFrame.ComboBox.Item3")
	});
	OkCancelButtons buttons = new OkCancelButtons();

	public CompilerPrefsFrame() {
		super(CompilerFrame.GRS("CompilerPrefsFrame.Title"));
		// The order of addTab sets each compiler's index: compiler1 is tab 0 and compiler2 is tab
		// 1, the same numbering getCompiler(int) and the "Compiler" property use.
		tabbedPane.addTab(compiler1.getName(), compiler1.getOptionPanel());
		tabbedPane.addTab(compiler2.getName(), compiler2.getOptionPanel());
		errors.setSelectedIndex(2);
		
		buttons.addHelpButton("prefs_compiler");
		buttons.addActionListener(this);
		// From now on every project switch calls projectChanged.
		Jedi.getEditor().addProjectListener(this);
		
		YFramePanel mainBox = new YFramePanel();
		mainBox.add(new Separator(CompilerFrame.GRS("CompilerPrefsFrame.Separator1")));
		mainBox.add(errors);
		mainBox.addStrut();
		mainBox.add(new Separator(CompilerFrame.GRS("CompilerPrefsFrame.Separator2")));
		mainBox.add(tabbedPane);
		mainBox.addStrut();
		mainBox.add(buttons);
		setContentPane(mainBox);
		
		pack();
		Prefs.add("CompilerPrefsFrame", this);
		Prefs.add("CompilerPrefsFrame.TabbedPane", tabbedPane);
		Prefs.add("CompilerPrefsFrame.ErrorOptions", errors);
		
		// update the window:
		projectChanged(null);
	}
	public void actionPerformed(ActionEvent ev) {
		Project prj = Jedi.getEditor().getProject();
		// 0 is taken as OK; every other value drops the edits.
		if (buttons.get() == 0) {
			// only allowed while nothing is running
			if (Jedi.getCompilerFrame().getMode() != 0) {
				ObviLix.showError(this, CompilerFrame.GRS("RuntimePrefsFrame.Error1"));
				return;
			}
			// move the GUI parameters to the local compiler-object:
			compiler1.changeValues();
			compiler2.changeValues();
			// go look if the user changed the compiler:
			int newCompilerIndex = tabbedPane.getSelectedIndex();
			// The property must already hold a number here; projectChanged writes it when it is
			// absent. Changing, for example, from 0 to 1 asks whether to delete the compiled
			// classes, and the new index is stored whatever the answer.
			if (newCompilerIndex != Integer.parseInt(prj.getProperty("Compiler")))
				// ask before deleting all compiled files:
				if (ObviLix.showQuestion(CompilerFrame.GRS("CompilerPrefsFrame.Question1")))
					prj.deleteAllCompiledClasses();
			prj.putProperty("Compiler", String.valueOf(newCompilerIndex));
			sendPrefsChangedEvent();
		}
		else {
			compiler1.setValues();
			compiler2.setValues();
			tabbedPane.setSelectedIndex( Integer.parseInt(prj.getProperty("Compiler")) );
		}
		setVisible(false);
	}
	public void addPrefsChangedListener(PrefsChangedListener x) {
		listeners.addElement(x);
	}
	/**
	* Get the currently selected Compiler
	*/
	public JavaCompiler getCompiler() {
		return getCompiler( tabbedPane.getSelectedIndex() );
	}
	/**
	* Get the compiler nr i
	* 0: first compiler (Java 1.1)
	* 1: second compiler (Java 2)
	*
	*/
	JavaCompiler getCompiler(int i) {
		// Only 0 and 1 are valid; any other index prints an internal error and falls back to
		// compiler1.
		switch (i) {
			case 0 :
				return compiler1;
			case 1 :
				return compiler2;
		}
		// else:
		GUISystem.err.println(this.getClass().getName() + ".getCompiler(): internal error");
		return compiler1;
	}
	/**
	* The project changed
	*/
	public void projectChanged(ProjectEvent e) {
		Project prj = Jedi.getEditor().getProject();
		String p = prj.getProperty("Compiler");
		// A stored value decides the tab; without one, the tab's current index becomes the
		// property, so later parseInt calls always find a number.
		if (p != null) {
			// it's a saved prefs
			tabbedPane.setSelectedIndex( Integer.parseInt(p) );
		}
		else {
			prj.putProperty("Compiler", String.valueOf(tabbedPane.getSelectedIndex()));
		}

		compiler1.setValues();
		compiler2.setValues();
		// Also runs from the constructor, when no listener can have been added yet.
		sendPrefsChangedEvent();
	}
	public void removePrefsChangedListener(PrefsChangedListener x) {
		listeners.removeElement(x);
	}
	/**
	 * A new event tagged "CompilerPrefs" is built for each listener.
	 */
	void sendPrefsChangedEvent() {
		for (int i = 0; i < listeners.size(); ++i)
			((PrefsChangedListener)listeners.elementAt(i)).prefsChanged(
				new PrefsChangedEvent(this, "CompilerPrefs")
			);
	}
}
