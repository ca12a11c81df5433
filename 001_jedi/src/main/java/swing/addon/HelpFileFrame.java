/*
 * Shows HTML help either through a registered HelpBrowser or, when none is set, in one shared
 * read-only frame created on first use. A base name is resolved to a language-specific or plain
 * .html file, read line by line and cached, so later frame requests for the same name reuse the
 * text. A missing file yields a localized page-not-found message instead of an error.
 */
package swing.addon;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import obvilix.ObviLix;

import swing.addon.util.FileAccess;
import swing.addon.util.FileUtils;

class HelpFileFrame extends JFrame
{
   private final static boolean DEBUG = false;

   private static String         helpfileDirectory = "";                // the directory of manual-html-help files
   /**
    * Maps directory + separator + base name to the full file text; entries are never removed, so a
    * file edited on disk keeps its first cached text.
    */
   private static Hashtable      helpfileCache     = new Hashtable();   // contains cached manual help-files
   private static HelpFileFrame  helpfileFrame     = null;              // all output is sent to this frame
   /**
    * When set, it takes precedence: the frame and the cache are bypassed.
    */
   private static HelpBrowser    helpBrowser       = null;              // if not null, use the HelpBrowser to show help files

   private JEditorPane              text;          // all output is sent to the JEditorPane

   /**
   *  Constructor
   */
   public HelpFileFrame()
   {
      super(Prefs.getResourceString("HelpFileFrame.Title"));

      text = new JEditorPane();
      text.setEditable(false);
      text.setFont(Prefs.getFixedFont());
      // The HTML content type makes setText render markup instead of showing tags literally.
      text.setContentType("text/html");

      JComponent top = new JScrollPane(text);
      top.setPreferredSize(new Dimension(300,500));
      top.setMinimumSize(new Dimension(50,50));
      top.setMaximumSize(new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE));

      Container content = new YFramePanel();
      content.add(top);
      setContentPane(content);

      pack();
      Prefs.add("swing.addon.Frame.HelpFileFrame", this);
   }

   public static String getFileNotFoundExceptionText(String directory, String filename)
   {
      return Prefs.getResourceString("HelpFileFrame.PageNotFound", directory + File.separator + filename +
                                                                            ".html");
   }

   /**
    * Example: for "docs/readme" with default language "de" it returns docs/readme_de.html if
    * present, else docs/readme.html, else "docs/readme" unchanged, with no extension.
    */
   static final String getHelpFilename(String filename)
   {  String lang = Locale.getDefault().getLanguage();
      File file = new File(filename + "_" + lang + ".html");

      if (!file.exists())
      {
         file = new File(filename + ".html");
         if (!file.exists())
            return filename;
      }
      return file.toString();
   }

   public static void setDefaultHelpBrowser(HelpBrowser helpBrowser)
   {
      HelpFileFrame.helpBrowser = helpBrowser;
   }

   public static void setDefaultHelpFileDirectory(String name)
   {
      helpfileDirectory = name;
   }

   /**
    * A failure while setting the text is reported through ObviLix.showException, and the frame is
    * still made visible.
    */
   public void setText(String str)
   {
      try
      {
         text.setText(str);
      }
      catch (Throwable t)
      {
         ObviLix.showException(t);
      }
      setVisible(true);
   }

   public static void showHelpFile(String name)
   {
      showHelpFile(helpfileDirectory, name);
   }

   public static void showHelpFile(String dir, String fname)
   {
      if (helpBrowser != null)
      {
         // The browser gets the resolved path, not the text, so nothing is cached on this path.
         String file = getHelpFilename(dir + File.separator + fname);
         if (FileUtils.doesExist(file))
            helpBrowser.setFilename(file);
         else
            helpBrowser.setText(getFileNotFoundExceptionText(dir, fname));
         return;
      }
      if (helpfileFrame == null)
         helpfileFrame = new HelpFileFrame();

      // The key ignores language, so text cached under one default locale is reused after the
      // locale changes.
      String text = (String)helpfileCache.get(dir + File.separator + fname);  // 'text' shadows 'HelpFileFrame.text'
      if (text != null)
      {
         helpfileFrame.setText(text);
         return;
      }

      /*
      *  File not yet in cache
      */
      try
      {
         text = "";

         // Try-with-resources closes the FileAccess on success and failure; each line is rejoined
         // with a newline.
         try (FileAccess fa = new FileAccess(getHelpFilename(dir + File.separator + fname)))
         {
            String str = "";
            while ((str = fa.readLine()) != null)
               text += str + "\n";
         }

         /*
         *  Text read from file, cache it for further access
         */
         helpfileCache.put(dir + File.separator + fname, text);
         // Only successful reads are cached, so a missing or unreadable file is tried again on the
         // next request.
         helpfileFrame.setText(text);
      }
      catch (FileNotFoundException fnfe)
      {
         helpfileFrame.setText(getFileNotFoundExceptionText(dir, fname));
      }
      catch (IOException ioe)
      {  helpfileFrame.setText(ioe.toString());
      }
   }

   /**
    * Raw text is never cached; it goes to the help browser when one is set, otherwise to the
    * shared frame.
    */
   public static void showHelpText(String text)
   {
      if (helpBrowser != null)
      {
         helpBrowser.setText(text);
         return;
      }
      if (helpfileFrame == null)
         helpfileFrame = new HelpFileFrame();
      helpfileFrame.setText(text);
   }

}
