package swing.addon;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * JFrame that ignores window-manager close requests, counts busy calls and keeps a static list of
 * its visible instances.
 */
public class Frame extends JFrame
{
   private final static boolean DEBUG = false;

   public   Object userData;

   /*
    *  This counter is increased/decreased when 'setBusy(boolean)' is
    *  called. Utils.setBusy is called only when the counter becomes
    *  1 or 0.
    */
   private int     busyCounter;

   /**
    * Shared by all frames. A frame shown twice is listed twice, and each hide removes one entry.
    */
   private static final Vector visibleFrames = new Vector();  // contains all visible frames

   private boolean sizeflag = false;

   /**
   *  Constructor
   */
   public Frame(String caption)
   {
      super(caption);
      setLocation(10,10);

      /*
      *  Closing the window via the window manager does nothing.
      */
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      /*
      *  When the frame is deactivated, send a focus-lost event to the
      *  component that owns the focus.
      */
      addWindowListener(new WindowAdapter()
      {
         public void windowDeactivated(WindowEvent e)
         {
            Component c = getFocusOwner();  // for example: a textarea
            if (c == null) return;
            // Components that react to focus loss also see it when their window is deactivated.
            dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_LOST));
         }
      });
   }

   /**
    * Installs the bar as the JMenuBar and returns it unchanged.
    */
   public MenuBar add(MenuBar jMenuBar)
   {
      setJMenuBar(jMenuBar);
      return jMenuBar;
   }

   protected void beep()
   {  getToolkit().beep();
   }

   /**
   *  Position the frame on top of supplied frame.
   *  This method will call {@code Utils.centerOn(Frame frame1, Frame frame2)}.
   *
   *  @see  Utils#centerOn
   */
   public void centerOn(Frame parentFrame)
   {
      Utils.centerOn(parentFrame, this);
   }

   /**
   *  Close all frames that are visible.
   */
   public static void closeAllVisibleFrames()
   {
      // Ends only because setVisible(false) removes the frame from the list. An override that
      // skips this class's setVisible would loop forever.
      while (visibleFrames.size() > 0)
         ((Frame)visibleFrames.elementAt(0)).setVisible(false);
   }

   /**
   *  Mark the frame as busy via {@code Utils.setBusy}. Calls are counted; use
   *  {@code setBusy(false)} once for every {@code setBusy(true)} to end the busy state.
   */
   public void setBusy(boolean flag)
   {
      if (flag)
      {
         busyCounter++;
         // Nested busy calls switch the busy state on only at the first call.
         if (busyCounter == 1)
            Utils.setBusy(this, true);
      }
      else if (!flag)
      {
         busyCounter--;
         // Only the matching last call switches it off. An extra setBusy(false) makes the counter
         // negative, and later setBusy(true) calls then do not reach 1 until it is back at 0.
         if (busyCounter == 0)
            Utils.setBusy(this, false);
      }
   }

   public static void setDefaultHelpBrowser(HelpBrowser browser)
   {
      HelpFileFrame.setDefaultHelpBrowser(browser);
   }

   public static void setDefaultHelpFileDirectory(String defaultHelpFileDirectory)
   {
      HelpFileFrame.setDefaultHelpFileDirectory(defaultHelpFileDirectory);
   }

   public static void setDefaultHelpFileDirectory(File defaultHelpFileDirectory)
   {
      // A relative directory is resolved against the working directory at the time of this call.
      HelpFileFrame.setDefaultHelpFileDirectory(defaultHelpFileDirectory.getAbsolutePath());
   }


   /*
   *  Negative coordinates are replaced by 0.
   */
   public void setLocation(Point location)
   {
      // Only this overload clamps. For example (-5, 20) becomes (0, 20); setLocation(int, int)
      // passes values through unchanged.
      super.setLocation(location.x < 0 ? 0 : location.x, location.y < 0 ? 0 : location.y);
   }

   public void setMenuBar(MenuBar menubar)
   {
      super.setJMenuBar(menubar);
   }

   /**
   *  Display/hide the frame. Showing a frame hides {@code Prefs.initializer}.
   *  Visible frames are remembered for {@link #closeAllVisibleFrames}.
   */
   public void setVisible(boolean visible)
   {
      // The initializer is hidden before this frame appears.
      if (visible) Prefs.initializer.setVisible(false);

      // The list changes after the super call, so closeAllVisibleFrames() sees each frame only
      // after it is actually shown or hidden.
      super.setVisible(visible);
      if (visible)
         visibleFrames.addElement(this);
      else
         visibleFrames.removeElement(this);
   }

   /**
   *  Displays the help file from the default help file directory.
   *
   *  @param filename  The basic part of the filename without path and extension. Example:
   *  <pre>
   *
   *     Frame.showHelpFile("readme");
   *
   *  </pre>
   *
   *  A file named after the default locale's language (e.g. readme_de.html) is
   *  preferred, otherwise readme.html is used. The file will be read when it is
   *  shown first time; showing it again reads the text from memory.
   *
   *  @see  #showHelpText
   *  @see  #setDefaultHelpBrowser
   *  @see  #setDefaultHelpFileDirectory
   */
   public static void showHelpFile(String filename)
   {
      HelpFileFrame.showHelpFile(filename);
   }

   /**
   *  This function is equal to {@code showHelpFile(String filename)}
   *  except for that the help file will be read from the given directory and
   *  not from the default-help-file-directory.
   *
   *  @see  #setDefaultHelpFileDirectory
   */
   public static void showHelpFile(String directory, String filename)
   {
      HelpFileFrame.showHelpFile(directory, filename);
   }

   /**
   *  Displays the help text in a frame or in the default help browser.
   *
   *  @see  #showHelpFile
   *  @see  #setDefaultHelpBrowser
   *  @see  #setDefaultHelpFileDirectory
   */
   public static void showHelpText(String text)
   {
      HelpFileFrame.showHelpText(text);
   }
}
