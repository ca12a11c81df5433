/*
 * Window that keeps a named set of method templates and shows their names sorted in a list. From
 * it the user can add, edit, copy or delete templates, or insert one into the class open in the
 * editor. Templates live in a Hashtable keyed by full name, which is serialized as a whole to the
 * file methodWizard in Jedi's home directory after each stored change. The constructor loads that
 * file before filling the list. save does nothing until a load has read the file or found none, so
 * a failed read is never followed by writes over the stored file. Listener drives the actions, and
 * one AddRequester instance serves every add and edit.
 */
package jedi.methodwizard;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.DismissButton;
import swing.addon.Frame;
import swing.addon.Listview;
import swing.addon.MenuItem;
import swing.addon.PopupMenu;
import swing.addon.Prefs;
import swing.addon.Strut;
import swing.addon.YFramePanel;
import swing.addon.util.Sorter;

//**************************************************************************************************************************
//											MethodWizard public class
//**************************************************************************************************************************

public class MethodWizard extends Frame
{
	static final ResourceBundle resources = ResourceBundle.getBundle ("jedi.methodwizard.resources.methodwizard");
	
	/**
	 * Created before the constructor body runs; Listener's constructor only stores the reference,
	 * so no frame state is read yet.
	 */
	Listener	listener = new Listener (this);
	
	Listview	list = new Listview ();
	
	PopupMenu	menu = new PopupMenu ("");
	MenuItem	add = new MenuItem (GRS ("PopupMenu.add"));
	MenuItem	edit = new MenuItem (GRS ("PopupMenu.edit"));
	MenuItem	copy = new MenuItem (GRS ("PopupMenu.copy"));
	MenuItem	delete = new MenuItem (GRS ("PopupMenu.delete"));
	MenuItem	addToClass = new MenuItem (GRS ("PopupMenu.addToClass"));
	
	DismissButton	button = new DismissButton ();
	
	/**
	 * Maps a template's full name to its MethodData; load replaces the whole table.
	 */
	Hashtable		data = new Hashtable ();
	boolean			loaded = false;
	AddRequester	addRequester = new AddRequester (this);
	
	
//	----------------------------------------------------------------------------------------------------------------------
	public MethodWizard ()
	{
		super (GRS ("Title"));
		
		Container	panel;
		
		
		list.add (menu);
		button.addHelpButton ("method_wizard");
		add.addActionListener (listener);
		edit.addActionListener (listener);
		copy.addActionListener (listener);
		delete.addActionListener (listener);
		addToClass.addActionListener (listener);
		button.addActionListener (listener);
		list.addMouseListener (listener);
		
		menu.add (addToClass);
		menu.addSeparator ();
		menu.add (add);
		menu.add (edit);
		menu.add (copy);
		menu.add (delete);
		
		panel = new YFramePanel ();
		panel.add (list);
		panel.add (new Strut ());
		panel.add (button);
		
		setContentPane (panel);
		
		pack ();
		
		// Load must run before setData so the list shows the stored templates.
		load ();
		setData ();
		
		Prefs.add ("MethodWizard", this);
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	final static String GRS (String key)
	{
		try
		{
			// A missing key shows a message and returns a placeholder text instead of throwing, so
			// building the widgets continues.
			return resources.getString (key);
		}
		catch (MissingResourceException e)
		{
			ObviLix.showMessage (e.getLocalizedMessage () +":\n\n'"+ key +"'");
			return "MISSING RESOURCE: "+ key;
		}
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void add ()
	{
		// Stores the dialog's current values, replacing any entry with the same name; body and
		// javadoc keep MethodData's defaults because the dialog does not set them. The caller
		// refreshes the list.
		MethodData	md = addRequester.get ();
		
		data.put (md.name, md);
		save ();
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void add (boolean pub, boolean pro, boolean pri, boolean abs, boolean sta, boolean fin, boolean nat, boolean syn, String result, String name, String[] parameters, String[] throwslist, String body, String javadoc)
	{
		MethodData	md = new MethodData ();
		
		
		md.pub = pub;
		md.pro = pro;
		md.pri = pri;
		md.abs = abs;
		md.sta = sta;
		md.fin = fin;
		md.nat = nat;
		md.syn = syn;
		md.result = result;
		md.name = name;
		md.parameters = parameters;
		md.throwslist = throwslist;
		md.body = body;
		md.javadoc = javadoc;
		// Unlike add(), this also refreshes the list, since the editor action calling it does not.
		data.put (name, md);
		save ();
		setData ();
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void copy (String name)
	{
		MethodData	md = (MethodData) data.get (name);
		
		
		if (md != null)
		{
			md = (MethodData) md.clone ();
			// Example: "Foo.bar" becomes "Copy.of.Foo.bar"; copying the same entry again reuses
			// that key and overwrites the earlier copy.
			md.name = "Copy.of." +md.name;
			data.put (md.name, md);
			// No save happens here; the copy reaches the file only when this edit is accepted or
			// through a later save.
			edit (md.name);
		}
		else
			ObviLix.showError (this, GRS ("Error1"));
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void delete (String name)
	{
		// Removing a name that is not present changes nothing, but the file is still rewritten.
		data.remove (name);
		save ();
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void edit (String name)
	{
		MethodData	md = (MethodData) data.get (name);
		
		
		if (md != null)
		{
			// Filling the dialog from the stored entry before showing it is what separates editing
			// from the add path.
			addRequester.set (md);
			addRequester.setVisible (true);
			
			if (addRequester.getAnswer () == 0)
		{
		// The old key is removed first because the name may have changed in the dialog. The new
		// name can overwrite another existing entry. The dialog does not show body and Javadoc,
		// so the entry keeps its own.
		MethodData	edited = addRequester.get ();
		
		edited.body = md.body;
		edited.javadoc = md.javadoc;
		data.remove (name);
		data.put (edited.name, edited);
		save ();
		setData ();
		}
		}
		else
			ObviLix.showError (this, GRS ("Error1"));
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void load ()
	{
		
		
		// The whole table is read as one serialized object. A missing file counts as loaded with
		// the empty table, while any other failure shows the exception and leaves loaded false.
		try (ObjectInputStream in = new ObjectInputStream (new FileInputStream (new File (Jedi.getHomeDirectory (), "methodWizard"))))
		{
			data = (Hashtable) in.readObject ();
			loaded = true;
		}
		catch (FileNotFoundException e)
		{
			loaded = true;
		}
		catch (Throwable th)
		{
			ObviLix.showException (this, th);
		}
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void save ()
	{
		
		
		if (!loaded)
			return;
		
		// The whole table is written each time, replacing the file's previous contents.
		try (ObjectOutputStream out = new ObjectOutputStream (new FileOutputStream (new File (Jedi.getHomeDirectory (), "methodWizard"))))
		{
			out.writeObject (data);
			out.flush ();
		}
		catch (Throwable th)
		{
			ObviLix.showException (this, th);
		}
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	void setData ()
	{
		// i starts at -1 and is pre-incremented, so the first key lands in a[0]; the array is
		// sized from data.size() before the keys are enumerated.
		int			i = -1;
		String[]	a = new String[data.size ()];
		Enumeration	e = data.keys ();
		
		
		while (e.hasMoreElements ())
			a[++i] = (String) e.nextElement ();
		
		// Keys come from the Hashtable in no fixed order, so they are sorted before being shown.
		Sorter.sort (a);
		
		list.setElements (a);
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
