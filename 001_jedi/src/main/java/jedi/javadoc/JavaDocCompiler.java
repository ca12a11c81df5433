/*
 * Holds the javadoc binary, its extra arguments and the output directory, and runs javadoc when
 * the first button is pressed. start checks that the binary exists, then builds the whole command
 * line on the event thread. It clears the output and disables Start, then continues on a worker
 * thread: it saves every package's source, creates the directory and runs the process. The merged
 * process output is posted line by line into the text area. An exit code of 0 opens the generated
 * index, and Start is enabled again however the run ends.
 */
package jedi.javadoc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jedi.Jedi;
import jedi.compiler.CompilerFrame;
import jedi.ds.Project;

import obvilix.ObviLix;

import swing.addon.FileString;
import swing.addon.Frame;
import swing.addon.NButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.TextArea;
import swing.addon.TextField;
import swing.addon.YFramePanel;
import swing.addon.util.FileUtils;

/**
 * The javadoc window: runs the javadoc program on the sources of the project's packages into a
 * directory and shows the generated index. Binary, arguments and directory are kept in the
 * preferences; the Makefile of an export uses binary and arguments, too.
 */
public class JavaDocCompiler extends Frame implements ActionListener {
	/**
	 * These are first-run defaults; the three fields are registered with Prefs under their own
	 * keys in the constructor.
	 */
	FileString binary = new FileString("/usr/bin/javadoc");
	TextField arguments = new TextField("-Xdoclint:none");
	FileString directory = new FileString(new File(Jedi.getHomeDirectory(), "doc"), FileString.DIRECTORIES_ONLY);
	TextArea output = new TextArea();
	NButtons buttons = new NButtons(CompilerFrame.GRS("JavaDocCompiler.Start"), Prefs.getResourceString("Dismiss"));

	public JavaDocCompiler() {
		super(CompilerFrame.GRS("JavaDocCompiler.Title"));
		output.setEditable(false);
		buttons.addActionListener(this);

		YFramePanel mainBox = new YFramePanel();
		mainBox.add(new Separator(CompilerFrame.GRS("JavaDocCompiler.Separator1")));
		mainBox.add(binary);
		mainBox.addStrut();
		mainBox.add(new Separator(CompilerFrame.GRS("JavaDocCompiler.Separator2")));
		mainBox.add(arguments);
		mainBox.addStrut();
		mainBox.add(new Separator(CompilerFrame.GRS("JavaDocCompiler.Separator3")));
		mainBox.add(directory);
		mainBox.addStrut();
		mainBox.add(output);
		mainBox.addStrut();
		mainBox.add(buttons);
		setContentPane(mainBox);

		pack();
		Prefs.add("JavaDocCompiler", this);
		Prefs.add("JavaDocCompiler.Binary", binary);
		Prefs.add("JavaDocCompiler.Arguments", arguments);
		Prefs.add("JavaDocCompiler.Directory", directory);
	}

	public void actionPerformed(ActionEvent e) {
		// Button 0 is Start; the other hides the window.
		if (buttons.get() == 0) {
			start();
		} else {
			setVisible(false);
		}
	}

	/**
	 * Returns the arguments for javadoc, without the output directory.
	 */
	public String getArguments() {
		return arguments.getText();
	}

	/**
	 * Returns the full path to the javadoc binary.
	 */
	public String getBinary() {
		return binary.getText();
	}

	/**
	 * Writes the sources and runs javadoc on all packages of the project, off the event thread;
	 * its messages appear in the window, and on success the index of the documentation.
	 */
	void start() {
		// Nothing is built or saved when the binary path does not exist.
		if (!FileUtils.doesExist(getBinary())) {
			ObviLix.showError(this, CompilerFrame.GRS("JavaDocCompiler.Error1", getBinary()));
			return;
		}
		final Project project = Jedi.getEditor().getProject();
		final File dir = new File(directory.getText());
		final Vector command = new Vector();
		command.addElement(getBinary());
		command.addElement("-d");
		command.addElement(dir.getAbsolutePath());
		command.addElement("-sourcepath");
		command.addElement(Project.sourcesDir.getAbsolutePath());
		command.addElement("-classpath");
		// Compiled classes come first, then the project classpath. For example, "/h/classes" and
		// "lib/a.jar" give "/h/classes:lib/a.jar" where the path separator is ':'.
		command.addElement(Project.compileDir.getAbsolutePath() + File.pathSeparator + project.getClasspath());
		// StringTokenizer splits only on whitespace, so quotes are not honoured and an argument
		// cannot contain a blank.
		StringTokenizer st = new StringTokenizer(getArguments());
		while (st.hasMoreTokens()) command.addElement(st.nextToken());
		jedi.ds.Package[] packages = project.getPackages();
		// Package names go last, after all options.
		for (int i = 0; i < packages.length; i++) command.addElement(packages[i].getName());

		output.setText("");
		// Start stays disabled while the worker runs, so a second run cannot overlap it.
		buttons.setEnabled(0, false);
		new Thread("Jedi JavaDoc") {
			public void run() {
				try {
					jedi.ds.Package[] packages = project.getPackages();
					// Sources are saved before javadoc starts, so it reads the current text.
					for (int i = 0; i < packages.length; i++) packages[i].saveSource();
					dir.mkdirs();
					String[] args = new String[command.size()];
					command.copyInto(args);
					ProcessBuilder builder = new ProcessBuilder(args);
					// Merging stderr into stdout lets one reader drain both pipes; an unread pipe
					// could fill up and stall the process.
					builder.redirectErrorStream(true);
					Process process = builder.start();
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) append(line + "\n");
					if (process.waitFor() == 0) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The index is opened on the event thread, since it touches Swing.
								Frame.showHelpFile(dir.getAbsolutePath(), "index");
							}
						});
					}
				} catch (Exception x) {
					ObviLix.showException(x);
				} finally {
					// Runs after success, a non-zero exit or an exception alike.
					buttons.setEnabled(0, true);
				}
			}
		}.start();
	}

	private void append(final String text) {
		// Each line is posted separately; invokeLater keeps them in order on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				output.append(text);
			}
		});
	}
}
