/*
 * Editor action that inserts one "{" at the caret of the focused text component; super gives the
 * action the name insert-char-{.
 */
package swing.addon;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
*  Inserts a "{" at the caret position of the focused text component.
**/
class InsertLeftBrace extends TextAction
{  private final static boolean DEBUG = false;

   public InsertLeftBrace()
   {  super("insert-char-{");
      putValue(SHORT_DESCRIPTION, "Insert a \"{\"");
   }

   public void actionPerformed(ActionEvent e)
   {  try
      {  JTextComponent c = super.getFocusedComponent();
         // A selection is left in place, not replaced; any exception, such as a null focused
         // component, goes to GUISystem.err, making it visible.
         c.getDocument().insertString(c.getCaretPosition(), "{", null);
      }
      catch (Exception exc)
      {  GUISystem.err.println(exc);
      }
   }
}
