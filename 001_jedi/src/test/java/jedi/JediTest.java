package jedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jedi.ds.Project;
import jedi.editor.EditorFrame;

/**
 * Starts Jedi as its main method does, in a temporary home directory, and quits it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JediTest
{
  /**
   * The directory Jedi reports as its home; both tests read files under it.
   */
  static File home;

  @BeforeClass
  public static void start() throws Exception
  {
    File user = Files.createTempDirectory("jedi").toFile();
    // user.home is redirected too, so the .Jedi file that test2 expects lands inside the temporary
    // folder.
    System.setProperty("user.home", user.getPath());
    // the folders of the class Project are fixed once per JVM, so a home set before is kept
    if (System.getProperty("jedi.directory") == null)
      System.setProperty("jedi.directory", new File(user, ".jedi").getPath());
    home = new File(Jedi.getHomeDirectory());
    home.mkdirs();
    // the project used last opens without asking
    FileWriter w = new FileWriter(new File(home, "jedi.properties"));
    w.write("LastProject=Demo\n");
    w.close();
    Jedi.main(new String[0]);
  }

  @Test
  public void test1StartCreatesFoldersAndOpensLastProject() throws Exception
  {
    String[] folders = { "packages", "projects", "sources", "classes", "plugins", "tmp" };
    for (int i=0; i<folders.length; i++)
      assertTrue(folders[i], new File(home, folders[i]).isDirectory());
    BufferedReader r = new BufferedReader(new FileReader(new File(home, "packages/.version")));
    assertEquals("2", r.readLine());
    r.close();

    EditorFrame editor = Jedi.getEditor();
    assertTrue(editor.isVisible());
    assertEquals("Demo", editor.getProject().getName());
    // The quit action is registered as a window listener, which is how the window-closing event in
    // test2 reaches it.
    assertTrue(Arrays.asList(editor.getWindowListeners()).contains(Jedi.getAction("jedi-quit")));
    assertNotNull(Jedi.getCompiler());
    assertNotNull(Jedi.getRuntime());
  }

  @Test
  public void test2ClosingTheWindowSavesProjectAndPrefs() throws Exception
  {
    EditorFrame editor = Jedi.getEditor();
    editor.makeNewPackage("demo", null);
    editor.makeNewClass("Hello", null).setVariables("int x;");

    // This security manager allows everything but turns the exit call into an exception, so the
    // JVM that runs the tests survives Jedi's quit.
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit"); }
    });
    try
    {
      editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
      fail("Jedi did not exit");
    }
    catch (SecurityException e) {}
    finally
    {
      System.setSecurityManager(null);
    }

    // a new model read from the files holds the edits
    Project p = new Project("Demo");
    assertEquals("int x;", p.get("demo").get("Hello").getVariablesAsPlainText());
    assertTrue(new File(System.getProperty("user.home"), ".Jedi").exists());
  }
}
