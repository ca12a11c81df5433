/*
 * Copies the editor's current package under a new name entered in a small dialog. actionPerformed
 * checks that there is a current package, builds one CopyDialog on first use, registers it with
 * Prefs and reuses it. It then calls request(), which prefills the current package name and shows
 * the dialog. Once ok() accepts the text as a Java package name, the editor's makeNewPackage
 * creates the copy from the old package.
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

import obvilix.StringCheckers;

import swing.addon.Dialog;
import swing.addon.Label;
import swing.addon.OkCancelButtons;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.TextField;
import swing.addon.YFramePanel;

public class Action_CopyPackage extends AbstractAction
{
  CopyDialog dialog;


  public Action_CopyPackage()
  {
    super("jedi-copy-package");
    putValue(Action.SHORT_DESCRIPTION, EditorFrame.GRS("Action_CopyPackage.Description"));
  }


  public void actionPerformed(ActionEvent a)
  {
    jedi.ds.Package oldPkg = Jedi.getEditor().getCurrentPackage();

    // Nothing to copy without a current package; this also guards request(), which reads that
    // package's name.
    if (oldPkg == null)
    {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (dialog == null)
    {
      dialog = new CopyDialog(this);
      Prefs.add("Editor.Action_CopyPackage.Dialog", dialog);
    }

    // False unless ok() accepted the name during this request.
    if (dialog.request() == false)
    {
      return;
    }

    Jedi.getEditor().makeNewPackage(dialog.getPackageName(), oldPkg);
  }


  // ===========================================================================


  static class CopyDialog extends Dialog
  {
    private Action_CopyPackage action;
    boolean answer;


    OkCancelButtons buttons;
    TextField packagename;

    public CopyDialog(Action_CopyPackage a)
    {
      super(Jedi.getEditor(), EditorFrame.GRS("Action_CopyPackage.DialogTitle"));
      this.action = a;
      this.answer = false;

      // ---

      this.buttons = new OkCancelButtons();
      this.packagename = new TextField();

      // ---

      this.buttons.setShowSeparator(false);
      this.buttons.addHelpButton("copy_package");

      // ---

      this.buttons.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Index 0 is OK; any other index cancels.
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

      // The name field's action runs the same check as the OK button.
      this.packagename.addActionListener(new ActionListener()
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

    private Panel createOptionPanel()
    {
      Panel p = new Panel(new GridBagLayout());
      p.setBorder(BorderFactory.createTitledBorder(EditorFrame.GRS("Action_CopyPackage.Title")));

      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace());

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      p.add(new Label(EditorFrame.GRS("Action_CopyPackage.Label1"), Label.LEFT), c);

      c.gridx = 1;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      p.add(this.packagename, c);

      // ---

      return p;
    }

    public String getPackageName()
    {
      return this.packagename.getText();
    }

    void ok()
    {
      // The text is checked as a package name, not as a single identifier; a rejected name beeps,
      // refocuses the field and keeps the dialog open with answer still false.
      if (StringCheckers.getJavaPackageChecker().accept(this.packagename.getText()) == false)
      {
        getToolkit().beep();
        this.packagename.requestFocus();
        return;
      }

      this.answer = true;
      setVisible(false);
    }

    /**
     * Resets answer, prefills the current package name and shows the dialog; the result reflects
     * whichever of ok() or cancel() hid it.
     */
    public boolean request()
    {
      this.answer = false;

      // ---

      // -- set packagename --
      this.packagename.setText(Jedi.getEditor().getCurrentPackage().getName());

      // ---

      setVisible(true);

      return this.answer;
    }

    public void setVisible(boolean b)
    {
      if (b == true)
      {
        // Focus goes to the name field whenever the dialog is shown.
        this.packagename.requestFocus();
      }
      super.setVisible(b);
    }
  }
}
