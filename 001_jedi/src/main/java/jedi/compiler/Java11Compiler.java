/*
 * Runs an external javac as a compiler back end and is also its settings panel, with a binary
 * path, five option boxes and an editable classpath list. setValues copies project properties into
 * the widgets, writing defaults for missing keys, and changeValues writes the widgets back.
 * startCompilation builds one quoted command line from the binary, classpath, arguments, output
 * directory and source files, then runs it and blocks until it exits. Meanwhile an ErrorFetcher
 * thread reads the compiler's error stream and turns each three-line error report into a
 * CompileError for the compiler frame. The running process sits in compileProcess, which
 * abortCompilation can destroy.
 */
package jedi.compiler;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import jedi.Jedi;
import jedi.ds.CompileError;
import jedi.ds.LineResolver;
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

/**
 * The panel itself is the option panel that getOptionPanel returns, and its widgets are the single
 * source for the binary path and classpath.
 */
class Java11Compiler
extends YFramePanel
implements JavaCompiler, ActionListener {
	private static final boolean DEBUG = true;

	/**
	 * getBinary returns this text, and startCompilation refuses to run when no file exists at that
	 * path.
	 */
	FileString compiler = new FileString("/usr/bin/javac");

	//
	// CheckBoxen
	//
	CheckBox
		debug			= new CheckBox(CompilerFrame.GRS("Java11Compiler.CheckBox1")),
		optimize		= new CheckBox(CompilerFrame.GRS("Java11Compiler.CheckBox2")),
		deprecation		= new CheckBox(CompilerFrame.GRS("Java11Compiler.CheckBox3")),
		warnings		= new CheckBox(CompilerFrame.GRS("Java11Compiler.CheckBox4")),
		recompilation	= new CheckBox(CompilerFrame.GRS("Java11Compiler.CheckBox5"));

	/**
	 * Entries come from the two popup menu items below, and getClasspath joins them with the
	 * platform path separator.
	 */
	EditableListview classpath = new EditableListview();

	//
	// MenuItems
	//
	MenuItem
		mi_fileRequester 	= new MenuItem(CompilerFrame.GRS("Java11Compiler.PopupMenuItem1")),
		mi_packageManager	= new MenuItem(CompilerFrame.GRS("Java11Compiler.PopupMenuItem2"));

	FileRequester fileRequester = new FileRequester();
	/**
	 * The choices are built once, when the field is initialised, from the jedi.class.path system
	 * property, so later changes to that property are not seen.
	 */
	SelectRequester packageManager = new SelectRequester(
		CompilerFrame.GRS("Java11Compiler.PackageRequester.Title"),
		null,
		createStringArrayFromClasspath()
	);

	/**
	 * Non-null from exec until the exit code has been read, so abortCompilation only has something
	 * to destroy while javac runs.
	 */
	Process compileProcess;

	/**
	 * This class is created to receive all the error output of the compiler, whether it fails or not.
	 */
	static final class ErrorFetcher extends Thread {
		/**
		 * Taken when the fetcher is built, so errors are resolved against the project that was
		 * open when compilation started.
		 */
		Project project = Jedi.getEditor().getProject();
		BufferedReader stream;

		/**
		 * Only a line beginning with destination plus a separator starts an error group, and
		 * processLines cuts this prefix off to get a path relative to the sources.
		 */
		String
			destination = Project.sourcesDir.getPath(),
			first, second, third;

		public ErrorFetcher(BufferedReader input) {
			super("Jedi Error Fetcher");
			// Maximum priority makes the fetcher keep up with the compiler's output while the
			// starting thread sits in waitFor.
			setPriority(Thread.MAX_PRIORITY);
			this.stream = input;
		}

		/**
		 * Groups output into threes: "path:row: error: message", the source line, then the caret
		 * line. Tabs become single spaces so the caret index lines up with the stored text. The
		 * third line triggers processing and clears the group. Only a line naming a file under
		 * destination starts a group; the lines between groups ("symbol:", "location:", notes,
		 * "N errors") are passed on.
		 */
		public void println(String x) {
			if (first == null) {
				if (!x.startsWith(destination + File.separator)) {
					GUISystem.err.println("REDIRECTED OUTPUT TO STDERR: '" + x + "'");
					return;
				}
				// Resetting second makes a fresh group even if an earlier one was left incomplete.
				first = x.replace('\t', ' ');
				second = null;
				return;

			} else if (second == null) {
				second = x.replace('\t', ' ');
				third = null;
				return;

			} else if (third == null) {
				third = x.replace('\t', ' ');
			} else {
				GUISystem.err.println("REDIRECTED OUTPUT TO STDERR: '" + x + "'");
				return;
			}

			// Processing starts only when all three lines of a group are present.
			processLines();

			// Clearing after processing, even when processLines gave up early, lets the next
			// "path:" line start a new group.
			first = null;
			second = null;
			third = null;
		}

		/**
		 * Example: destination "/p/src" and first "/p/src/a/b/C.java:12: error: x expected" give
		 * file "a/b/C.java", package "a.b", class "C", row 12 and message "error: x expected".
		 * The path must start with destination plus one separator.
		 */
		void processLines() {
			try {
				//
				// deducing information about the error
				//
				first = first.substring(destination.length() + 1);
				StringTokenizer tokenizer = new StringTokenizer(first, ":");

				//
				// getting filename of file which has the error
				//
				String filename = tokenizer.nextToken(); 

				//
				// getting source type
				//
				String fullyQualifiedName = filename.substring(0,
					filename.length() - ".java".length()
				).replace(File.separatorChar, '.').trim();

				//
				// split the fully qualified name into package and sourcename
				//
				String packageName = fullyQualifiedName.substring(0,
					fullyQualifiedName.lastIndexOf(".")
				);
				// A file in the default package has no dot, so lastIndexOf gives -1, the substring
				// above throws, and the catch below reports the group.
				String classname = fullyQualifiedName.substring(
					packageName.length() + 1 // skip the dot
				);

				//
				// get the row number
				//
				int rowNumber = Integer.parseInt(tokenizer.nextToken().trim());

				//
				// getting type of error and the corresponding error message
				//
				String errorMessage = tokenizer.nextToken("").substring(2);

				//
				// now get the offset in the long string
				//
				int offset = third.replace('\t', ' ').indexOf("^");

				//
				// get error object
				//
				jedi.ds.Package pakka = project.get(packageName);
				// A package or class missing from the project drops this error after a console
				// message instead of adding a half-filled entry.
				if (pakka == null) {
					System.err.println(getClass().getName() + ".processLines()" + ": internal error 1");
					return;
				}
				jedi.ds.Class cls = pakka.get(classname);
				if (cls == null) {
					System.err.println(getClass().getName() + ".processLines()" + ": internal error 2");
					return;
				}

				//
				// getting object if exists
				//
				jedi.ds.Method method = null;
				// The class's resolver maps a source row to the object declared there, the line of
				// that object and its type.
				LineResolver resolver = cls.getLineResolver();
				Object object = resolver.getObject(rowNumber);
				// A row inside a method yields the method, so its parent class becomes the subject
				// and the method is passed on separately.
				if (object instanceof jedi.ds.Method) {
					method = (jedi.ds.Method)object;
					object = ((jedi.ds.Method)object).getParent();
				}

				//
				// now add the error object
				//
				jedi.ds.Class subject = (jedi.ds.Class) object;
				Jedi.getCompilerFrame().addError(new CompileError(
					pakka,
					subject,
					method,
					errorMessage,
					second,
					resolver.getObjectLine(rowNumber),
					offset,
					resolver.getType(rowNumber)
				));
			} catch (Exception x) {
				System.err.println(getClass().getName() + 
					".processLines()" + ": internal error 3 \n" +
					x
				);
				return;
			}
		}

		public void run() {
			int c;
			String buffer = "";
			try {
				// Reading ends when the compiler closes its error stream, which happens when the
				// process exits or is destroyed.
				while ((c = stream.read()) != -1) {
					if (c == '\n') {
						println(buffer);
						buffer = "";

					} else {
						buffer += (char) c;
					}
				}
			} catch (IOException x) {
				return;
			}
		}
	}

	/**
	 * Constructor
	 */
	public Java11Compiler() {
		// Every box starts cleared, and setValues later replaces these states with the project's
		// stored values.
		debug.setSelected(false);
		optimize.setSelected(false);
		deprecation.setSelected(false);
		warnings.setSelected(false);
		recompilation.setSelected(false);

		// Both items go into the classpath list's popup menu and report back to actionPerformed.
		classpath.add(mi_fileRequester);
		classpath.add(mi_packageManager);

		mi_fileRequester.addActionListener(this);
		mi_packageManager.addActionListener(this);
		
		add(new Separator(CompilerFrame.GRS("Java11Compiler.Separator1")));
		add(compiler);
		addStrut();

		add(new Separator(CompilerFrame.GRS("Java11Compiler.Separator2")));
		add(createOptionPanel());
		addStrut();

		add(new Separator(CompilerFrame.GRS("Java11Compiler.Separator3")));
		add(classpath);

		// The two requesters and the binary field are registered with Prefs under fixed keys.
		Prefs.add("Java11Compiler.FileRequester", fileRequester);
		Prefs.add("Java11Compiler.PackageManager", packageManager);
		Prefs.add("Java11Compiler.Binary", compiler);
	}

	public void abortCompilation() {
		// Read once, as startCompilation may clear the field at any moment.
		Process process = compileProcess;
		if (process != null) {
			process.destroy();
		}
	}	

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == mi_fileRequester) {
			// A cancelled requester leaves the classpath list unchanged.
			if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != AbstractRequester.OK) {
				return;
			}
			String x = fileRequester.getFile().getAbsolutePath();
			classpath.addItem(x);
		} else if (source == mi_packageManager) {
			if (packageManager.request(Jedi.getCompilerPrefsFrame()) != AbstractRequester.OK) {
				return;
			}
			// The cast holds because the requester's choices are the strings from
			// createStringArrayFromClasspath.
			String p = (String) packageManager.getSelectedValue();
			classpath.addItem(p);
		} else {
			GUISystem.err.println(getClass().getName() + ".actionPerformed()" + ": internal error");
		}
	}

	/**
	 * The inverse of setValues: each box is stored as "true" or "false" and the list as one
	 * StringArray string under the same keys.
	 */
	public void changeValues() {
		Project project = Jedi.getEditor().getProject();
		project.putProperty("Java11Compiler.Debug",			String.valueOf(debug.isSelected()));
		project.putProperty("Java11Compiler.Optimize",		String.valueOf(optimize.isSelected()));
		project.putProperty("Java11Compiler.Deprecation",	String.valueOf(deprecation.isSelected()));
		project.putProperty("Java11Compiler.Warnings",		String.valueOf(warnings.isSelected()));
		project.putProperty("Java11Compiler.Recompilation",	String.valueOf(recompilation.isSelected()));
		project.putProperty("Java11Compiler.Classpath",		StringArray.toString(classpath.get()));
	}

	/**
	 * Lays the boxes out in a two-column grid of three rows, with recompilation alone at column 0
	 * of row 2, all stretching evenly in width.
	 */
	private Panel createOptionPanel() {
		Panel panel = new Panel(new GridBagLayout());
		// The addon constraints class is assigned to the AWT type, so it must be a subclass of it.
		GridBagConstraints c = new swing.addon.GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(
			Prefs.getObjectSpace(),
			Prefs.getObjectSpace(),
			Prefs.getObjectSpace(),
			Prefs.getObjectSpace()
		);


		c.gridx			= 0;
		c.gridy			= 0;
		c.gridwidth		= 1;
		c.gridheight	= 1;
		c.weightx		= 1.0;
		c.weighty		= 0.0;
		panel.add(debug, c);

		c.gridx			= 1;
		c.gridy			= 0;
		c.gridwidth		= 1;
		c.gridheight	= 1;
		c.weightx		= 1.0;
		c.weighty		= 0.0;
		panel.add(optimize, c);

		c.gridx			= 0;
		c.gridy			= 1;
		c.gridwidth		= 1;
		c.gridheight	= 1;
		c.weightx		= 1.0;
		c.weighty		= 0.0;
		panel.add(deprecation, c);

		c.gridx			= 1;
		c.gridy			= 1;
		c.gridwidth		= 1;
		c.gridheight	= 1;
		c.weightx		= 1.0;
		c.weighty		= 0.0;
		panel.add(warnings, c);

		c.gridx			= 0;
		c.gridy			= 2;
		c.gridwidth		= 1;
		c.gridheight	= 1;
		c.weightx		= 1.0;
		c.weighty		= 0.0;
		panel.add(recompilation, c);

		return panel;
	}

	/**
	 * Without jedi.class.path the result is a one-element array holding an error text, so the
	 * requester shows a message instead of an empty list. Otherwise the property is split on the
	 * path separator (for example "b.jar:a.jar" on Unix gives two entries) and sorted with Sorter.
	 */
	static String[] createStringArrayFromClasspath() {
		String cp = System.getProperty("jedi.class.path");
		if (cp == null) {
			return new String[] { CompilerFrame.GRS("Java11Compiler.PackageRequester.Error1") };
		}
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(cp, File.pathSeparator);
		while (st.hasMoreTokens()) {
			v.addElement(st.nextToken());
		}
		String x[] = new String[v.size()];
		for (int i = 0; i < x.length; i++) {
			x[i] = (String) v.elementAt(i);
		}
		Sorter.sort(x);
		return x;
	}

	/**
	 * Each property is read with equals on its result, so all its keys must exist; setValues
	 * writes any missing one. Recompilation adds nothing: newer compilers refuse -depend.
	 */
	public String getArguments() {
		Project project = Jedi.getEditor().getProject();
		StringBuffer sb = new StringBuffer();
		// -J hands -mx64m to the JVM that runs javac, limiting its heap.
		sb.append("-J-mx64m");
		sb.append(project.getProperty("Java11Compiler.Debug").equals("true")
			? " -g"
			: ""
		);
		sb.append(project.getProperty("Java11Compiler.Optimize").equals("true")
			? " -O"
			: ""
		);
		sb.append(project.getProperty("Java11Compiler.Warnings").equals("true")
			? " -nowarn" 
			: ""
		);
		sb.append(project.getProperty("Java11Compiler.Deprecation").equals("true")
			? " -deprecation"
			: ""
		);

		return sb.toString();
	}

	public String getBinary() {
		return compiler.getText();
	}

	/**
	 * Example: entries "a.jar" and "lib" give "a.jar:lib" on Unix, with no trailing separator; an
	 * empty list gives "", which startCompilation rejects.
	 */
	public String getClasspath() {
		String cp = "";
		String x[] = classpath.get();

		for (int i = 0; i < x.length; i++) {
			cp += x[i];
			if (i + 1 < x.length) {
				cp += File.pathSeparator;
			}
		}
		return cp;
	}

	public String getName() {
		return CompilerFrame.GRS("Java11Compiler.Name");
	}

	public Panel getOptionPanel() {
		return this;
	}

	public String getShortDescription() {
		return CompilerFrame.GRS("Java11Compiler.Short");
	}

	/**
	 * Any stored value other than "true" clears its box, and a missing key is filled in from the
	 * widget's current state, so after one call every key that getArguments reads exists.
	 */
	public void setValues() {
		Project project = Jedi.getEditor().getProject();
		String value = project.getProperty("Java11Compiler.Debug");
		if (value != null) {
			debug.setSelected(value.equals("true"));
		} else {
			project.putProperty("Java11Compiler.Debug", String.valueOf(debug.isSelected()));
		}

		value = project.getProperty("Java11Compiler.Optimize");
		if (value != null) {
			optimize.setSelected(value.equals("true"));
		} else {
			project.putProperty("Java11Compiler.Optimize", String.valueOf(optimize.isSelected()));
		}

		value = project.getProperty("Java11Compiler.Deprecation");
		if (value != null) {
			deprecation.setSelected(value.equals("true"));
		} else {
			project.putProperty("Java11Compiler.Deprecation", String.valueOf(deprecation.isSelected()));
		}

		value = project.getProperty("Java11Compiler.Warnings");
		if (value != null) {
			warnings.setSelected(value.equals("true"));
		} else {
			project.putProperty("Java11Compiler.Warnings", String.valueOf(warnings.isSelected()));
		}

		value = project.getProperty("Java11Compiler.Recompilation");
		if (value != null) {
			recompilation.setSelected(value.equals("true"));
		} else {
			project.putProperty("Java11Compiler.Recompilation", String.valueOf(recompilation.isSelected()));
		}

		value = project.getProperty("Java11Compiler.Classpath");
		if (value != null) {
			classpath.set(StringArray.parseFromString(value));
		} else {
			project.putProperty("Java11Compiler.Classpath", StringArray.toString(classpath.get()));
		}
	}

	/**
	 * Blocks the calling thread until javac exits and returns true only for exit code 0; a missing
	 * binary or empty classpath returns false before anything runs.
	 */
	public boolean startCompilation(jedi.ds.Class x[]) {
		if (! FileUtils.doesExist(getBinary())) {
			ObviLix.showError(CompilerFrame.GRS("Java11Compiler.Error1", compiler.getText()));
			return false;
		}
		StringBuffer sb = new StringBuffer(2000);

		String cp = getClasspath();

		if (cp.length() == 0) {
			// The preferences frame is shown first, so the error appears over it and the user can
			// add classpath entries at once.
			Jedi.getCompilerPrefsFrame().setVisible(true);
			ObviLix.showError(Jedi.getCompilerPrefsFrame(), CompilerFrame.GRS("Java11Compiler.Error2"));
			return false;
		}
		// The paths are quoted, so toCommandArray keeps a path with spaces in one argument.
		sb.append('"').append(getBinary()).append('"');

		//
		// add classpath stuff
		//
		sb.append(" -classpath \"").append(Project.compileDir.getAbsolutePath()).append(File.pathSeparatorChar).append(cp).append('"');

		//
		// add production arguments
		//
		sb.append(" ").append(getArguments());

		//
		// add output directory
		//
		sb.append(" -d \"").append(Project.compileDir.getAbsolutePath()).append('"');

		//
		// add sources
		//
		for (int i = 0; i < x.length; i++) {
			sb.append(" \"").append(x[i].getSourceFilename()).append('"');
		}

		try {
			String args[] = Java11Runtime.toCommandArray(sb);
			compileProcess = Runtime.getRuntime().exec(args);
			// The fetcher is started before waitFor so the error stream is drained while javac
			// runs, since a full pipe could otherwise stall the process.
			new ErrorFetcher(new BufferedReader(new InputStreamReader(compileProcess.getErrorStream()))).start();
			compileProcess.waitFor();
			int rc = compileProcess.exitValue();
			// Clearing the field after the exit code is read makes a later abortCompilation do
			// nothing.
			compileProcess = null;
			if (rc != 0) {
				return false;                         // compile errors
			} else {
				return true;						  // everything went fine
			}
		} catch (Exception x2) {
			// An exec failure, such as a binary that cannot be run, or an interrupted wait is
			// shown to the user and reported as a failed compile.
			ObviLix.showException(x2);
			return false;
		} 
	}
}
