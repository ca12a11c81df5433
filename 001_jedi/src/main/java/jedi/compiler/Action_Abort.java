/*
 * Registered under "jedi-abort"; CompilerFrame.abort stops the compilation or program run in
 * progress and does nothing while the frame is idle.
 */
package jedi.compiler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

/**
 * Hands "jedi-abort" on to the compiler frame.
 */
public class Action_Abort extends AbstractAction {

	public Action_Abort() {
		super("jedi-abort");
		putValue(SHORT_DESCRIPTION, CompilerFrame.GRS("Action_Abort.Description"));
	}

	public void actionPerformed(ActionEvent ev) {
		Jedi.getCompilerFrame().abort();
	}
}
