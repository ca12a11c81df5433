/*
 * Swing action that copies the method currently open in the Jedi editor into the method wizard's
 * stored templates. It reads the editor's current method and beeps if there is none. For a real
 * method it passes every modifier flag, the result type, full name, parameters, throws list, body
 * and Javadoc to MethodWizard.add, which stores and saves them and refreshes the wizard's list.
 * Any entry for which isMethod is false is refused with a localized error.
 */
package jedi.methodwizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jedi.Jedi;
import jedi.ds.Method;

import obvilix.ObviLix;

//**************************************************************************************************************************
//										Action_AddToMethodWizard class
//**************************************************************************************************************************

public class Action_AddToMethodWizard extends AbstractAction
{
	
//	----------------------------------------------------------------------------------------------------------------------
	public Action_AddToMethodWizard ()
	{
		// The string given to super becomes the action's name; the tooltip text comes from the
		// wizard's resource bundle.
		super ("jedi-add-to-method-wizard");
		
		putValue (Action.SHORT_DESCRIPTION, MethodWizard.GRS ("AddToMethodWizardAction.Description"));
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		Method	method = Jedi.getEditor ().getCurrentMethod ();
		
		// Without a current method the beep is the only feedback and nothing is stored.
		if (method == null)
		{
			Jedi.getEditor ().getToolkit ().beep ();
			return;
		}
		
		// The full name is the storage key in the wizard, so a template already stored under the
		// same full name is replaced.
		if (method.isMethod ())
			Jedi.getMethodWizard ().add (method.isPublic (), method.isProtected (), method.isPrivate (), method.isAbstract (), method.isStatic (), method.isFinal (), method.isNative (), method.isSynchronized (), method.getResultType (), method.getFullName (), method.getParameters (), method.getThrows (), method.getBodyAsPlainText (), method.getJavaDocAsPlainText ());
		else
			ObviLix.showError (Jedi.getEditor (), MethodWizard.GRS ("Error7"));
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
