/*
 * Hides the InformationFrame it was built for when that frame's buttons component fires an action.
 * The check is by identity against frame.buttons, and hiding keeps the frame alive so it can be
 * shown again. An event from any other source changes nothing and is reported on GUISystem.err as
 * an internal error.
 */
package jedi.information;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import swing.addon.GUISystem;

//**************************************************************************************************************************
//											Listener class
//**************************************************************************************************************************

class Listener implements ActionListener
{
	InformationFrame frame;
	
	
//	----------------------------------------------------------------------------------------------------------------------
	public Listener (InformationFrame f)
	{
		frame = f;
	}
	
//	----------------------------------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		if (e.getSource () == frame.buttons)
			frame.setVisible (false);
		else
			GUISystem.err.println (getClass ().getName () +".actionPerformed(): internal error");
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
