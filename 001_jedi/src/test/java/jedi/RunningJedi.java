package jedi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jedi.ds.Method;
import jedi.editor.EditorFrame;

/**
 * Starts Jedi once a JVM, as its main method does, in a temporary home directory, and answers the
 * modal dialogs that the jobs open.
 */
public class RunningJedi
{
  public static synchronized EditorFrame editor() throws Exception
  {
    if (Jedi.getEditor() == null)
    {
      File home = Files.createTempDirectory("jedi home").toFile();
      System.setProperty("jedi.directory", home.getPath());
      FileWriter w = new FileWriter(new File(home, "jedi.properties"));
      w.write("LastProject=Tools\n");
      w.close();
      Jedi.main(new String[0]);
    }
    return Jedi.getEditor();
  }

  /**
   * Starts Jedi with the plugin jars the build puts into 001_jedi/target/plugins (for the plugins' tests).
   */
  public static EditorFrame withPlugins() throws Exception
  {
    System.setProperty("jedi.plugins", "../001_jedi/target/plugins");
    return editor();
  }

  /**
   * Makes the package (if new), the class and its method with the body, and selects them.
   */
  public static Method method(String pkg, String cls, String name, String body) throws Exception
  {
    EditorFrame editor = editor();
    Method[] m = new Method[1];
    onEventThread(() -> {
      editor.makeNewPackage(pkg, null);
      editor.makeNewClass(cls, null);
      m[0] = editor.makeNewMethod(name, null);
      m[0].setText(body);
      editor.setMethod(m[0]);
    });
    return m[0];
  }

  public static void onEventThread(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * Starts a job that may open modal dialogs; answer them in turn, then wait with onEventThread.
   */
  public static void start(Runnable job)
  {
    SwingUtilities.invokeLater(job);
  }

  /**
   * Waits for a showing dialog that holds a component of the type and hands it to the answer.
   */
  public static <T> void answer(Class<T> type, Consumer<T> answer) throws Exception
  {
    Object[] found = new Object[1];
    for (int i = 0; i < 200 && found[0] == null; i++)
    {
      Thread.sleep(50);
      onEventThread(() -> {
        for (Window w : Window.getWindows())
          if (found[0] == null && w instanceof Dialog && w.isShowing()) found[0] = find(w, type);
        if (found[0] != null) answer.accept(type.cast(found[0]));
      });
    }
    if (found[0] == null) throw new AssertionError("no dialog with a " + type.getName());
  }

  /**
   * Starts the job and returns the message it shows, answering it with OK.
   */
  public static String message(Runnable job) throws Exception
  {
    String[] message = new String[1];
    start(job);
    answer(JOptionPane.class, pane -> {
      message[0] = String.valueOf(pane.getMessage());
      pane.setValue(JOptionPane.OK_OPTION);
    });
    return message[0];
  }

  public static <T> T find(Component c, Class<T> type)
  {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (find(child, type) != null) return find(child, type);
    return null;
  }
}
