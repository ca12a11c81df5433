/*
 * Lets the user edit a list of package import patterns, such as java.io.*, that is stored as one
 * serialized string under the preference key ContextMenu.Import. The constructor registers the
 * default list under that key. actionPerformed builds the dialog once, loads the stored string
 * into it and shows it. It writes the list back only when request() reports that OK was pressed.
 */
package jedi.prefs;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.Dialog;
import swing.addon.EditableListview;
import swing.addon.GridBagLayout;
import swing.addon.Insets;
import swing.addon.MenuItem;
import swing.addon.OkCancelButtons;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.YFramePanel;
import swing.addon.util.StringArray;

/**
 *
 * Preferences menu: Context menu / Imports
 *
 */
public class Action_Prefs_ContextMenu_Import extends AbstractAction
{
	/** only needed, if user selects the menu item */
	PrefsDialog dialog;

	/** Dialog
	 */
	static class PrefsDialog extends Dialog
	{
		private Action_Prefs_ContextMenu_Import action;
		/**
		 * Set by ok() or cancel() and read by request(). It is true only when the OK button hid
		 * the dialog.
		 */
		boolean answer;
		
		OkCancelButtons buttons;
        
        /**
         * Filled from the stored preference before each showing and read back by actionPerformed
         * after OK.
         */
        EditableListview list = new EditableListview();
        
        /**
         * Changes only the entries on screen. The preference is written only if OK is pressed
         * afterwards.
         */
        MenuItem reset = new MenuItem(JediPrefs.GRS("Reset"));

		public PrefsDialog(Action_Prefs_ContextMenu_Import action)
		{
			super(Jedi.getEditor(), JediPrefs.GRS("ContextMenu.Import.DialogTitle"));

			this.action = action;

			answer = false;

			//-- create buttons

			buttons = new OkCancelButtons();
			buttons.setShowSeparator(false);
			buttons.addHelpButton("prefs_context_menu_import");

			// Any button index other than 0 goes to cancel(), which leaves answer false.
			buttons.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// 0 = ok button
					if (buttons.get() == 0)
						ok();
					else
						cancel();
				}
			});

			//-- create content panel

			YFramePanel contentPanel = new YFramePanel();
			contentPanel.add(createOptionPanel());
            contentPanel.addStrut();
            contentPanel.add(buttons);
            
            list.add(reset);
            reset.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  // Clearing first makes the defaults replace the current entries rather than
                  // being appended. The list ends up holding the 19 default patterns in their
                  // declared order.
                  list.removeAllItems();

                  String[] strings = Action_Prefs_ContextMenu_Import.getDefaultValues();
                  
                  for (int i=0; i<strings.length; i++)
                     list.addItem(strings[i]);
               }
            });

			setContentPane(contentPanel);
			// Sizes the dialog from the content pane set just above, so it has to come after
			// setContentPane.
			pack();
		}

		/** Cancel button pushed.
		 */
		void cancel()
		{
			answer = false;
         
			setVisible(false);
		}
      
      /**
       * Puts the list alone in one grid cell with both weights at 1.0 and fill BOTH, so the list
       * takes all extra space when the dialog grows. Prefs.getObjectSpace() is the margin on every
       * side.
       */
      private Panel createOptionPanel()
      {
         Panel panel = new Panel(new GridBagLayout());
         panel.setBorder(BorderFactory.createTitledBorder(JediPrefs.GRS("ContextMenu.Import.BorderTitle")));
         
         // layout panel
         GridBagConstraints gbc = new swing.addon.GridBagConstraints();
         gbc.fill    = GridBagConstraints.BOTH;
         gbc.insets  = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace());
         
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.gridwidth = 1;
         gbc.gridheight = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         
         panel.add(list, gbc);
         
         return panel;
      }

		/** Ok button pushed.
		 */
		void ok()
		{
			answer = true;
         
			setVisible(false);
		}

		/**
		 * Reads answer right after setVisible(true), so it relies on that call returning only
		 * after ok() or cancel() has hidden the dialog.
		 */
		public boolean request()
		{
			// Reset so an answer left from an earlier showing cannot carry into this one.
			answer = false;
         
			setVisible(true);

			return answer;
		}
	} // PrefsDialog

	public Action_Prefs_ContextMenu_Import()
	{
		super("jedi-prefs-context-menu-import");
		putValue(Action.SHORT_DESCRIPTION, JediPrefs.GRS("ContextMenu.Import.Description"));
		// Registers the serialized defaults for the same key that actionPerformed reads and
		// overwrites.
		JediPrefs.putDefaultProperty("ContextMenu.Import", StringArray.toString(getDefaultValues()));
	}

	public void actionPerformed(ActionEvent event)
	{
		//-- create dialog

		if (dialog == null)
		{
			// Built on first use only and reused by every later call.
			dialog = new PrefsDialog(this);

			Prefs.add("ContextMenu.Import.Dialog",    dialog);
		}
		// Reloaded on each call, so edits discarded with Cancel do not reappear the next time the
		// dialog opens.
		dialog.list.set( StringArray.parseFromString(JediPrefs.getProperty("ContextMenu.Import")) );

		//-- Show dialog
		if (!dialog.request())
			return;

		//-- user pushed ok, store values
		
		JediPrefs.putProperty("ContextMenu.Import", StringArray.toString(dialog.list.get()) );
		// Reached only after OK, once the edited list has been stored. The text comes from the
		// resource key Message1.
		ObviLix.showMessage(JediPrefs.GRS("Message1"));
	}
	
   static final String [] getDefaultValues()
   {
      // A new array is built on each call, so a caller changing the result does not change the
      // defaults that later callers get.
      return new String []
      {
			"java.applet.*",               // J2SE standard
			"java.awt.*",                  // J2SE standard
			"java.awt.datatransfer.*",     // J2SE standard
			"java.awt.event.*",            // J2SE standard
			"java.awt.image.*",            // J2SE standard
			"java.beans.*",                // J2SE standard
			"java.io.*",                   // J2SE standard
			"java.net.*",                  // J2SE standard
			"java.sql.*",                  // J2SE standard
			"java.text.*",                 // J2SE standard
			"java.util.*",                 // J2SE standard
			"javax.swing.*",               // J2SE standard
			"javax.swing.event.*",         // J2SE standard
			"javax.swing.text.*",          // J2SE standard
			"obvilix.*",                 // Jedi standard
			"swing.addon.*",               // Jedi standard
			"swing.addon.event.*",         // Jedi standard
			"swing.addon.text.*",          // Jedi standard
			"swing.addon.util.*",          // Jedi standard
      }; 
   }
}
