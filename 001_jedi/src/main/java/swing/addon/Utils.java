package swing.addon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import swing.addon.util.FileAccess;

/**
*  Static helpers for windows and popup menus.
**/
public final class Utils
{
   private Utils()
   {
   }

   /**
   *  Add a menu item for every item. The item's label is prefix + item + suffix,
   *  its action command is the item itself. Prefix and suffix may be null.
   */
   public static void addMenuItemsFrom(String[] items, String prefix, String suffix,
                                       PopupMenu menu, ActionListener listener)
   {
      for (int i = 0; i < items.length; i++)
      {
         MenuItem item = new MenuItem((prefix == null ? "" : prefix) + items[i] +
                                      (suffix == null ? "" : suffix));
         item.setActionCommand(items[i]);
         item.addActionListener(listener);
         menu.add(item);
      }
   }

   /**
   *  Like {@code addMenuItemsFrom}, with one item for every line of the file.
   *  A file that cannot be read is reported to {@code GUISystem.err}.
   */
   public static void addMenuItemsFromFile(String file, String prefix, String suffix,
                                           PopupMenu menu, ActionListener listener)
   {
      Vector lines = new Vector();
      try
      {
         FileAccess fa = new FileAccess(file);
         String line;
         while ((line = fa.readLine()) != null)
            lines.addElement(line);
         fa.close();
      }
      catch (IOException e)
      {
         GUISystem.err.println(e);
      }
      String[] items = new String[lines.size()];
      lines.copyInto(items);
      addMenuItemsFrom(items, prefix, suffix, menu, listener);
   }

   /**
   *  Position the window in the middle of the reference window.
   */
   public static void centerOn(Window reference, Window window)
   {
      Dimension r = reference.getSize();
      Dimension w = window.getSize();
      window.setLocation(reference.getX() + (r.width - w.width) / 2,
                         reference.getY() + (r.height - w.height) / 2);
   }

   /**
   *  Create a popup menu that opens on the component with the platform's popup trigger.
   */
   public static PopupMenu createPopupMenu(JComponent component, String label)
   {
      PopupMenu menu = new PopupMenu(label);
      component.addMouseListener(createMouseListenerForPopupMenu(component, menu));
      return menu;
   }

   public static MouseListener createMouseListenerForPopupMenu(final JComponent component,
                                                               final PopupMenu menu)
   {
      return new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {  mouseReleased(e);
         }
         public void mouseReleased(MouseEvent e)
         {
            if (e.isPopupTrigger())
               menu.show(component, e.getX(), e.getY());
         }
      };
   }

   /**
   *  Return the frame that holds the component, or null.
   */
   public static JFrame getFrame(Component component)
   {
      return (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, component);
   }

   /**
   *  Show the wait cursor on the window while it is busy, the normal cursor otherwise.
   */
   public static void setBusy(Window window, boolean busy)
   {
      window.setCursor(busy ? Prefs.getWaitCursor() : Prefs.getNormalCursor());
   }
}
