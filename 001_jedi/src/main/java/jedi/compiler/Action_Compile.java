/*
 * Registered under "jedi-compile"; CompilerFrame.compile beeps while busy, otherwise writes the
 * package sources and compiles them on its own thread.
 */
package jedi.compiler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

/**
 * Hands "jedi-compile" on to the compiler frame.
 */
public class Action_Compile extends AbstractAction {

	public Action_Compile() {
		super("jedi-compile");
		putValue(SHORT_DESCRIPTION, CompilerFrame.GRS("Action_Compile.Description"));
	}

	public void actionPerformed(ActionEvent ev) {
		Jedi.getCompilerFrame().compile();
	}
}
