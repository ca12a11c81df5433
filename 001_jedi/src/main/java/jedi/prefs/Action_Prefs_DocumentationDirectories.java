/*
 * Lets the user edit the list of documentation directories and then rebuilds the documentation
 * search index from that list. The action builds one PrefsDialog on first use, fills its list from
 * the DocumentationDirectories property, and on OK writes the list back and starts a
 * ProgressTracker around an IndexBuilder. IndexBuilder passes the directories to a FetchDoc that
 * writes to fetchdoc_index in the save directory. FetchDoc's progress callbacks update the message
 * and counter fields that the tracker reads through getCurrent and getCurrentText.
 */
package jedi.prefs;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jedi.Jedi;
import jedi.fetchdoc.FetchDoc;

import obvilix.AbstractRequester;
import obvilix.FileRequester;
import obvilix.ObviLix;
import obvilix.ProgressTask;
import obvilix.ProgressTracker;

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

public class Action_Prefs_DocumentationDirectories extends AbstractAction
{
  /**
   * Created on the first actionPerformed call and reused by every later call.
   */
  Action_Prefs_DocumentationDirectories.PrefsDialog dialog;
  
  public Action_Prefs_DocumentationDirectories()
  {
    super("jedi-prefs-documentation-directories");
    
    putValue(Action.SHORT_DESCRIPTION, JediPrefs.GRS("DocumentationDirectories.Description"));
    
    // Stores an empty list as the default only when the key is not already present, so getProperty
    // finds a value on first use.
    JediPrefs.putDefaultProperty("DocumentationDirectories", "");
  }
  public void actionPerformed(ActionEvent e)
  {
    if (dialog==null)
    {
      dialog = new Action_Prefs_DocumentationDirectories.PrefsDialog(this);
      Prefs.add("DocumentationDirectories.Dialog",dialog);
    }
    // The list is reloaded from the stored property each time the dialog opens, so edits followed
    // by Cancel are discarded.
    dialog.list.set(StringArray.parseFromString(JediPrefs.getProperty("DocumentationDirectories")));
    if (!dialog.request()) {return;}
    // The new list is stored before indexing starts, so it is kept even if the build later reports
    // errors.
    JediPrefs.putProperty("DocumentationDirectories", StringArray.toString(dialog.list.get()));
    // The index is rebuilt on every OK, even when the list has not changed.
    new ProgressTracker(
      JediPrefs.GRS("DocumentationDirectories.ProgressTitle"),
      JediPrefs.GRS("DocumentationDirectories.ProgressMessage"),
      new Action_Prefs_DocumentationDirectories.IndexBuilder(this,
      Jedi.getSaveDirectory()+File.separator+"fetchdoc_index",dialog.list.get())
    ).start();
  }
  static class PrefsDialog extends Dialog
  {
    private Action_Prefs_DocumentationDirectories owner;
    
    public PrefsDialog(Action_Prefs_DocumentationDirectories owner)
    {
      super(Jedi.getEditor(), JediPrefs.GRS("DocumentationDirectories.DialogTitle"));
      this.owner = owner;
      
      answer = false;
      
      buttons = new OkCancelButtons();
      list = new EditableListview();
      request = new MenuItem(JediPrefs.GRS("Requester"));
      
      requester = new FileRequester();
      requester.setDirectoriesOnly(true);
      
      buttons.setShowSeparator(false);
      buttons.addHelpButton("prefs_documentation_directories");
      // Index 0 from the button bar means OK; every other index is treated as cancel.
      buttons.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e) { if (buttons.get()==0) ok();else cancel(); }});
      
      YFramePanel main = new YFramePanel();
      main.add(createOptionPanel());
      main.addStrut();
      main.add(buttons);
      
      list.add(request);
      
      request.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e)
      {
        // Only an OK result from the directory-only requester adds the chosen path; duplicates are
        // not checked here.
        if (requester.request()!=AbstractRequester.OK) {return;}
        list.addItem(requester.getFile().toString());
      }});
      
      setContentPane(main);
      pack();
    }
    
    OkCancelButtons buttons;
    
    void cancel()
    {
      answer = false;
      setVisible(false);
    }
    FileRequester requester;
    EditableListview list;
    MenuItem request;
    private Panel createOptionPanel()
    {
      Panel opt = new Panel(new GridBagLayout());
      opt.setBorder(javax.swing.BorderFactory.createTitledBorder(JediPrefs.GRS("DocumentationDirectories.BorderTitle")));
      
      GridBagConstraints c = new swing.addon.GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(Prefs.getObjectSpace(),Prefs.getObjectSpace(),Prefs.getObjectSpace(),Prefs.getObjectSpace());
      
      c.gridx = 0;      c.gridy = 0;
      c.gridwidth = 1;  c.gridheight = 1;
      c.weightx = 1.0;  c.weighty = 1.0;            opt.add(list,c);
      
      return opt;
    }
    boolean answer;
    void ok()
    {
      answer = true;
      setVisible(false);
    }
    /**
     * answer is cleared before the dialog is shown, so the result is true only if ok() ran;
     * cancel() or any other close gives false.
     */
    public boolean request()
    {
      answer = false;
      setVisible(true);
      return answer;
    }
  }
  /**
   * Adapts FetchDoc's callbacks to the ProgressTask interface: progress() rewrites message and
   * advances current, and the tracker reads both through the getters.
   */
  static class IndexBuilder extends ProgressTask
  {
    public IndexBuilder(Action_Prefs_DocumentationDirectories owner, String index, String[] files)
    {
      this.owner = owner;
      message = "-";
      
      fetchDoc = new FetchDoc(index)
      {
        // Only the three listed codes produce a message for the user; any other code is ignored.
        protected void error(int code, String file)
        {
          if (code==FetchDoc.NO_HITS_ERROR)       ObviLix.showError(JediPrefs.GRS("DocumentationDirectories.Error1", file));
          else if (code==FetchDoc.NO_MORE_HITS)   ObviLix.showError(JediPrefs.GRS("DocumentationDirectories.Error2", file));
          else if (code==FetchDoc.NO_DOC_DIRECTORY) ObviLix.showError(JediPrefs.GRS("DocumentationDirectories.Error3", file));
        }
        
        public void progress(int action, String data)
        {
          if (action==FetchDoc.START_BUILD)   {message = "-";return;}
          // Remembers the directory being scanned so that the following SCAN_FILE messages can
          // show full paths, and adds 10 to the counter per directory.
          if (action==FetchDoc.SCAN_PATH)     {message = JediPrefs.GRS("DocumentationDirectories.Message1", data);IndexBuilder.this.path = data;IndexBuilder.this.current += 10;return;}
          if (action==FetchDoc.SCAN_FILE)     {message = JediPrefs.GRS("DocumentationDirectories.Message2", IndexBuilder.this.path+File.separator+data);return;}
          if (action==FetchDoc.WRITE_INDEX)   {message = JediPrefs.GRS("DocumentationDirectories.Message3"); return;}
          if (action==FetchDoc.WRITE_FILE)    {message = JediPrefs.GRS("DocumentationDirectories.Message4"); IndexBuilder.this.current += 1; return;}
        }
      };
      this.files = files;
    }
    private Action_Prefs_DocumentationDirectories owner;
    FetchDoc fetchDoc;
    String message;
    String[] files;
    int current;
    String path;
    public void generateIndex(String[] dirs)
    {
      Vector vec = new Vector(dirs.length);
      for (int i=0;i<dirs.length;i++) vec.addElement(dirs[i]);
      fetchDoc.generateIndex(vec);
    }
    public int getCurrent()
    {
      return current;
    }
    public String getCurrentText()
    {
      return message;
    }
    public int getMaximum()
    {
      // The range grows by 10 per directory to match the SCAN_PATH step; for example, three
      // directories give 0 to 267, with scanning covering 30 units and each WRITE_FILE adding 1.
      return 237 + files.length*10;
    }
    public int getMinimum()
    {
      return 0;
    }
    public void run()
    {
      // Waits 100 ms before building; an interrupt only ends the wait early.
      try {Thread.sleep(100);}catch (InterruptedException ie) {;}
      // Copies the directory array into a Vector, the type that FetchDoc.generateIndex accepts,
      // exactly as generateIndex(String[]) does.
      Vector x = new Vector(files.length);
      for (int i=0;i<files.length;i++) x.addElement(files[i]);
      fetchDoc.generateIndex(x);
    }
  }
}
