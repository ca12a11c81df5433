package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.RunningJedi;
import jedi.ds.Method;

/**
 * PrettySource, loaded by the plugin manager from its jar, re-indents the current method by its
 * brace depths.
 */
public class PrettySourceTest
{
  @Test
  public void reindentsTheCurrentMethodByItsBraces() throws Exception
  {
    RunningJedi.withPlugins();
    Method m = RunningJedi.method("pretty", "P", "run",
      "int x = 0;\n   if (x > 0) {\nx++; // }\n      } else {\n  y(\"}\", '{');\n\n/* {\n{ */\nwhile (x < 2) { x++; }\n}\n  return;");
    SwingUtilities.invokeAndWait(() -> PluginManager.getPlugin("PrettySource").execute());
    assertEquals("int x = 0;\nif (x > 0)\n{\n\tx++; // }\n} else\n{\n\ty(\"}\", '{');\n\t/* {\n\t{ */\n\twhile (x < 2) { x++; }\n}\nreturn;\n",
                 m.getBodyAsPlainText());
  }
}
