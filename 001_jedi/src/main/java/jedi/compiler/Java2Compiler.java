/*
 * Compiles project classes with an external compiler binary and shows its settings as a form: a
 * binary path, five option check boxes and an editable classpath list. setValues copies the
 * project's stored flags and classpath into the widgets, filling any missing keys from the
 * widgets, and changeValues writes the widgets back. startCompilation quotes the binary,
 * classpath, output directory and each source file, splits the line with
 * Java11Runtime.toCommandArray, runs the process and waits; it treats only exit code 0 as success.
 * The classpath popup adds entries from a file requester, or from a package list built from the
 * jedi.class.path system property.
 */
package jedi.compiler;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import jedi.Jedi;
import jedi.ds.Project;

import obvilix.AbstractRequester;
import obvilix.FileRequester;
import obvilix.ObviLix;
import obvilix.SelectRequester;

import swing.addon.CheckBox;
import swing.addon.EditableListview;
import swing.addon.FileString;
import swing.addon.GUISystem;
import swing.addon.GridBagLayout;
import swing.addon.Insets;
import swing.addon.MenuItem;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.YFramePanel;
import swing.addon.util.FileUtils;
import swing.addon.util.Sorter;
import swing.addon.util.StringArray;

class Java2Compiler extends YFramePanel implements JavaCompiler, ActionListener {
	static private final boolean DEBUG = true;

	FileString compiler = new FileString("/usr/bin/javac");
	CheckBox debug = new CheckBox(CompilerFrame.GRS("Java2Compiler.CheckBox1"));
	CheckBox optimize = new CheckBox(CompilerFrame.GRS("Java2Compiler.CheckBox2"));
	CheckBox deprecation = new CheckBox(CompilerFrame.GRS("Java2Compiler.CheckBox3"));
	CheckBox warnings = new CheckBox(CompilerFrame.GRS("Java2Compiler.CheckBox4"));
	CheckBox recompilation = new CheckBox(CompilerFrame.GRS("Java2Compiler.CheckBox5"));
	EditableListview classpath = new EditableListview();
	MenuItem mi_fileRequester = new MenuItem(CompilerFrame.GRS("Java2Compiler.PopupMenuItem1"));
	MenuItem  mi_packageManager = new MenuItem(CompilerFrame.GRS("Java2Compiler.PopupMenuItem2"));
	FileRequester fileRequester = new FileRequester();
	/**
	 * Built during field initialisation, before the constructor body runs, so the package list
	 * reflects jedi.class.path as it was when this panel was created.
	 */
	SelectRequester packageManager = new SelectRequester(CompilerFrame.GRS("Java2Compiler.PackageRequester.Title"), null, createStringArrayFromClasspath());
	/**
	 * Set only while startCompilation waits for the compiler process.
	 */
	Process compileProcess;

	/**
	 * All five flags start unchecked; setValues later replaces them with the project's values or
	 * stores them as defaults.
	 */
	public Java2Compiler() {
		// CheckBox
		debug.setSelected(false);
		optimize.setSelected(false);
		deprecation.setSelected(false);
		warnings.setSelected(false);
		recompilation.setSelected(false);

		// The two menu items go into the list's popup and report to actionPerformed, which tells
		// them apart by event source.
		classpath.add(mi_fileRequester);
		classpath.add(mi_packageManager);

		mi_fileRequester.addActionListener(this);
		mi_packageManager.addActionListener(this);

		// Three sections are stacked, each under a separator: binary path, option grid and
		// classpath list, with struts between them.
		add(new Separator(CompilerFrame.GRS("Java2Compiler.Separator1")));
		add(compiler);
		addStrut();
		add(new Separator(CompilerFrame.GRS("Java2Compiler.Separator2")));
		add(createOptionPanel());
		addStrut();
		add(new Separator(CompilerFrame.GRS("Java2Compiler.Separator3")));
		add(classpath);

		// Preferences
		Prefs.add("Java2Compiler.FileRequester",    fileRequester);
		// Only the requesters and the binary path are registered with Prefs; flags and classpath
		// are kept per project instead.
		Prefs.add("Java2Compiler.PackageManager",   packageManager);
		Prefs.add("Java2Compiler.Binary",           compiler);
	}


	public void abortCompilation() {
		// Read once, as startCompilation may clear the field at any moment.
		Process process = compileProcess;
		if (process != null) {
			// Destroying the process lets the waitFor in startCompilation return.
			process.destroy();
		}
	}


	/**
	 * A cancelled requester adds nothing. Otherwise the chosen file's absolute path, or the
	 * selected package entry, is appended to the classpath list. Events from any other source are
	 * reported on GUISystem.err.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();

		if(source == mi_fileRequester) {
			if(fileRequester.request(Jedi.getCompilerPrefsFrame())!=AbstractRequester.OK) {
				return;
			}

			classpath.addItem(fileRequester.getFile().getAbsolutePath());
		} else if(source == mi_packageManager) {
			if(packageManager.request(Jedi.getCompilerPrefsFrame())!=AbstractRequester.OK) {
				return;
			}

			classpath.addItem((String)packageManager.getSelectedValue());
		} else {
			GUISystem.err.println(getClass().getName() + ".actionPerformed(): internal error");
		}
	}

	public void changeValues() {
		Project project = Jedi.getEditor().getProject();

		project.putProperty("Java2Compiler.Debug",          String.valueOf(debug.isSelected()));
		project.putProperty("Java2Compiler.Optimize",       String.valueOf(optimize.isSelected()));
		project.putProperty("Java2Compiler.Deprecation",    String.valueOf(deprecation.isSelected()));
		project.putProperty("Java2Compiler.Warnings",       String.valueOf(warnings.isSelected()));
		project.putProperty("Java2Compiler.Recompilation",  String.valueOf(recompilation.isSelected()));
		// The list is stored as one string by StringArray.toString, which setValues reads back
		// with StringArray.parseFromString.
		project.putProperty("Java2Compiler.Classpath",      StringArray.toString(classpath.get()));
	}

	/**
	 * Lays the five check boxes out two per row: Debug and Optimize, then Deprecation and
	 * Warnings, then Recompilation alone. Every cell has weightx 1, so both columns share the
	 * extra width.
	 */
	private Panel createOptionPanel() {
		Panel  panel = new Panel(new GridBagLayout());
		GridBagConstraints      constraints = new swing.addon.GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace());

		constraints.gridx      = 0;
		constraints.gridy      = 0;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 0.0;
		panel.add(debug, constraints);

		constraints.gridx      = 1;
		constraints.gridy      = 0;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 0.0;
		panel.add(optimize, constraints);

		constraints.gridx      = 0;
		constraints.gridy      = 1;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 0.0;
		panel.add(deprecation, constraints);

		constraints.gridx      = 1;
		constraints.gridy      = 1;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 0.0;
		panel.add(warnings, constraints);

		constraints.gridx      = 0;
		constraints.gridy      = 2;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 0.0;
		panel.add(recompilation, constraints);

		return panel;
	}


	/**
	 * Returns the entries of the jedi.class.path system property, split at File.pathSeparator and
	 * sorted with Sorter. StringTokenizer skips empty entries, so "a.jar::b.jar" on a system using
	 * ':' yields two entries. When the property is unset, the only entry is a localized error
	 * text, which the package requester then offers as its sole choice.
	 */
	static String[] createStringArrayFromClasspath() {
		String     classpath = System.getProperty("jedi.class.path");
		String[]   retval;

		if(classpath == null) {
			retval    = new String[1];
			retval[0] = CompilerFrame.GRS("Java2Compiler.PackageRequester.Error1");
			return retval;
		}

		Vector vector = new Vector();

		StringTokenizer stringtokenizer = new StringTokenizer(classpath, File.pathSeparator);
		while(stringtokenizer.hasMoreTokens()) {
			vector.addElement(stringtokenizer.nextToken());
		}

		retval = new String[vector.size()];
		for(int i=0;i<retval.length;i++) {
			retval[i] = (String)vector.elementAt(i);
		}

		Sorter.sort(retval);

		return retval;
	}

	/**
	 * Every property must be present; setValues writes defaults for missing ones, and a null would
	 * throw at equals. Flags always come in this order, e.g. Debug and Deprecation set give
	 * "-J-mx64m -g -deprecation". -J hands -mx64m to the VM running javac. Recompilation adds
	 * nothing: the -depend flag is refused by newer compilers.
	 */
	public String getArguments() {
		Project project = Jedi.getEditor().getProject();
		StringBuffer  buffer  = new StringBuffer();

		buffer.append("-J-mx64m");

		buffer.append( project.getProperty("Java2Compiler.Debug").equals("true") ?       " -g"          : "");
		buffer.append( project.getProperty("Java2Compiler.Optimize").equals("true") ?    " -O"          : "");
		buffer.append( project.getProperty("Java2Compiler.Warnings").equals("true") ?     " -nowarn"   : "");
		buffer.append( project.getProperty("Java2Compiler.Deprecation").equals("true") ?  " -deprecation"      : "");

		return buffer.toString();
	}

	public String getBinary() {
		return compiler.getText();
	}

	/**
	 * Joins the list entries with File.pathSeparator, with no trailing separator; an empty list
	 * gives an empty string. Example: "a.jar" and "lib" give "a.jar:lib" where the separator is
	 * ':'. Java11Runtime also uses this value when this object is compiler 0 of the preferences
	 * frame.
	 */
	public String getClasspath() {
		String result="";
		String[] paths = classpath.get();

		for(int i=0;i<paths.length;i++) {
			result+=paths[i];
			if(i+1<paths.length) {
				result+=File.pathSeparator;
			}
		}

		return result;
	}

	public String getName() {
		return CompilerFrame.GRS("Java2Compiler.Name");
	}

	public Panel getOptionPanel() {
		return this;
	}

	public String getShortDescription() {
		return CompilerFrame.GRS("Java2Compiler.Short");
	}

	/**
	 * For each of the six keys, a stored value sets its widget, and a missing one is written from
	 * the widget, so getArguments and startCompilation afterwards find every key present. A flag
	 * counts as set only for the exact text "true".
	 */
	public void setValues() {
		Project project = Jedi.getEditor().getProject();

		String _property;

		_property = project.getProperty("Java2Compiler.Debug");
		if(_property!=null) {
			debug.setSelected(_property.equals("true"));
		} else {
			project.putProperty("Java2Compiler.Debug", String.valueOf(debug.isSelected()));
		}

		_property = project.getProperty("Java2Compiler.Optimize");
		if(_property!=null) {
			optimize.setSelected(_property.equals("true"));
		} else {
			project.putProperty("Java2Compiler.Optimize", String.valueOf(optimize.isSelected()));
		}

		_property = project.getProperty("Java2Compiler.Deprecation");
		if(_property!=null) {
			deprecation.setSelected(_property.equals("true"));
		} else {
			project.putProperty("Java2Compiler.Deprecation", String.valueOf(deprecation.isSelected()));
		}

		_property = project.getProperty("Java2Compiler.Warnings");
		if(_property!=null) {
			warnings.setSelected(_property.equals("true"));
		} else {
			project.putProperty("Java2Compiler.Warnings", String.valueOf(warnings.isSelected()));
		}

		_property = project.getProperty("Java2Compiler.Recompilation");
		if(_property!=null) {
			recompilation.setSelected(_property.equals("true"));
		} else {
			project.putProperty("Java2Compiler.Recompilation", String.valueOf(recompilation.isSelected()));
		}

		_property = project.getProperty("Java2Compiler.Classpath");
		if (_property != null) {
			classpath.set(StringArray.parseFromString(_property));
		} else {
			project.putProperty("Java2Compiler.Classpath", StringArray.toString(classpath.get()));
		}
	}

	/**
	 * Returns false without running anything when the binary path does not exist. It also returns
	 * false on a non-zero exit code or any exception, and returns true only when the compiler
	 * exits with 0. The call blocks until the compiler ends.
	 */
	public boolean startCompilation(jedi.ds.Class[] source) {
		if (!FileUtils.doesExist(compiler.getText())) {
			ObviLix.showError(CompilerFrame.GRS("Java2Compiler.Error1", compiler.getText()));
			return false;
		}

		StringBuffer buffer  = new StringBuffer(2000);

		// The paths are quoted, so toCommandArray keeps a path with spaces in one argument.
		buffer.append('"').append(compiler.getText()).append('"');
		buffer.append(" -classpath ");
		// The compile directory is both on the classpath and the -d output target, so classes
		// compiled earlier resolve while new ones are written to the same place.
		buffer.append("\"" + Project.compileDir.getAbsolutePath() + File.pathSeparatorChar + getClasspath() + '"');
		// getArguments reads the project properties, not the check boxes, so changeValues must
		// have stored the current check box states first.
		buffer.append(" " + getArguments());
		buffer.append(" -d \"" + Project.compileDir.getAbsolutePath() + '"');

		for (int i = 0; i < source.length; i++) {
			// Each source file is quoted as its own argument, so a file name with spaces stays one
			// argument.
			buffer.append(" \"" + source[i].getSourceFilename() + '"');
		}

		try {
			compileProcess = Runtime.getRuntime().exec(Java11Runtime.toCommandArray(buffer));
			// The compiler's error stream is drained by Java11Compiler's ErrorFetcher on its own
			// thread while this thread waits.
			new Java11Compiler.ErrorFetcher(new BufferedReader(new InputStreamReader(compileProcess.getErrorStream()))).start();

			compileProcess.waitFor();

			int retval = compileProcess.exitValue();
			// Cleared so that a later abortCompilation has nothing to destroy.
			compileProcess   = null;

			if(retval!=0) return false;

		} catch(Exception exception) {
			// A failure to start or an interrupted wait is shown in a dialog and counts as a
			// failed compilation.
			ObviLix.showException(exception);
			return false;
		}

		return true;
	}
}
