package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.Jedi;
import jedi.ds.Method;
import jedi.editor.EditorFrame;

/**
 * PrettySource, loaded by the plugin manager from its jar, re-indents the current method by its
 * brace depths.
 */
public class PrettySourceTest
{
  @Test
  public void reindentsTheCurrentMethodByItsBraces() throws Exception
  {
    File home = Files.createTempDirectory("jedi").toFile();
    System.setProperty("user.home", home.getPath());
    System.setProperty("jedi.directory", home.getPath());
    System.setProperty("jedi.plugins", "../001_jedi/target/plugins");
    FileWriter w = new FileWriter(new File(home, "jedi.properties"));
    w.write("LastProject=Plugins\n");
    w.close();
    Jedi.main(new String[0]);

    EditorFrame editor = Jedi.getEditor();
    Method[] m = new Method[1];
    SwingUtilities.invokeAndWait(() -> {
      editor.makeNewPackage("pretty", null);
      editor.makeNewClass("P", null);
      m[0] = editor.makeNewMethod("run", null);
      m[0].setText("int x = 0;\n   if (x > 0) {\nx++; // }\n      } else {\n  y(\"}\", '{');\n\n/* {\n{ */\nwhile (x < 2) { x++; }\n}\n  return;");
      editor.setMethod(m[0]);
      PluginManager.getPlugin("PrettySource").execute();
    });
    assertEquals("int x = 0;\nif (x > 0)\n{\n\tx++; // }\n} else\n{\n\ty(\"}\", '{');\n\t/* {\n\t{ */\n\twhile (x < 2) { x++; }\n}\nreturn;\n",
                 m[0].getBodyAsPlainText());
  }
}
