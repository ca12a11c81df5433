/*
 * Opens the shared javadoc window from Jedi.getJavaDocCompiler(); it only shows the window and
 * does not start a run.
 */
package jedi.javadoc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;
import jedi.compiler.CompilerFrame;

/**
 * Opens the javadoc window.
 */
public class Action_OpenJavaDocWindow extends AbstractAction {

	public Action_OpenJavaDocWindow() {
		super("jedi-open-javadoc-window");
		putValue(SHORT_DESCRIPTION, CompilerFrame.GRS("Action_OpenJavaDocWindow.Description"));
	}

	public void actionPerformed(ActionEvent ev) {
		Jedi.getJavaDocCompiler().setVisible(true);
	}
}
