package jedi.pluginmanager;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jedi.Jedi;

/**
 * Starts Jedi once a JVM, as its main method does, with the plugin directory the build fills, and
 * answers the messages the plugins show.
 */
public class RunningPlugins
{
  public static synchronized void start() throws Exception
  {
    if (Jedi.getEditor() != null) return;
    File home = Files.createTempDirectory("jedi").toFile();
    System.setProperty("user.home", home.getPath());
    System.setProperty("jedi.directory", home.getPath());
    System.setProperty("jedi.plugins", "../001_jedi/target/plugins");
    FileWriter w = new FileWriter(new File(home, "jedi.properties"));
    w.write("LastProject=Plugins\n");
    w.close();
    Jedi.main(new String[0]);
  }

  /** Runs the job later on the event thread and returns the message it shows. */
  public static String message(Runnable job) throws Exception
  {
    SwingUtilities.invokeLater(job);
    String[] message = new String[1];
    for (int i = 0; i < 200 && message[0] == null; i++)
    {
      Thread.sleep(50);
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
          {
            JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
            message[0] = String.valueOf(pane.getMessage());
            pane.setValue(JOptionPane.OK_OPTION);
          }
      });
    }
    return message[0];
  }
}
