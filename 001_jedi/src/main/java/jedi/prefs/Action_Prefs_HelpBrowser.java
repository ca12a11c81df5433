/*
 * Chooses how help pages are shown: in the built-in browser or through an external command with
 * arguments. The action registers defaults, creates one PrefsDialog on first use, and loads the
 * three HelpBrowser properties into its controls. On OK it writes them back and installs
 * JediPrefs.getHelpBrowser() as the Frame default. Inside the dialog, the combo box selection
 * decides whether the command and argument fields can be edited.
 */
package jedi.prefs;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jedi.Jedi;

import swing.addon.ComboBox;
import swing.addon.Dialog;
import swing.addon.FileString;
import swing.addon.Frame;
import swing.addon.GridBagLayout;
import swing.addon.Insets;
import swing.addon.Label;
import swing.addon.OkCancelButtons;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.TextField;
import swing.addon.YFramePanel;

public class Action_Prefs_HelpBrowser extends AbstractAction
{
  Action_Prefs_HelpBrowser.PrefsDialog dialog;
  
  public Action_Prefs_HelpBrowser()
  {
    super("jedi-prefs-help-browser");
    
    putValue(Action.SHORT_DESCRIPTION, JediPrefs.GRS("HelpBrowser.Description"));
    
    // External is stored as the combo index, 0 for internal and 1 for external, matching the item
    // order built in PrefsDialog; each default applies only when its key is not yet stored.
    JediPrefs.putDefaultProperty("HelpBrowser.External", "0");
    JediPrefs.putDefaultProperty("HelpBrowser.Command", "kdehelp");
    // The default arguments are a quoted {0} placeholder, which getHelpBrowser passes unchanged to
    // ExternalHelpBrowser together with the command.
    JediPrefs.putDefaultProperty("HelpBrowser.Arguments", "\"{0}\"");
  }
  public void actionPerformed(ActionEvent e)
  {
    if (dialog==null)
    {
      dialog = new Action_Prefs_HelpBrowser.PrefsDialog(this);
      Prefs.add("HelpBrowser.Dialog",dialog);
    }
    // Turns the stored text back into a selection, so the stored value must parse as an integer
    // index.
    dialog.intext.setSelectedIndex(Integer.parseInt(JediPrefs.getProperty("HelpBrowser.External")));
    dialog.command.setFile(JediPrefs.getProperty("HelpBrowser.Command"));
    dialog.arguments.setText(JediPrefs.getProperty("HelpBrowser.Arguments"));
    if (!dialog.request())
    {
      return;
    }
    JediPrefs.putProperty("HelpBrowser.External", String.valueOf(dialog.intext.getSelectedIndex()));
    JediPrefs.putProperty("HelpBrowser.Command", dialog.command.getText());
    JediPrefs.putProperty("HelpBrowser.Arguments", dialog.arguments.getText());
    // Applies the choice immediately: getHelpBrowser returns a new ExternalHelpBrowser when
    // External is "1", and otherwise the single cached JediHelpBrowser.
    Frame.setDefaultHelpBrowser(JediPrefs.getHelpBrowser());
  }
  static class PrefsDialog extends Dialog
  {
    private Action_Prefs_HelpBrowser owner;
    
    public PrefsDialog(Action_Prefs_HelpBrowser owner)
    {
      super(Jedi.getEditor(), JediPrefs.GRS("HelpBrowser.DialogTitle"));
      this.owner = owner;
      
      answer = false;
      
      buttons = new OkCancelButtons();
      intext = new ComboBox(new String[]{JediPrefs.GRS("HelpBrowser.Internal"),JediPrefs.GRS("HelpBrowser.External")});
      command = new FileString("");
      arguments = new TextField("");
      
      buttons.setShowSeparator(false);
      buttons.addHelpButton("prefs_help_browser");
      // Index 0 from the button bar is OK; every other index cancels.
      buttons.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e) { if (buttons.get()==0) ok();else cancel(); }});
      // Each selection change re-evaluates which text fields can be edited.
      intext.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e)   { setDisabledOrEnabled(); }});
      
      YFramePanel main = new YFramePanel();
      main.add(createOptionPanel());
      main.addStrut();
      main.add(buttons);
      
      setContentPane(main);
      pack();
    }
    
    OkCancelButtons buttons;
    FileString command;
    ComboBox intext;
    TextField arguments;
    
    void cancel()
    {
      answer = false;
      setVisible(false);
    }
    private Panel createOptionPanel()
    {
      Panel opt = new Panel(new GridBagLayout());
      opt.setBorder(javax.swing.BorderFactory.createTitledBorder(JediPrefs.GRS("HelpBrowser.BorderTitle")));
      
      GridBagConstraints c = new swing.addon.GridBagConstraints();
      // Fields stretch only horizontally; every weighty is 0, so rows keep their natural height.
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(Prefs.getObjectSpace(),Prefs.getObjectSpace(),Prefs.getObjectSpace(),Prefs.getObjectSpace());
      
      // The combo spans all four columns of row 0; below it, labels sit in column 0 with no weight
      // and fields span columns 1 to 3 with weight 1, so extra width goes to the fields.
      c.gridx = 0;                      c.gridy = 0;
      c.gridwidth = 4;                  c.gridheight = 1;
      c.weightx = 1.0;                  c.weighty = 0.0;opt.add(intext,c);
      
      c.gridx = 0;                      c.gridy = 1;
      c.gridwidth = 1;                  c.gridheight = 1;
      c.weightx = 0.0;                  c.weighty = 0.0;opt.add(new Label(JediPrefs.GRS("HelpBrowser.Command"), Label.LEFT),c);
      
      c.gridx = 1;                      c.gridy = 1;
      c.gridwidth = 3;                  c.gridheight = 1;
      c.weightx = 1.0;                  c.weighty = 0.0;opt.add(command,c);
      
      c.gridx = 0;                      c.gridy = 2;
      c.gridwidth = 1;                  c.gridheight = 1;
      c.weightx = 0.0;                  c.weighty = 0.0;opt.add(new Label(JediPrefs.GRS("HelpBrowser.Arguments"), Label.LEFT),c);
      
      c.gridx = 1;                      c.gridy = 2;
      c.gridwidth = 3;                  c.gridheight = 1;
      c.weightx = 1.0;                  c.weighty = 0.0;opt.add(arguments,c);
      
      return opt;
    }
    boolean answer;
    void ok()
    {
      answer = true;
      setVisible(false);
    }
    /**
     * answer is reset first, so only ok() makes this return true.
     */
    public boolean request()
    {
      answer = false;
      setVisible(true);
      return answer;
    }
    void setDisabledOrEnabled()
    {
      // Command and arguments can be edited only for index 1, the external choice; the internal
      // browser path in getHelpBrowser reads neither.
      boolean state = intext.getSelectedIndex()==1;
      command.setEnabled(state);
      arguments.setEnabled(state);
    }
  }
}
