package jedi.compiler;

import swing.addon.Panel;

/**
 * Used to compile Java classes with a certain compiler.
 *
 */
public interface JavaCompiler {

	/**
	 * Called when the user aborts compilation.
	 */
	public void abortCompilation();


	/**
	 * Stores the current values in the project.
	 */
	public void changeValues();


	/**
	 * Returns the arguments for the compiler.
	 */
	public String getArguments();


	/**
	 * Returns the full path to the compiler binary.
	 */
	public String getBinary();


	/**
	 * Returns the current classpath for this compiler.
	 * All full paths are absolute!
	 */
	public String getClasspath();


	/**
	 * Returns the name of the compiler.
	 */
	public String getName();


	/**
	 * Returns the panel with configurable GUI options.
	 */
	public Panel getOptionPanel();


	/**
	 * Returns a short description of the compiler.
	 */
	public String getShortDescription();


	/**
	 * Compiles the given classes.
	 */
	public boolean startCompilation(jedi.ds.Class[] classes);


	/**
	 * Called when the preferences are saved/loaded.
	 * Should load from the project file.
	 */
	public void setValues();

}
