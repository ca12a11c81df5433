/*
 * Edits the list of parameter declarations, such as "int value", that is stored as one serialized
 * string under ContextMenu.Parameters. The constructor registers the defaults for that key. Each
 * menu action loads the stored value into a reused dialog and shows it. The list is saved back
 * only when request() reports OK.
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
 * Preferences menu: Context menu / Parameters
 *
 */
public class Action_Prefs_ContextMenu_Parameters extends AbstractAction
{
	/** only needed, if user selects the menu item */
	PrefsDialog dialog;

	/** Dialog
	 */
	static class PrefsDialog extends Dialog
	{
		private Action_Prefs_ContextMenu_Parameters action;
		/**
		 * true only when ok() closed the dialog. request() clears it before each showing.
		 */
		boolean answer;
		
		OkCancelButtons buttons;
        
        /**
         * Loaded from the preference before each showing and read back after OK.
         */
        EditableListview list = new EditableListview();
        
        MenuItem reset = new MenuItem(JediPrefs.GRS("Reset"));

		public PrefsDialog(Action_Prefs_ContextMenu_Parameters action)
		{
			super(Jedi.getEditor(), JediPrefs.GRS("ContextMenu.Parameters.DialogTitle"));

			this.action = action;

			answer = false;

			//-- create buttons

			buttons = new OkCancelButtons();
			buttons.setShowSeparator(false);
			buttons.addHelpButton("prefs_context_menu_parameters");

			// Index 0 is routed to ok(), and every other index to cancel().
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
                  // Clearing first replaces the entries instead of appending to them. After a
                  // reset the list holds the 5 defaults in declared order, and nothing is stored
                  // until OK.
                  list.removeAllItems();

                  String[] strings = Action_Prefs_ContextMenu_Parameters.getDefaultValues();
                  
                  for (int i=0; i<strings.length; i++)
                     list.addItem(strings[i]);
               }
            });

			setContentPane(contentPanel);
			// Must follow setContentPane, because it sizes the dialog from that content.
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
       * One grid cell with weights 1.0 and fill BOTH lets the list absorb all resizing.
       * Prefs.getObjectSpace() sets the same margin on all four sides.
       */
      private Panel createOptionPanel()
      {
         Panel panel = new Panel(new GridBagLayout());
         panel.setBorder(BorderFactory.createTitledBorder(JediPrefs.GRS("ContextMenu.Parameters.BorderTitle")));
         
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
		 * The returned answer is valid only if setVisible(true) returns after ok() or cancel() has
		 * hidden the dialog.
		 */
		public boolean request()
		{
			answer = false;
         
			setVisible(true);

			return answer;
		}
	} // PrefsDialog

	public Action_Prefs_ContextMenu_Parameters()
	{
		super("jedi-prefs-context-menu-parameters");
		putValue(Action.SHORT_DESCRIPTION, JediPrefs.GRS("ContextMenu.Parameters.Description"));
		// Stores the serialized defaults under the key that actionPerformed later reads and
		// replaces.
		JediPrefs.putDefaultProperty("ContextMenu.Parameters", StringArray.toString(getDefaultValues()));
	}

	public void actionPerformed(ActionEvent event)
	{
		//-- create dialog

		if (dialog == null)
		{
			// Created lazily on the first call and kept for later ones.
			dialog = new PrefsDialog(this);

			Prefs.add("ContextMenu.Parameters.Dialog",    dialog);
		}
		// Reloading each time discards edits that were left by a cancelled showing.
		dialog.list.set( StringArray.parseFromString(JediPrefs.getProperty("ContextMenu.Parameters")) );

		//-- Show dialog
		if (!dialog.request())
			return;

		//-- user pushed ok, store values
		
		JediPrefs.putProperty("ContextMenu.Parameters", StringArray.toString(dialog.list.get()) );
		// Shown only after the OK path has written the new list.
		ObviLix.showMessage(JediPrefs.GRS("Message1"));
	}
	
   static final String [] getDefaultValues()
   {
      // Returns a fresh array on each call, so callers cannot alter one another's copy.
      return new String []
      {
			"String [] argv",
			"boolean bool",
			"String text",
			"int value",
			"Object object",
      }; 
   }
}
