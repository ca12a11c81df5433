/*
 * Editor action that inserts one "]" at the caret of the focused text component; super gives the
 * action the name insert-char-].
 */
package swing.addon;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
*  Inserts a "]" at the caret position of the focused text component.
**/
class InsertRightBracket extends TextAction
{  private final static boolean DEBUG = false;

   public InsertRightBracket()
   {  super("insert-char-]");
      putValue(SHORT_DESCRIPTION, "Insert a \"]\"");
   }

   public void actionPerformed(ActionEvent e)
   {
      try
      {  JTextComponent c = super.getFocusedComponent();
         // Inserts without replacing any selection; a null component or bad offset is caught and
         // printed to GUISystem.err, which shows that window.
         c.getDocument().insertString(c.getCaretPosition(), "]", null);
      }
      catch (Exception exc)
      {  GUISystem.err.println(exc);
      }
   }
}
