package swing.addon;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obvilix.AbstractRequester;
import obvilix.FontRequester;

/**
*  User component to let the user select a font. A button is shown and the font-name is displayed
*  using the currently selected font. When the user clicks on the button, a font-requester window
*  opens.
**/
public class FontSelector extends JButton implements ActionListener
{  private final static boolean DEBUG = false;

   public Object userData;

   Frame               parent;
   FontRequester       fontRequester;
   /**
    * Field initialisers run after the super-constructor. Until then this is still null, which
    * addChangeListener checks for.
    */
   Vector              changeListeners = new Vector();

   /**
   *  Constructor
   *
   *  @param  frame  The frame which is the parent component for the font-requester window.
   *  @param  font   The initial font settings.
   */
   public FontSelector(Frame frame, Font font)
   {  super(" ");

      this.parent = frame;
      fontRequester = new FontRequester(font);
      fontRequester.setParentComponent(this);
      this.setFont(font);
      // The button label shows the font description, drawn in that font itself.
      this.setText(fontRequester.getFontAsString());
      this.setAlignmentX(0.5f);
      this.setAlignmentY(0.5f);
      this.setRequestFocusEnabled(false);

      // The button listens to itself: a click opens the font requester.
      addActionListener(this);
   }

   public void actionPerformed(ActionEvent e)
   {
      fontRequester.setParentComponent(null);
      if (fontRequester.request(parent) != AbstractRequester.OK) return;
      // Reached only when the user confirmed. On cancel the font is kept and no listener is
      // called.
      setFont(fontRequester.getFont());
      setText(fontRequester.getFontAsString());
      Enumeration enm = changeListeners.elements();
      while (enm.hasMoreElements())
         ((ChangeListener)enm.nextElement()).stateChanged(new ChangeEvent(this));
   }

   /**
   *  Add a change listener. A {@code ChangeEvent} is broadcast to all listeners when
   *  the user selects a new font.
   *
   *  @param  listener  An object implementing the ChangeListener interface.
   */
   public void addChangeListener(ChangeListener listener)
   {  if (changeListeners == null)  // can be called in the super-constructor!
      {  super.addChangeListener(listener);
         return;
      }
      // Only listeners added after construction get font-change events. Any added during the
      // super-constructor went to JButton's own list instead.
      changeListeners.addElement(listener);
   }

   /**
   *   Returns the currently selected font.
   */
   public Font get()
   {  return fontRequester.getFont();
   }

   /**
   *  Set a new font. This will change the default setting and change the
   *  button's font as well.
   */
   public void set(Font font)
   {
      // Changing the font here does not notify change listeners.
      setFont(font);
      fontRequester.setFont(font);
      setText(fontRequester.getFontAsString());
   }
}
