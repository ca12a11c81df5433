/*
 * Builds, once at construction, a read-only listing of selected system properties and the
 * program's home and plugin directories, one "key: value" line each, above a dismiss button. The
 * values are captured when the frame is made and are not refreshed later.
 */
package jedi.information;

import java.awt.Container;

import jedi.Jedi;

import swing.addon.DismissButton;
import swing.addon.Frame;
import swing.addon.Prefs;
import swing.addon.Strut;
import swing.addon.TextArea;
import swing.addon.YFramePanel;

//**************************************************************************************************************************
//											InformationFrame public class
//**************************************************************************************************************************

/**
 * Shows the Java runtime, the system and the directories the IDE works with.
 */
public class InformationFrame extends Frame
{
	/**
	 * The listing keeps this order. System.getProperty gives null for an absent key, which the
	 * string concatenation writes as "null".
	 */
	static final String[]	properties = {"java.version", "java.vendor", "java.home", "os.name", "os.version", "os.arch", "user.name", "user.dir"};
	
	DismissButton	buttons = new DismissButton ();
	TextArea		text = new TextArea ();
	
	
//	----------------------------------------------------------------------------------------------------------------------
	public InformationFrame ()
	{
		super ("Jedi");
		
		Container	panel;
		
		
		for (int i = 0; i < properties.length; i++)
			text.append (properties[i] +": "+ System.getProperty (properties[i]) +"\n");
		// These two lines come after the system properties and are read from Jedi rather than from
		// system properties.
		text.append ("jedi.directory: "+ Jedi.getHomeDirectory () +"\n");
		text.append ("jedi.plugins: "+ Jedi.getPluginDirectory () +"\n");
		
		buttons.addActionListener (new Listener (this));
		
		panel = new YFramePanel ();
		panel.add (text);
		panel.add (new Strut ());
		panel.add (buttons);
		
		setContentPane (panel);
		pack ();
		
		Prefs.add ("InformationFrame", this);
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
