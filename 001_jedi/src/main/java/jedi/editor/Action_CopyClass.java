/*
 * Copies the editor's current class or interface under a new name, optionally nested inside
 * another class of a chosen package. actionPerformed checks that there is a current class, builds
 * one CopyDialog on first use, registers it with Prefs, and reuses it afterwards. It then calls
 * request(), which fills the package and class combos from the project, prefills the simple class
 * name and shows the dialog. Once ok() accepts the name, the chosen package is made current and
 * the editor creates the copy; any other way of hiding the dialog leaves the editor untouched.
 */
package jedi.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;

import jedi.Jedi;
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

public class Action_CopyClass extends AbstractAction
{
  /**
   * Built on first use and kept for later invocations, so the layout and the Prefs registration
   * happen only once.
   */
  CopyDialog dialog;


  public Action_CopyClass()
  {
    super("jedi-copy-class");
    putValue(Action.SHORT_DESCRIPTION, EditorFrame.GRS("Action_CopyClass.Description"));
  }


  public void actionPerformed(ActionEvent a)
  {
    jedi.ds.Class oldClass = Jedi.getEditor().getCurrentClass();

    // Without a current class there is nothing to copy; returning here also keeps request() from
    // reading the name of a null class.
    if (oldClass == null)
    {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (dialog == null)
    {
      dialog = new CopyDialog(this);
      Prefs.add("Editor.Action_CopyClass.Dialog", dialog);
    }

    // False means cancel or any hide without an accepted name, because request() resets answer to
    // false and only ok() sets it true.
    if (dialog.request() == false)
    {
      return;
    }

    // The target package becomes current before makeNewInterface or makeNewClass runs.
    Jedi.getEditor().setPackage(dialog.getSelectedPackage());

    String name  = dialog.getClassName();

    // A non-null class means the user picked an enclosing class instead of the "---" entry; e.g.
    // enclosing class Outer and name Copy give "Outer.Copy".
    if (dialog.getSelectedClass() != null)
    {
      name = dialog.getSelectedClass().getName() + "." + name;
    }

    // An interface is copied as an interface.
    if (oldClass.isInterface())
    {
      Jedi.getEditor().makeNewInterface(name, oldClass);
    }
    else
    {
      Jedi.getEditor().makeNewClass(name, oldClass);
    }
  }


  // ===========================================================================


  static class CopyDialog extends Dialog
  {
    private Action_CopyClass action;
    /**
     * Result of the last request: set true only by ok() after the name passes validation, and
     * reset by request() and cancel().
     */
    boolean answer;
    /**
     * Gates the package combo listener: false while request() refills both combos, so refilling
     * does not run setClassNames; true just before the dialog is shown.
     */
    boolean events;


    OkCancelButtons buttons;
    ComboBox packages;
    ComboBox classes;

    TextField classname;

    public CopyDialog(Action_CopyClass a)
    {
      super(Jedi.getEditor(), EditorFrame.GRS("Action_CopyClass.DialogTitle"));
      this.action = a;
      this.answer = false;
      this.events = false;

      // ---

      this.buttons = new OkCancelButtons();
      this.packages = new ComboBox();
      this.classes = new ComboBox();
      this.classname = new TextField();

      // ---

      this.buttons.setShowSeparator(false);
      this.buttons.addHelpButton("copy_class");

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
            // Button index 0 is taken as OK; every other index cancels.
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

      // The name field's own action runs the same validating ok() as the OK button.
      this.classname.addActionListener(new ActionListener()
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
     * Lays out three rows of label and control (package combo, enclosing-class combo, name field);
     * only the control column, with weightx 1.0, takes extra width.
     */
    private Panel createOptionPanel()
    {
      Panel p = new Panel(new GridBagLayout());
      p.setBorder(BorderFactory.createTitledBorder(EditorFrame.GRS("Action_CopyClass.Title")));

      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace());

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      p.add(new Label(EditorFrame.GRS("Action_CopyClass.Label1"), Label.LEFT), c);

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
      p.add(new Label(EditorFrame.GRS("Action_CopyClass.Label2"), Label.LEFT), c);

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
      p.add(new Label(EditorFrame.GRS("Action_CopyClass.Label3"), Label.LEFT), c);

      c.gridx = 1;
      c.gridy = 2;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      p.add(this.classname, c);

      // ---

      return p;
    }

    public String getClassName()
    {
      return this.classname.getText();
    }

    public jedi.ds.Class getSelectedClass()
    {
      // Index 0 is the "---" entry inserted by setClassNames, meaning the copy gets no enclosing
      // class.
      if (this.classes.getSelectedIndex() == 0)
      {
        // -- "---" selected --
        return null;
      }
      return (jedi.ds.Class)this.classes.getSelectedItem();
    }

    public jedi.ds.Package getSelectedPackage()
    {
      return (jedi.ds.Package)this.packages.getSelectedItem();
    }

    void ok()
    {
      // A rejected name beeps and refocuses the field, leaving answer false and the dialog open so
      // the user can correct it.
      if (StringCheckers.getJavaIdentifierChecker().accept(this.classname.getText()) == false)
      {
        getToolkit().beep();
        this.classname.requestFocus();
        return;
      }

      this.answer = true;
      setVisible(false);
    }

    /**
     * Expects the editor to have a current class, which actionPerformed checks first; the value
     * returned is whatever ok() or cancel() left in answer when the dialog was hidden.
     */
    public boolean request()
    {
      this.answer = false;
      this.events = false;

      // ---

      String classname = Jedi.getEditor().getCurrentClass().getName();

      // Only text after the last dot is kept, e.g. "Outer.Inner" gives "Inner" and "A.B.C" gives
      // "C".
      if (classname.indexOf(".") != -1)
      {
        classname = classname.substring(classname.lastIndexOf(".") + 1);
      }

      // Packages are filled first because setClassNames lists the classes of whichever package is
      // selected at that moment.
      setPackageNames();
      setClassNames();

      // -- set classname --
      this.classname.setText(classname);

      // ---

      this.events = true;

      setVisible(true);

      return this.answer;
    }

    void setClassNames()
    {
      jedi.ds.Package pkg = getSelectedPackage();

      // Expects a selected package; with none, pkg would be null here.
      Vector v = pkg.getClasses();

      // -- insert a placeholder entry for "no enclosing class" --
      v.insertElementAt(new String("---"), 0);

      this.classes.setItems(v);
      // Selecting index 0 resets the choice to "no enclosing class" each time the class list is
      // rebuilt, including after a package change.
      this.classes.setSelectedIndex(0);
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
      if (b == true)
      {
        // Focus goes to the name field each time the dialog is shown.
        this.classname.requestFocus();
      }
      super.setVisible(b);
    }
  }
}
