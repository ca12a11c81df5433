/*
 * Runs IncrementalSearch on a method body and records where the selection lands after typing and
 * after each Enter. With body "call(); recall(); call();" and the caret at 3, the first hit is at
 * 10, inside "recall". The next is at 18, and a further Enter stays at 18.
 */
package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.RunningJedi;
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
    EditorFrame editor = RunningJedi.withPlugins();
    TextEditor body = editor.getEditor();
    IncrementalSearch search = (IncrementalSearch)PluginManager.getPlugin("IncrementalSearch").plugin;
    JTextField field = null;
    // The search field is found among the plugin component's children.
    for (Component c : ((Container)search.getComponent()).getComponents())
      if (c instanceof JTextField) field = (JTextField)c;
    // Effectively final copy for use in the lambda.
    JTextField typed = field;
    int[] hits = new int[3];
    RunningJedi.method("isearch", "S", "run", "call(); recall(); call();");
    SwingUtilities.invokeAndWait(() -> {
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
