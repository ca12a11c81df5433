package jedi.compiler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import jedi.Jedi;
import jedi.ds.Method;
import jedi.ds.Project;

import obvilix.ObviLix;

import swing.addon.ComboBox;
import swing.addon.FileString;
import swing.addon.Label;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.TextField;
import swing.addon.util.FileUtils;

/**
 * Runs a compiled class file with an external Java virtual machine (1.2)
 *
 */
class Java2Runtime extends Panel implements JavaRuntime {

	/**
	 * Kept in the global preferences under "Java2Runtime.VM" (see the end of the constructor),
	 * while options, arguments and language are stored per project.
	 */
	FileString vm = new FileString("/usr/bin/java");
	TextField options = new TextField("");
	TextField arguments = new TextField("");
	ComboBox language;
	Process runProcess;


	public Java2Runtime() {
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		// The selected index is saved and later used to index getSupportedLocales(), so both lists
		// must keep the same order. Index 0 adds no language argument.
		language = new ComboBox(jedi.ds.Package.getSupportedLocalesAsDisplayNames());

		// Labels sit in column 0 with weightx 0 and fields in column 1 with weightx 1, so only the
		// fields widen when the panel grows.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(),
							  Prefs.getObjectSpace(), Prefs.getObjectSpace());

		// Virtual machine
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(new Label(CompilerFrame.GRS("Java2Runtime.Label1"), Label.LEFT), c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		add(vm, c);

		// Chosen Language 
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(new Label(CompilerFrame.GRS("Java2Runtime.Label4"), Label.LEFT), c);
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;		
		add(language, c);
		
		// Options
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(new Label(CompilerFrame.GRS("Java2Runtime.Label2"), Label.LEFT), c);
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		add(options, c);

		// Arguments for the main() method
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(new Label(CompilerFrame.GRS("Java2Runtime.Label3"), Label.LEFT), c);
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		add(arguments, c);

		Prefs.add("Java2Runtime.VM", vm);
	}


	/**
	 * Called when the user aborts the execution of a program.
	 */
	public void abortProgram() {
		// runProcess is null when nothing is running, because runProgram clears it after the
		// process ends. It is read once, as that may happen at any moment.
		Process process = runProcess;
		if (process != null)
			process.destroy();
	}


	/**
	 * Stores the current values in the project.
	 */
	public void changeValues() {
		Project prj = Jedi.getEditor().getProject();

		prj.putProperty("Java2Runtime.Options", options.getText());
		prj.putProperty("Java2Runtime.Arguments", arguments.getText());
		prj.putProperty("Java2Runtime.Language",  String.valueOf(language.getSelectedIndex()));
	}


	/**
	 * Returns the current arguments for runtime.
	 */
	public String getArguments() {
		return arguments.getText();
	}


	/**
	 * Returns the full path to the runtime environment.
	 */
	public String getBinary() {
		return vm.getText();
	}


	/**
	 * Returns the current classpath for this runtime.
	 */
	public String getClasspath() {
		return Jedi.getCompilerPrefsFrame().getCompiler(1).getClasspath();
	}


	/**
	 * Returns the name of this runtime.
	 */
	public String getName() {
		return CompilerFrame.GRS("Java2Runtime.Name");
	}


	/**
	 * Returns the panel with configurable GUI options.
	 */
	public Panel getOptionPanel() {
		return this;
	}


	/**
	 * Returns the current options for runtime.
	 */
	public String getOptions() {
		return options.getText();
	}


	/**
	 * Returns a short description of this runtime.
	 */
	public String getShortDescription() {
		return CompilerFrame.GRS("Java2Runtime.Short");
	}


	/**
	 * Tries to run the main method of the given class.
	 */
	public int runProgram(Method main, ExceptionFrame exceptionFrame) {
		// Returns 0 without starting any process when the binary path does not exist.
		if (!FileUtils.doesExist(vm.getText())) {
			ObviLix.showError(CompilerFrame.GRS("Java2Runtime.Error1",vm.getText()));
			return 0;
		}

		Project prj = Jedi.getEditor().getProject();
		// Values come from the project, not from the fields, so panel edits count only after
		// changeValues has stored them.
		String options = prj.getProperty("Java2Runtime.Options");
		String arguments = prj.getProperty("Java2Runtime.Arguments");
		String language  = prj.getProperty("Java2Runtime.Language");
		// Stays -1 when starting or waiting for the process throws.
		int result = -1;

		StringBuffer buffer = new StringBuffer(2000);
		// The paths are quoted, so toCommandArray keeps a path with spaces in one argument.
		buffer.append('"').append(vm.getText()).append('"');
		buffer.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + Jedi.getHomeDirectory() + '"');
		// Relies on setValues having stored "0" when the property was missing; a null here would
		// throw.
		if(!language.equals("0")){
		buffer.append(Java11Runtime.makeLanguageArgument(jedi.ds.Package.getSupportedLocales()[Integer.parseInt(language)]));} 
		// The compile directory comes before the compiler classpath, so its classes win over
		// same-named ones later on the path. On Unix this gives, for example, "/p/out:/lib/a.jar".
		buffer.append(" -classpath \"");
		buffer.append(Project.compileDir.getAbsolutePath());
		buffer.append(File.pathSeparatorChar);
		buffer.append(Jedi.getCompilerPrefsFrame().getCompiler(1).getClasspath());
		buffer.append('"');
		// Options must come before the class name, since everything after the class name reaches
		// main() as its arguments.
		buffer.append(" " + options);
		buffer.append(" " + main.getParent().getFullName());
		buffer.append(" " + arguments);
		
		try {
			runProcess = Runtime.getRuntime().exec(Java11Runtime.toCommandArray(buffer));

			// Both output streams are drained on their own threads before waitFor. A child that
			// fills an unread pipe can block and never exit.
			new Java11Runtime.OutputFetcher(new BufferedReader(new InputStreamReader(runProcess.getInputStream()))).start();
			new Java11Runtime.ErrorFetcher(new BufferedReader(new InputStreamReader(runProcess.getErrorStream())), exceptionFrame).start();

			// Blocks the calling thread until the program exits or abortProgram destroys it.
			runProcess.waitFor();		// wait for the process to finish
			result = runProcess.exitValue();	// get the result
			// Cleared so that a later abortProgram does nothing.
			runProcess = null;
		}
		catch(Exception e) {
			ObviLix.showException(e);
		}
		return result;
	}

	
	/**
	 * Called when the preferences are saved/loaded.
	 * Should load from the project file.
	 */
	public void setValues() {
		// A missing property is written back from the current field, or as "0" for the language,
		// so runProgram later finds a value for every key.
		Project prj = Jedi.getEditor().getProject();
		String options = prj.getProperty("Java2Runtime.Options");

		if (options != null)
			this.options.setText(options);
		else
			prj.putProperty("Java2Runtime.Options", this.options.getText());

		String arguments = prj.getProperty("Java2Runtime.Arguments");

		if (arguments != null)
			this.arguments.setText(arguments);
		else
			prj.putProperty("Java2Runtime.Arguments", this.arguments.getText());

		String language = prj.getProperty("Java2Runtime.Language");

		if (language != null)
			this.language.setSelectedIndex(Integer.parseInt(language));
		else
			prj.putProperty("Java2Runtime.Language", "0");
	}

}
