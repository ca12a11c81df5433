/*
 * Swing action that asks the user for a class name and passes it to the editor's makeNewClass,
 * then opens the new class's preferences. The name dialog is built once on first use, kept in a
 * field and registered with Prefs, so later invocations reuse it.
 */
package jedi.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.StringCheckers;
import obvilix.StringRequester;

import swing.addon.Prefs;

/**
 * add a new class
 */
public class Action_AddClass extends AbstractAction {

	StringRequester dialog;

	/**
	 * constructor
	 */
	public Action_AddClass() {
		super("jedi-add-class");
		putValue(SHORT_DESCRIPTION, EditorFrame
				.GRS("Action_AddClass.Description"));
	}

	/**
	 * add a new class
	 */
	public void actionPerformed(ActionEvent evt) {
		jedi.ds.Package pkg = Jedi.getEditor().getCurrentPackage();
		// Without a current package the action does nothing but beep.
		if (pkg == null) {
			Jedi.getEditor().getToolkit().beep();
			return;
		}
		if (dialog == null) {
			dialog = new StringRequester();
			dialog.setTitle(EditorFrame.GRS("Action_AddClass.DialogTitle"));
			dialog
					.setMessage(EditorFrame
							.GRS("Action_AddClass.DialogMessage"));
			dialog.setStringChecker(StringCheckers.getJavaIdentifierChecker());
			Prefs.add("Editor.Action_AddClass.Dialog", dialog);
		}
		// Clears the text left over from the previous use, because the dialog instance is reused.
		dialog.setString("");
		if (dialog.request(Jedi.getEditor()) != AbstractRequester.OK)
			return;
		jedi.ds.Class c = Jedi.getEditor().makeNewClass(dialog.getString(), null);
		c.editPrefs();
	}

}
