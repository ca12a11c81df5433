/*
 * Edits the list of result types, from void to String, that is kept as one serialized string under
 * ContextMenu.ResultType. The constructor sets the defaults for that key. actionPerformed fills a
 * reused dialog from the stored value and shows it. It stores the edited list only when the dialog
 * answers OK.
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
 * Preferences menu: Context menu / Result type
 *
 */
public class Action_Prefs_ContextMenu_ResultType extends AbstractAction
{
	/** only needed, if user selects the menu item */
	PrefsDialog dialog;

	/** Dialog
	 */
	static class PrefsDialog extends Dialog
	{
		private Action_Prefs_ContextMenu_ResultType action;
		/**
		 * Written by ok() and cancel() and returned by request(). Only ok() sets it true.
		 */
		boolean answer;
		
		OkCancelButtons buttons;
        
        /**
         * Holds the entries while the dialog is open. actionPerformed fills it before showing and
         * reads it after OK.
         */
        EditableListview list = new EditableListview();
        
        MenuItem reset = new MenuItem(JediPrefs.GRS("Reset"));

		public PrefsDialog(Action_Prefs_ContextMenu_ResultType action)
		{
			super(Jedi.getEditor(), JediPrefs.GRS("ContextMenu.ResultType.DialogTitle"));

			this.action = action;

			answer = false;

			//-- create buttons

			buttons = new OkCancelButtons();
			buttons.setShowSeparator(false);
			buttons.addHelpButton("prefs_context_menu_result_type");

			// Button index 0 leads to ok(), and any other index leads to cancel().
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
                  // Removing all entries first means reset yields exactly the 11 defaults in
                  // order, not defaults added after the old entries. The preference stays
                  // unchanged until OK.
                  list.removeAllItems();

                  String[] strings = Action_Prefs_ContextMenu_ResultType.getDefaultValues();
                  
                  for (int i=0; i<strings.length; i++)
                     list.addItem(strings[i]);
               }
            });

			setContentPane(contentPanel);
			// Sizes the dialog from the content pane, so it runs after setContentPane.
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
       * Places the list in a single cell with fill BOTH and weights 1.0, so it takes all extra
       * space. Prefs.getObjectSpace() is used as every margin.
       */
      private Panel createOptionPanel()
      {
         Panel panel = new Panel(new GridBagLayout());
         panel.setBorder(BorderFactory.createTitledBorder(JediPrefs.GRS("ContextMenu.ResultType.BorderTitle")));
         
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
		 * Depends on setVisible(true) returning only once ok() or cancel() has hidden the dialog,
		 * because answer is read immediately after it.
		 */
		public boolean request()
		{
			answer = false;
         
			setVisible(true);

			return answer;
		}
	} // PrefsDialog

	public Action_Prefs_ContextMenu_ResultType()
	{
		super("jedi-prefs-context-menu-result-type");
		putValue(Action.SHORT_DESCRIPTION, JediPrefs.GRS("ContextMenu.ResultType.Description"));
		// Registers the serialized defaults for the same key that actionPerformed reads and
		// overwrites.
		JediPrefs.putDefaultProperty("ContextMenu.ResultType", StringArray.toString(getDefaultValues()));
	}

	public void actionPerformed(ActionEvent event)
	{
		//-- create dialog

		if (dialog == null)
		{
			// Built once, on first use, and then reused.
			dialog = new PrefsDialog(this);

			Prefs.add("ContextMenu.ResultType.Dialog",    dialog);
		}
		// A fresh load on each call means cancelled edits are not shown again.
		dialog.list.set( StringArray.parseFromString(JediPrefs.getProperty("ContextMenu.ResultType")) );

		//-- Show dialog
		if (!dialog.request())
			return;

		//-- user pushed ok, store values
		
		JediPrefs.putProperty("ContextMenu.ResultType", StringArray.toString(dialog.list.get()) );
		// Runs only on the OK path, after the list has been saved.
		ObviLix.showMessage(JediPrefs.GRS("Message1"));
	}
	
   static final String [] getDefaultValues()
   {
      // A new array each call keeps callers from sharing and modifying one copy.
      return new String []
      {
			"void",
			"boolean",
			"byte",
			"char",
			"double",
			"float",
			"int",
			"long",
			"short",
			"Object",
			"String",
      }; 
   }
}
