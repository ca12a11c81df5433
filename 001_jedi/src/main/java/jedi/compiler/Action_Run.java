/*
 * Registered under "jedi-run"; CompilerFrame.runProgram starts the chosen main method on its own
 * thread, refusing while busy or when none is chosen.
 */
package jedi.compiler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

/**
 * Hands "jedi-run" on to the compiler frame.
 */
public class Action_Run extends AbstractAction {

	public Action_Run() {
		super("jedi-run");
		putValue(SHORT_DESCRIPTION, CompilerFrame.GRS("Action_Run.Description"));
	}

	public void actionPerformed(ActionEvent ev) {
		Jedi.getCompilerFrame().runProgram();
	}
}
