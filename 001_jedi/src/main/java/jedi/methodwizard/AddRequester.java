/*
 * Modal dialog through which the method wizard enters or edits one method template: name, result
 * type, eight modifier toggles, and the parameter and throws lists. The wizard fills it with set
 * (or leaves the previous values), shows it, and then reads getAnswer. Only 0, meaning OK passed
 * validation, makes the wizard call get and store the result. Each click that turns a modifier on
 * clears the modifiers it conflicts with, while set and get copy toggle states as they are.
 */
package jedi.methodwizard;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JDialog;

import jedi.prefs.JediPrefs;

import obvilix.ObviLix;

import swing.addon.EditableListview;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.PopupMenu;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.TextField;
import swing.addon.ToggleButton;
import swing.addon.Utils;
import swing.addon.YFramePanel;
import swing.addon.util.StringArray;

//**************************************************************************************************************************
//										AddRequester class
//**************************************************************************************************************************

class AddRequester extends JDialog implements ActionListener
{
	/**
	 * Owning wizard, used as parent for error messages and as the dialog owner.
	 */
	MethodWizard		frame;
	TextField			name = new TextField ("");
	/**
	 * A new dialog starts with result type "void" and public selected.
	 */
	TextField			result = new TextField ("void");
	EditableListview	parameters = new EditableListview ();
	EditableListview	throwslist = new EditableListview ();
	ToggleButton		pub = new ToggleButton ("public", true);
	ToggleButton		pro = new ToggleButton ("protected", false);
	ToggleButton		pri = new ToggleButton ("private", false);
	ToggleButton		abs = new ToggleButton ("abstract", false);
	ToggleButton		sta = new ToggleButton ("static", false);
	ToggleButton		fin = new ToggleButton ("final", false);
	ToggleButton		nat = new ToggleButton ("native", false);
	ToggleButton		syn = new ToggleButton ("synchronized", false);
	OkCancelButtons		buttons = new OkCancelButtons ();
	/**
	 * -1 means no button has closed the dialog since it was last shown; otherwise it holds the
	 * index returned by buttons.get.
	 */
	int					answer = -1;
	
	
//	----------------------------------------------------------------------------------------------------------------------
	public AddRequester (MethodWizard f)
	{
		// The third argument makes the dialog modal, so setVisible(true) blocks until the dialog
		// is hidden, which lets callers read getAnswer right after showing it.
		super (f, MethodWizard.GRS ("Title2"), true);
		
		Container	panel, radio1, radio2;
		
		
		frame = f;
		buttons.addHelpButton ("method_prefs");
		buttons.addActionListener (this);
		// All eight toggles report to the same handler, which enforces the modifier conflicts.
		pub.addActionListener (this);
		pro.addActionListener (this);
		pri.addActionListener (this);
		abs.addActionListener (this);
		sta.addActionListener (this);
		fin.addActionListener (this);
		nat.addActionListener (this);
		syn.addActionListener (this);
		
		// Each item in the result-type menu replaces the field's text; the parameter and throws
		// menus come from preference strings parsed by StringArray.
		createPopupMenuForResultType (result);
		parameters.createPopupMenuFrom (StringArray.parseFromString (JediPrefs.getProperty ("ContextMenu.Parameters")));
		throwslist.createPopupMenuFrom (StringArray.parseFromString (JediPrefs.getProperty ("ContextMenu.Throws")));
		
		// First row holds the access modifiers plus abstract; the second holds static, final,
		// native and synchronized.
		radio1 = Box.createHorizontalBox ();
		radio1.add (pub);
		radio1.add (pro);
		radio1.add (pri);
		radio1.add (abs);
		
		radio2 = Box.createHorizontalBox ();
		radio2.add (sta);
		radio2.add (fin);
		radio2.add (nat);
		radio2.add (syn);
		
		panel = new YFramePanel ();
		panel.add (new Separator (MethodWizard.GRS ("MethodName")));
		panel.add (name);
		panel.add (new Strut ());
		
		panel.add (new Separator (MethodWizard.GRS ("Modifiers")));
		panel.add (radio1);
		panel.add (radio2);
		panel.add (new Separator (MethodWizard.GRS ("ResultType")));
		panel.add (result);
		
		panel.add (new Separator (MethodWizard.GRS ("ParameterList")));
		panel.add (parameters);
		
		panel.add (new Separator (MethodWizard.GRS ("ThrowsList")));
		panel.add (throwslist);
		
		panel.add (buttons);
		
		setContentPane (panel);
		
		pack ();
		
		
		Prefs.add ("MethodWizard.addRequester", this);
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		Object	o = e.getSource ();
		
		
		// Each toggle branch acts only when the toggle was switched on; switching one off clears
		// nothing. Example: with public on, clicking private turns it on and clears public,
		// protected and abstract.
		if (o == pub)
			{
				if (pub.isSelected ())
				{
				pro.setSelected (false);
				pri.setSelected (false);
				return;
			}
					
			}
			else if (o == pro)
				{
					if (pro.isSelected ())
					{
				pub.setSelected (false);
				pri.setSelected (false);
				return;
			}
					
			}
			else if (o == pri)
				{
					// Private also clears abstract, since Java does not allow a method to be both
					// abstract and private.
					if (pri.isSelected ())
					{
				pro.setSelected (false);
				pub.setSelected (false);
				abs.setSelected (false);
				return;
			}
					
			}
			else if (o == abs)
				{
					// Abstract clears private, static, final, native and synchronized, the
					// modifiers Java does not allow together with abstract.
					if (abs.isSelected ())
					{
				pri.setSelected (false);
				sta.setSelected (false);
				fin.setSelected (false);
				nat.setSelected (false);
				syn.setSelected (false);
				return;
			}
					
			}
			else if (o == fin)
				{
					// Final, static, native and synchronized each clear only abstract.
					if (fin.isSelected ())
					{
				abs.setSelected (false);
				return;
			}
					
			}
			else if (o == sta)
				{
					if (sta.isSelected ())
					{
				abs.setSelected (false);
				return;
			}
					
			}
			else if (o == nat)
				{
					if (nat.isSelected ())
					{
				abs.setSelected (false);
				return;
			}
					
			}
			else if (o == syn)
				{
					if (syn.isSelected ())
					{
				abs.setSelected (false);
				return;
			}
					
			}
			else if (o == buttons)
				{
					// The answer is stored after the checks. Only answer 0 is validated; any other
					// value hides the dialog at once.
					switch (buttons.get ())
					{
				case 0:
					// The name must contain a dot, so "Foo.bar" passes and "bar" is rejected; the
					// part after the last dot later becomes the method name when the template is
					// added to a class.
					if (name.getText ().equals ("") || name.getText ().lastIndexOf ('.') == -1)
				{
					ObviLix.showError (frame, MethodWizard.GRS ("Error6"));
					// Returning keeps the dialog open and leaves answer at -1, so the user can
					// correct the entry.
					return;
				}
					
					if (result.getText ().equals (""))
				{
					ObviLix.showError (frame, MethodWizard.GRS ("Error5"));
					return;
				}
					
					break;
			}
					
					// Reached at once for any button other than 0, or after case 0 passed both
					// checks.
					answer = buttons.get ();
					setVisible (false);
			}
			else
					GUISystem.err.println (getClass ().getName () +".actionPerformed(): internal error");
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	static PopupMenu createPopupMenuForResultType (final TextField tf)
	{
		PopupMenu	menu = Utils.createPopupMenu (tf, "Result Type");
		
		
		// The listener captures tf, so each item replaces that field's whole text with the item's
		// action command.
		Utils.addMenuItemsFrom (StringArray.parseFromString (JediPrefs.getProperty ("ContextMenu.ResultType")), null, null, menu, new ActionListener () { public void actionPerformed (ActionEvent e) { tf.setText (e.getActionCommand ()); } });
		
		return menu;
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public MethodData get ()
	{
		// Builds a fresh MethodData from the widgets; body and javadoc are not set here, so
		// callers that need them copy them in, as MethodWizard.edit does.
		MethodData	result = new MethodData ();
		
		
		result.name = name.getText ();
		result.result = this.result.getText ();
		result.pub = pub.isSelected ();
		result.pro = pro.isSelected ();
		result.pri = pri.isSelected ();
		result.abs = abs.isSelected ();
		result.sta = sta.isSelected ();
		result.fin = fin.isSelected ();
		result.nat = nat.isSelected ();
		result.syn = syn.isSelected ();
		result.parameters = parameters.get ();
		result.throwslist = throwslist.get ();
		
		return result;
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public int getAnswer ()
	{
		return answer;
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void set (MethodData data)
	{
		// Loads only what the dialog shows; the body and javadoc in data are ignored.
		name.setText (data.name);
		result.setText (data.result);
		pub.setSelected (data.pub);
		pro.setSelected (data.pro);
		pri.setSelected (data.pri);
		abs.setSelected (data.abs);
		sta.setSelected (data.sta);
		fin.setSelected (data.fin);
		nat.setSelected (data.nat);
		syn.setSelected (data.syn);
		parameters.set (data.parameters);
		throwslist.set (data.throwslist);
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void setVisible (boolean b)
	{
		// Showing resets answer to -1, so closing the window any way other than through the
		// buttons leaves -1, which callers treat as cancelled.
		if (b)
			answer = -1;
		super.setVisible (b);
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
