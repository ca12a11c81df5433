package swing.addon;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
*  Shows an icon centered inside an etched border.
**/
public class ImageViewer extends JComponent
{
   private final static boolean DEBUG = false;

   Icon icon;

   /**
   *  Constructor
   */
   public ImageViewer()
   {  setBorder(BorderFactory.createEtchedBorder());
   }

   /**
   *  Return 200 by 200 dimension.
   */
   public Dimension getMaximumSize()
   {  return new Dimension(200, 200);
   }

   /**
   *  Return 200 by 200 dimension.
   */
   public Dimension getMinimumSize()
   {  return new Dimension(200, 200);
   }

   /**
   *  Return 200 by 200 dimension.
   */
   public Dimension getPreferredSize()
   {  return new Dimension(200, 200);
   }

   /**
   *  Paint the image centered in the component.
   */
   public void paint(Graphics g)
   {
      try
      {
         Dimension dim = getSize();
         // Old content is cleared before the border is painted.
         g.clearRect(0, 0, dim.width-1, dim.height-1);
         super.paint(g);
         if (icon == null) return;  // nothing to do!

         // get the top-left position of the centered icon
         int x = (dim.width-icon.getIconWidth()) / 2;    // top-left x
         int y = (dim.height-icon.getIconHeight()) / 2;  // top-left y
         icon.paintIcon(this, g, x, y);
      }
      catch (Exception exc)  // print and ignore exceptions
      {
         // Painting errors are printed to System.out and not rethrown.
         exc.printStackTrace(System.out);
      }
   }

   /**
   *  Display the new image.
   */
   public void setImage(Icon icon)
   {  this.icon = icon;
      repaint();
   }
}
