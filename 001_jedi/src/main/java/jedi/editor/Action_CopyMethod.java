/*
 * Copies the editor's current method, constructor or static initializer into a class picked from a
 * package of the project. actionPerformed checks that there is a current method, builds one
 * CopyDialog on first use, registers it with Prefs, and calls request() on it. request() fills the
 * package and class combos, prefills the method name and enables the name field only for plain
 * methods. After an accepted dialog with a class selected, the chosen package and class are made
 * current and the editor creates a constructor, initializer or renamed method copy to match the
 * original's type.
 */
package jedi.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;

import jedi.Jedi;
import jedi.ds.Method;
import jedi.ds.Project;

import obvilix.StringCheckers;

import swing.addon.ComboBox;
import swing.addon.Dialog;
import swing.addon.Label;
import swing.addon.OkCancelButtons;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.TextField;
import swing.addon.YFramePanel;

public class Action_CopyMethod extends AbstractAction
{
  CopyDialog dialog;


  public Action_CopyMethod()
  {
    super("jedi-copy-method");
    putValue(Action.SHORT_DESCRIPTION, EditorFrame.GRS("Action_CopyMethod.Description"));
  }


  public void actionPerformed(ActionEvent a)
  {
    Method oldMethod = Jedi.getEditor().getCurrentMethod();

    // Without a current method there is nothing to copy, and request() would fail when reading its
    // name and type.
    if (oldMethod == null)
    {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (this.dialog == null)
    {
      this.dialog = new CopyDialog(this);
      Prefs.add("Editor.Action_CopyMethod.Dialog", this.dialog);
    }

    if (this.dialog.request() == false)
    {
      return;
    }

    // With no class selected the copy is abandoned with a beep, even though the dialog has already
    // closed through OK.
    if (this.dialog.getSelectedClass() == null)
    {
      this.dialog.getToolkit().beep();
      return;
    }

    // Package is set before class, and both become current before any make call runs.
    Jedi.getEditor().setPackage(this.dialog.getSelectedPackage());
    Jedi.getEditor().setClass(this.dialog.getSelectedClass());

    // -- type 2: constructor, type 3: initializer --
    if (oldMethod.getType() == Method.CONSTRUCTOR)
    {
      Jedi.getEditor().makeNewConstructor(oldMethod);
    }
    else if (oldMethod.getType() == Method.STATIC_INITIALIZER)
    {
      Jedi.getEditor().makeNewInitializer(oldMethod);
    }
    else
    {
      // Only plain methods take the name typed in the dialog; editPrefs is then called on the
      // object that makeNewMethod returns.
      Jedi.getEditor().makeNewMethod(this.dialog.getMethodName(), oldMethod).editPrefs();
    }
  }


  // ===========================================================================


  static class CopyDialog extends Dialog
  {
    private Action_CopyMethod action;
    /**
     * Set true only by ok(), and reset by request() and cancel(); request() returns it.
     */
    boolean answer;
    /**
     * Keeps the package listener from calling setClassNames while request() refills the combos.
     */
    boolean events;


    OkCancelButtons buttons;
    ComboBox packages;
    ComboBox classes;

    TextField methodname;

    public CopyDialog(Action_CopyMethod a)
    {
      super(Jedi.getEditor(), EditorFrame.GRS("Action_CopyMethod.DialogTitle"));
      this.action = a;
      this.answer = false;
      this.events = false;

      // ---

      this.buttons = new OkCancelButtons();
      this.packages = new ComboBox();
      this.classes = new ComboBox();
      this.methodname = new TextField();

      // ---

      this.buttons.setShowSeparator(false);
      this.buttons.addHelpButton("copy_method");

      // ---

      this.packages.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent a)
          {
            if (events)
            {
              setClassNames();
            }
          }
        });

      this.buttons.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Index 0 counts as OK; any other index cancels.
            if (buttons.get() == 0)
            {
              ok();
            }
            else
            {
              cancel();
            }
          }
        });

      // The name field's action goes through the same ok() check as the OK button.
      this.methodname.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent a)
          {
            ok();
          }
        });

      // ---

      YFramePanel p = new YFramePanel();

      p.add(createOptionPanel());
      p.addStrut();
      p.add(this.buttons);

      setContentPane(p);
      pack();
    }

    void cancel()
    {
      this.answer = false;
      setVisible(false);
    }

    /**
     * Three rows of label and control (package, target class, method name); only the control
     * column widens.
     */
    private Panel createOptionPanel()
    {
      Panel p = new Panel(new GridBagLayout());
      p.setBorder(BorderFactory.createTitledBorder(EditorFrame.GRS("Action_CopyMethod.Title")));

      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace());

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      p.add(new Label(EditorFrame.GRS("Action_CopyMethod.Label1"), Label.LEFT), c);

      c.gridx = 1;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      p.add(this.packages, c);
      
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      p.add(new Label(EditorFrame.GRS("Action_CopyMethod.Label2"), Label.LEFT), c);

      c.gridx = 1;
      c.gridy = 1;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      p.add(this.classes, c);

      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      p.add(new Label(EditorFrame.GRS("Action_CopyMethod.Label3"), Label.LEFT), c);

      c.gridx = 1;
      c.gridy = 2;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      p.add(this.methodname, c);

      // ---

      return p;
    }

    public String getMethodName()
    {
      return this.methodname.getText();
    }

    public jedi.ds.Class getSelectedClass()
    {
      // This combo has no placeholder entry, so the item is either a class or null when nothing is
      // selected.
      return (jedi.ds.Class)this.classes.getSelectedItem();
    }

    public jedi.ds.Package getSelectedPackage()
    {
      return (jedi.ds.Package)this.packages.getSelectedItem();
    }

    void ok()
    {
      // Validation applies only while the field is enabled, so constructors and initializers,
      // whose names cannot be edited, are accepted as they stand.
      if ((this.methodname.isEnabled() == true) && (StringCheckers.getJavaIdentifierChecker().accept(this.methodname.getText()) == false))
      {
        getToolkit().beep();
        this.methodname.requestFocus();
        return;
      }

      this.answer = true;
      setVisible(false);
    }

    /**
     * Needs a current method, which actionPerformed checks; packages are filled before classes
     * because setClassNames reads the selected package.
     */
    public boolean request()
    {
      this.answer = false;
      this.events = false;

      // ---

      setPackageNames();
      setClassNames();

      // -- set methodname; only plain methods (type 1) can be renamed --
      this.methodname.setText(Jedi.getEditor().getCurrentMethod().getName());
      this.methodname.setEnabled(Jedi.getEditor().getCurrentMethod().getType() == Method.METHOD);

      // ---

      this.events = true;

      setVisible(true);

      return this.answer;
    }

    void setClassNames()
    {
      jedi.ds.Package pkg = getSelectedPackage();

      // Lists the selected package's classes, then preselects that package's last selected class.
      this.classes.setItems(pkg.getClasses());
      
      // -- set selected item --
      this.classes.setSelectedItem(pkg.getLastSelectedClass());
    }

    void setPackageNames()
    {
      Project proj = Jedi.getEditor().getProject();

      // -- set items --
      this.packages.setItems(proj.getPackages());

      // -- set selected item --
      this.packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
    }

    public void setVisible(boolean b)
    {
      // Focus is requested only for an enabled name field; for constructors and initializers the
      // dialog opens without moving focus there.
      if ((b == true) && (this.methodname.isEnabled() == true))
      {
        this.methodname.requestFocus();
      }
      super.setVisible(b);
    }
  }
}
