package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.Jedi;
import jedi.editor.EditorFrame;
import jedi.plugins.incrementalsearch.IncrementalSearch;

import swing.addon.TextEditor;

/**
 * IncrementalSearch, loaded by the plugin manager from its jar, selects what is typed into its
 * toolbar field in the method body, and the next hit on Enter.
 */
public class IncrementalSearchTest
{
  @Test
  public void typingSelectsTheTextAndEnterTheNextHit() throws Exception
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
    TextEditor body = editor.getEditor();
    IncrementalSearch search = (IncrementalSearch)PluginManager.getPlugin("IncrementalSearch").plugin;
    JTextField field = null;
    for (Component c : ((Container)search.getComponent()).getComponents())
      if (c instanceof JTextField) field = (JTextField)c;
    JTextField typed = field;
    int[] hits = new int[3];
    SwingUtilities.invokeAndWait(() -> {
      editor.makeNewPackage("isearch", null);
      editor.makeNewClass("S", null);
      editor.setMethod(editor.makeNewMethod("run", null));
      body.setText("call(); recall(); call();");
      body.setCaretPosition(3);
      search.focusGained(null);
      typed.setText("call");
      hits[0] = body.getSelectionStart();
      typed.postActionEvent();
      hits[1] = body.getSelectionStart();
      typed.postActionEvent();
      hits[2] = body.getSelectionStart();
    });
    assertEquals(10, hits[0]);
    assertEquals(18, hits[1]);
    assertEquals("call", body.getSelectedText());
    assertEquals(18, hits[2]);
  }
}
