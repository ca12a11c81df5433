package jedi.ds;

import java.io.File;

import obvilix.ObviLix;
import obvilix.ProgressTask;

/**
 * fires the export of a project
 */
public class ProjectSaver extends ProgressTask {

	private static final boolean DEBUG = false;
	String currentText = "";
	int current;
	private int maximum = 100;

	private Project project;
	private File dir;

	/**
	 * creates the saver
	 * 
	 * @param p
	 *            the project to export
	 * @param dir
	 *            the directory to export to
	 */
	public ProjectSaver(Project p, File dir) {
		super();
		project = p;
		this.dir = dir;
	}

	/**
	 * returns the current value
	 */
	public int getCurrent() {
		return current;
	}

	/**
	 * returns the text on the progress indicator
	 */
	public String getCurrentText() {
		return currentText;
	}

	/**
	 * returns the maximum value
	 */
	public int getMaximum() {
		return maximum;
	}

	/**
	 * returns the minimum value
	 */
	public int getMinimum() {
		return 0;
	}

	/**
	 * runs the export task
	 */
	public void run() {
		// The maximum becomes the class count just before the export starts, so progress during
		// the export is measured against the classes; until run() begins it reads 100.
		maximum = project.countClasses();
		if (!project.export(dir, Project.EXPORT_COMPLETE_PACKAGE, this))
			ObviLix.showError(Project.GRS("Project.Error2"));
	}
}
