/*
 * Opens a print frame for the editor's current class and method, beeping when both are absent. One
 * PrintFrame is built on first use and reused; it receives both values, either of which may be
 * null.
 */
package jedi.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jedi.Jedi;
import jedi.ds.Method;

public class Action_Print extends AbstractAction
{
  PrintFrame frame;


  public Action_Print()
  {
    super("print");
    putValue(Action.SHORT_DESCRIPTION, EditorFrame.GRS("Action_Print.Description"));
  }


  public void actionPerformed(ActionEvent a)
  {
    jedi.ds.Class cl = Jedi.getEditor().getCurrentClass();
    Method me = Jedi.getEditor().getCurrentMethod();

    if ((me == null) && (cl == null))
    {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (frame == null)
    {
      frame = new PrintFrame();
    }

    frame.setClass(cl);
    frame.setMethod(me);
    frame.setVisible(true);
  }
}
