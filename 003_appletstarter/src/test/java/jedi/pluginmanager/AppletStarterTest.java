/*
 * Compiles an applet class made in the editor, starts it through the AppletStarter plugin with a
 * stub appletviewer, and proves that it ran by a marker file the applet creates. The applet finds
 * out where to write that file from a PARAM tag that the test adds to the APPLET tags in the
 * plugin's execute window. It then checks that the edited tags and the viewer path are remembered,
 * the latter across a fresh load of the plugin.
 */
package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jedi.RunningJedi.find;

import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.Project;
import jedi.editor.EditorFrame;
import jedi.plugins.appletstarter.AppletStarter;

import swing.addon.OkCancelButtons;
import swing.addon.TextArea;

/**
 * AppletStarter, loaded by the plugin manager from its jar, starts an applet of the project in
 * the appletviewer its preferences name, with the APPLET tags the user edits; its preferences
 * are kept.
 */
public class AppletStarterTest
{
  @Test
  public void startsTheProjectsAppletWithItsTagsInTheChosenViewer() throws Exception
  {
    EditorFrame editor = RunningJedi.withPlugins();
    File started = new File(Jedi.getHomeDirectory(), "started");
    // Array so the Swing lambda can hand the class back.
    jedi.ds.Class[] c = new jedi.ds.Class[1];
    SwingUtilities.invokeAndWait(() -> {
      editor.makeNewPackage("applet.demo", null);
      c[0] = editor.makeNewClass("Hello", null);
      c[0].setExtends("java.applet.Applet");
      // init creates the file named by the "out" parameter and then exits, so the viewer process
      // ends.
      editor.makeNewMethod("init", null).setText(
        "try { new java.io.FileWriter(getParameter(\"out\")).close(); } catch (java.io.IOException e) {}\nSystem.exit(0);");
      // The source must be saved before the system compiler below can read it.
      c[0].getParent().saveSource();
    });
    // Compiles into Project.compileDir; a result of 0 means the compilation succeeded.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d",
      Project.compileDir.getPath(), c[0].getSourceFilename()));

    AppletStarter starter = (AppletStarter)PluginManager.getPlugin("AppletStarter").plugin;
    starter.setAppletviewer(new File("../stubs/appletviewer").getAbsolutePath());
    SwingUtilities.invokeAndWait(() -> PluginManager.getPlugin("AppletStarter").execute());
    SwingUtilities.invokeAndWait(() -> {
      for (Window frame : Window.getWindows())
        if (frame instanceof AppletStarter.ExecuteFrame && frame.isShowing())
        {
          TextArea tags = find(frame, TextArea.class);
          // The PARAM tag goes before the closing tag so it lands inside the APPLET element.
          tags.setText(tags.getText().replace("</APPLET>", "<PARAM NAME=\"out\" VALUE=\"" + started + "\">\n</APPLET>"));
          find(frame, OkCancelButtons.class).getComponentNumber(0).doClick();
        }
    });
    // Polls for up to 600 × 100 ms, 60 seconds, for the applet to run.
    for (int i = 0; i < 600 && !started.exists(); i++) Thread.sleep(100);
    assertTrue(started.exists());
    assertTrue(starter.getHTMLTagsFor("applet.demo.Hello").contains("<PARAM NAME=\"out\""));

    // the preferences are kept in the home directory and read by the next start
    PluginManager.stop();
    // Loads the plugin anew from the same location, so its preferences must come from what
    // stopping stored.
    PluginData next = new PluginData("AppletStarter", PluginManager.getPlugin("AppletStarter").getLocation());
    assertEquals(starter.getAppletviewer(), ((AppletStarter)next.plugin).getAppletviewer());
  }
}
