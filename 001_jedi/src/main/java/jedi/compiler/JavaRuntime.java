package jedi.compiler;

import jedi.ds.Method;

import swing.addon.Panel;

/**
 * Used to run Java classes with a certain runtime environment.
 *
 */
public interface JavaRuntime {

	/**
	 * Called when the user aborts the execution of a program.
	 */
	public void abortProgram();


	/**
	 * Stores the current values in the project.
	 */
	public void changeValues();


	/**
	 * Returns the current arguments for runtime.
	 */
	public String getArguments();


	/**
	 * Returns the full path to the runtime environment.
	 */
	public String getBinary();


	/**
	 * Returns the current classpath for this runtime.
	 * All full paths are absolute!
	 */
	public String getClasspath();


	/**
	 * Returns the name of this runtime.
	 */
	public String getName();


	/**
	 * Returns the panel with configurable GUI options.
	 */
	public Panel getOptionPanel();


	/**
	 * Returns the current options for runtime.
	 */
	public String getOptions();


	/**
	 * Returns a short description of this runtime.
	 */
	public String getShortDescription();


	/**
	 * Tries to run the main method of the given class.
	 */
	public int runProgram(Method main, ExceptionFrame exceptionFrame);


	/**
	 * Called when the preferences are saved/loaded.
	 * Should load from the project file.
	 */
	public void setValues();

}
