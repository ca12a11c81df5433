/*
 * Swing action that asks for a name and creates an inner class inside the editor's current class
 * through makeNewInnerClass, then opens the new class's preferences. The name dialog is created on
 * first use, kept in a field and registered with Prefs so later calls reuse it.
 */
package jedi.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.ObviLix;
import obvilix.StringCheckers;
import obvilix.StringRequester;

import swing.addon.Prefs;

/**
 * add a new inner class
 */
public class Action_AddInnerClass extends AbstractAction {

	StringRequester dialog;

	/**
	 * constructor
	 */
	public Action_AddInnerClass() {
		super("jedi-add-inner-class");
		putValue(SHORT_DESCRIPTION, EditorFrame
				.GRS("Action_AddInnerClass.Description"));
	}

	/**
	 * add a new inner class
	 */
	public void actionPerformed(ActionEvent evt) {
		jedi.ds.Class c = Jedi.getEditor().getCurrentClass();
		if (c == null) {
			Jedi.getEditor().getToolkit().beep();
			return;
		}
		// An interface as current class is refused before any name is asked.
		if (c.isInterface()) {
			ObviLix.showError(Jedi.getEditor(), EditorFrame
					.GRS("Action_AddInnerClass.Error1"));
			return;
		}
		if (dialog == null) {
			dialog = new StringRequester();
			dialog.setTitle(EditorFrame.GRS("Action_AddInnerClass.DialogTitle"));
			dialog.setMessage(EditorFrame
					.GRS("Action_AddInnerClass.DialogMessage"));
			dialog.setStringChecker(StringCheckers.getJavaIdentifierChecker());
			Prefs.add("Editor.Action_AddInnerClass.Dialog", dialog);
		}
		dialog.setString("");
		if (dialog.request(Jedi.getEditor()) != AbstractRequester.OK)
			return;
		// c is reassigned to the returned inner class, so editPrefs opens the new class rather
		// than the enclosing one.
		c = Jedi.getEditor().makeNewInnerClass(c, dialog.getString());
		c.editPrefs();
	}

}
