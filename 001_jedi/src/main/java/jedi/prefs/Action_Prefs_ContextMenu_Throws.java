/*
 * Edits the list of exception class names offered for throws, stored as one serialized string
 * under ContextMenu.Throws. The constructor registers the default names for that key. On each menu
 * action a dialog, created once, is filled from the stored value and shown. The result is written
 * back only when OK was pressed.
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
 * Preferences menu: Context menu / Throws
 *
 */
public class Action_Prefs_ContextMenu_Throws extends AbstractAction
{
	/** only needed, if user selects the menu item */
	PrefsDialog dialog;

	/** Dialog
	 */
	static class PrefsDialog extends Dialog
	{
		private Action_Prefs_ContextMenu_Throws action;
		/**
		 * Becomes true only through ok(). cancel() and request() set it back to false.
		 */
		boolean answer;
		
		OkCancelButtons buttons;
        
        /**
         * Filled from ContextMenu.Throws before each showing and serialized back after OK.
         */
        EditableListview list = new EditableListview();
        
        MenuItem reset = new MenuItem(JediPrefs.GRS("Reset"));

		public PrefsDialog(Action_Prefs_ContextMenu_Throws action)
		{
			super(Jedi.getEditor(), JediPrefs.GRS("ContextMenu.Throws.DialogTitle"));

			this.action = action;

			answer = false;

			//-- create buttons

			buttons = new OkCancelButtons();
			buttons.setShowSeparator(false);
			buttons.addHelpButton("prefs_context_menu_throws");

			// Only index 0 counts as OK, and every other index runs cancel().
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
                  // Clearing first makes reset yield exactly the 7 default exceptions in declared
                  // order. They are stored only if OK is pressed afterwards.
                  list.removeAllItems();

                  String[] strings = Action_Prefs_ContextMenu_Throws.getDefaultValues();
                  
                  for (int i=0; i<strings.length; i++)
                     list.addItem(strings[i]);
               }
            });

			setContentPane(contentPanel);
			// Needs the content pane set above, because it packs the dialog around that content.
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
       * The list fills a single grid cell with fill BOTH and weights 1.0, so it takes all extra
       * space. Prefs.getObjectSpace() is the margin on each side.
       */
      private Panel createOptionPanel()
      {
         Panel panel = new Panel(new GridBagLayout());
         panel.setBorder(BorderFactory.createTitledBorder(JediPrefs.GRS("ContextMenu.Throws.BorderTitle")));
         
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
		 * answer is read right after setVisible(true), so the result holds only if that call
		 * returns after ok() or cancel() has hidden the dialog.
		 */
		public boolean request()
		{
			answer = false;
         
			setVisible(true);

			return answer;
		}
	} // PrefsDialog

	public Action_Prefs_ContextMenu_Throws()
	{
		super("jedi-prefs-context-menu-throws");
		putValue(Action.SHORT_DESCRIPTION, JediPrefs.GRS("ContextMenu.Throws.Description"));
		// Registers the default names, serialized, for the key that actionPerformed reads and
		// overwrites.
		JediPrefs.putDefaultProperty("ContextMenu.Throws", StringArray.toString(getDefaultValues()));
	}

	public void actionPerformed(ActionEvent event)
	{
		//-- create dialog

		if (dialog == null)
		{
			// Created lazily and reused on later calls.
			dialog = new PrefsDialog(this);

			Prefs.add("ContextMenu.Throws.Dialog", dialog);
		}
		// Reloads on each call, dropping edits that were left by a cancelled showing.
		dialog.list.set( StringArray.parseFromString(JediPrefs.getProperty("ContextMenu.Throws")) );

		//-- Show dialog
		if (!dialog.request())
			return;

		//-- user pushed ok, store values
		
		JediPrefs.putProperty("ContextMenu.Throws", StringArray.toString(dialog.list.get()) );
		// Only reached after OK, once the new list is stored.
		ObviLix.showMessage(JediPrefs.GRS("Message1"));
	}
	
   static final String [] getDefaultValues()
   {
      // Builds a new array on each call, so no caller can change the defaults seen by another.
      return new String []
      {
			"java.awt.AWTException",
			"java.awt.datatransfer.UnsupportedFlavorException",
			"java.io.FileNotFoundException",
			"java.io.IOException",
			"java.net.MalformedURLException",
			"java.net.UnknownHostException",
			"java.sql.SQLException",
      }; 
   }
}
