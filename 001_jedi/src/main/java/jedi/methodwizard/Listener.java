/*
 * Routes the wizard's menu items, dismiss button and list double-clicks to MethodWizard
 * operations. List operations take the selected key from frame.list, change or read frame.data
 * through the frame, and then call setData to rebuild the sorted list. Add-to-class turns a stored
 * template into a new method of the class open in the editor by applying every stored property and
 * then asking the editor to refresh that method.
 */
package jedi.methodwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import jedi.Jedi;
import jedi.ds.Method;

import obvilix.ObviLix;

import swing.addon.GUISystem;

//**************************************************************************************************************************
//											Listener class
//**************************************************************************************************************************

class Listener implements MouseListener, ActionListener
{
	MethodWizard	frame;
	
	
//	----------------------------------------------------------------------------------------------------------------------
	public Listener (MethodWizard f)
	{
		frame = f;
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		Object		o = e.getSource ();
		
		
		if (o == frame.addToClass)
		{
			MethodData	data;
			// The selected list value is a key of frame.data; null means nothing is selected.
			String		element = (String) frame.list.getSelectedValue ();
			
			
			if (element == null)
			{
				ObviLix.showError (frame, MethodWizard.GRS ("Error4"));
				return;
			}
			
			data = (MethodData) frame.data.get (element);
			
			if (data == null)
			{
				ObviLix.showError (frame, MethodWizard.GRS ("Error1"));
				return;
			}
			
			if (Jedi.getEditor ().getCurrentClass () != null)
			{
				// Only the text after the last dot becomes the method name: "Foo.bar" adds "bar".
				// A name without a dot passes whole, because lastIndexOf gives -1 and substring(0)
				// follows.
				Method	method = Jedi.getEditor ().addMethod (data.name.substring (data.name.lastIndexOf ('.') +1));
				
				
				if (method != null)
				{
					// All setters run before refreshMethod so the editor redraws the method with
					// every value applied.
					method.setPublic (data.pub);
					method.setProtected (data.pro);
					method.setPrivate (data.pri);
					method.setAbstract (data.abs);
					method.setFinal (data.fin);
					method.setStatic (data.sta);
					method.setNative (data.nat);
					method.setSynchronized (data.syn);
					method.setResultType (data.result);
					method.setParameters (data.parameters);
					method.setThrows (data.throwslist);
					method.setText (data.body);
					method.setJavaDoc (data.javadoc);
					Jedi.getEditor ().refreshMethod (method);
				}
				else
					ObviLix.showError (frame, MethodWizard.GRS ("Error2"));
			}
			else
				ObviLix.showError (frame, MethodWizard.GRS ("Error3"));
		}
		else if (o == frame.add)
	{
		// The requester is not refilled before showing, so it opens with whatever values it held
		// last; because it is modal, this call returns only after it is hidden.
		frame.addRequester.setVisible (true);
		
		// 0 means OK passed validation; frame.add then reads the dialog, stores the entry and
		// saves, and setData updates the list.
		if (frame.addRequester.getAnswer () == 0)
{
frame.add ();
frame.setData ();
		}
	}
		else if (o == frame.edit)
		{
			String	element = (String) frame.list.getSelectedValue ();
			
			
			if (element == null)
				ObviLix.showError (frame, MethodWizard.GRS ("Error4"));
			else
			{
				// edit saves and refreshes itself when accepted; the extra setData also shows
				// entries that changed without an accepted dialog, such as an unaccepted copy.
				frame.edit (element);
				frame.setData ();
		}
		}
		else if (o == frame.copy)
		{
			String	element = (String) frame.list.getSelectedValue ();
			
			
			if (element == null)
				ObviLix.showError (frame, MethodWizard.GRS ("Error4"));
			else
			{
				// The copy is placed in the table before its edit dialog opens, so it stays listed
				// even if that dialog is cancelled.
				frame.copy (element);
				frame.setData ();
		}
		}
		else if (o == frame.delete)
		{
			String	element = (String) frame.list.getSelectedValue ();
			
			
			if (element == null)
				ObviLix.showError (frame, MethodWizard.GRS ("Error4"));
			else
			{
				// delete removes the key and writes the file at once.
				frame.delete (element);
				frame.setData ();
		}
		}
		else if (o == frame.button)
	{
		frame.setVisible (false);
		return;
	}
		else
			GUISystem.err.println (getClass ().getName () +".actionPerformed(): internal error");
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void mouseClicked (MouseEvent e)
	{
		String	element;
		
		
		// Single clicks are ignored; a click count of 2 or more opens the selected entry for
		// editing, like the edit menu item.
		if (e.getClickCount () == 1)
			return;
		
		element = (String) frame.list.getSelectedValue ();
		
		if (element == null)
			return;
		
		frame.edit (element);
		frame.setData ();
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void mouseEntered (MouseEvent e)
	{
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void mouseExited (MouseEvent e)
	{
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void mousePressed (MouseEvent e)
	{
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void mouseReleased (MouseEvent e)
	{
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
