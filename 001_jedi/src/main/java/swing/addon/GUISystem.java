package swing.addon;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
*  Configure the software's text console: Text output, error dialogs,
*  stack traces ...
**/
public final class GUISystem
{
   private final static boolean DEBUG = false;

   public Object userData;

   /**
   *  Message window; can be used to write debugging output to.
   *
   *  @see  #out
   *  @see  #err
   */
   public final static class MessageWindow extends JFrame
   {
      JList list;
      DefaultListModel model;

      public MessageWindow(String title)
      {
         super(title);
         list = new JList(model = new DefaultListModel());
         list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         getContentPane().add(new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
         pack();
      }
      public void println(String str)
      {
         // A null string prints as an empty line. Tabs become single spaces.
         if (str == null) str = "";
         model.addElement(str.replace('\t', ' '));
         // Every line makes the window visible, then selects the newest line and scrolls it into
         // view.
         setVisible(true);
         int n = model.getSize()-1;
         list.setSelectedIndex(n);
         list.ensureIndexIsVisible(n);
      }
      public void println(int i)
      {
         println(String.valueOf(i));
      }
      public void println(boolean bo)
      {
         println(String.valueOf(bo));
      }
      public void println(Object obj)
      {
         println(obj.toString());
      }
      public void println(Throwable t)
      {
         println(t.toString());
         // The window shows only the toString() text; the full stack trace goes to System.err.
         t.printStackTrace(System.err);
      }
   }

   private GUISystem()  // no need this class to be instantiated (i.e. all methods are 'static')
   {
   }

   /**
   *  The standard messages window.
   *
   *  @see  #err
   *  @see  #debug
   */
   public static MessageWindow out = new MessageWindow("Standard OUT");

   /**
   *  The error messages window. It becomes visible when a message is
   *  printed to it.
   *
   *  @see  #out
   *  @see  #debug
   */
   public static MessageWindow err = new MessageWindow("Standard ERROR");

   /**
   *  This window is used for outputting debugging information during
   *  program development.
   *
   *  @see  #out
   *  @see  #err
   */
   public static MessageWindow debug = new MessageWindow("Standard DEBUG");

   /*
   *  Register the three MessageWindows with Prefs.
   */
   static
   {  Prefs.add("GUISystem.out", out);
      // Static initialisers run in textual order, so the three windows already exist when they are
      // registered.
      Prefs.add("GUISystem.err", err);
      Prefs.add("GUISystem.debug", debug);
   }

}
