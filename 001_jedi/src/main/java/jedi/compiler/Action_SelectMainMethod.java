/*
 * Lets the user choose which of the project's main methods the compiler frame will run. Each time
 * it runs, it rebuilds the list of full method names and sorts it. It shows that list in a
 * requester, which is built once and registered with Prefs. On OK it matches the chosen name back
 * to its Method object.
 */
package jedi.compiler;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

import jedi.Jedi;
import jedi.ds.Method;

import obvilix.AbstractRequester;
import obvilix.SelectRequester;

import swing.addon.Prefs;
import swing.addon.util.Sorter;

/**
* This Action selects the method that will be run
*/
public class Action_SelectMainMethod extends AbstractAction {
	
	private SelectRequester requester;
	
	public Action_SelectMainMethod() {
		super("jedi-select-main-method");
		putValue(AbstractAction.SHORT_DESCRIPTION,
			CompilerFrame.GRS("Action_SelectMainMethod.Description")
		);
	}
	public void actionPerformed(ActionEvent ev) {
		if (requester == null) {
			requester = new SelectRequester();
			requester.setTitle(CompilerFrame.GRS("Action_SelectMainMethod.Title"));

			requester.setMessage(CompilerFrame.GRS("Action_SelectMainMethod.Message"));
			Prefs.add("SeletMainMethodRequester", requester);
		}

		Vector vmainMethods = Jedi.getEditor().getProject().getMainMethods();
		int count = vmainMethods.size();
		String[] mainMethods = new String[count];

		for (int i = 0; i < count; ++i) {
			mainMethods[i] = ((Method)vmainMethods.elementAt(i)).getFullName();
		}

		Sorter.sort(mainMethods);
		requester.setValues(mainMethods);
		// Any answer other than OK leaves runMethod as it was.
		if (requester.request() != AbstractRequester.OK) return;

		String selectedMethod = (String)requester.getSelectedValue();
		// Sorting broke the link between array and vector positions, so the Method is found again
		// by its full name; the first match is used.
		for (int i = 0; i < count; ++i) {
			Method m = (Method)vmainMethods.elementAt(i);
			if (m.getFullName().equals(selectedMethod)) {
				Jedi.getCompilerFrame().runMethod = m;
				break;
			}
		}
	}
}
