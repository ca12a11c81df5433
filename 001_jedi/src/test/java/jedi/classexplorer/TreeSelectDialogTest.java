/*
 * Drives the class explorer dialog through RunningJedi's helpers. The dialog is opened from a
 * queued event, so its modal loop does not block the test. The test thread answers it, and the
 * effect on the editor is checked once the event queue has drained.
 */
package jedi.classexplorer;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.find;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

import jedi.RunningJedi;
import jedi.editor.EditorFrame;

import swing.addon.OkCancelButtons;

/**
 * The class explorer lists the project's packages and classes; OK brings the chosen class up in
 * the editor, Cancel changes nothing.
 */
public class TreeSelectDialogTest
{
  // opens the explorer, chooses the class of the package and presses the button
  static void explore(EditorFrame editor, String pkg, String cls, int button) throws Exception
  {
    start(() -> new TreeSelectDialog(editor, "Classes", editor.getProject().getName()).selectClass());
    answer(TreeSelectDialog.class, d -> {
      JTree tree = find(d, JTree.class);
      for (int row = 0; row < tree.getRowCount(); row++)
      {
        TreePath path = tree.getPathForRow(row);
        // Only rows three deep (root, then package, then class) are matched, so a package row is
        // never chosen as the class.
        if (path.getPathCount() == 3 && path.getPathComponent(1).toString().equals(pkg)
            && path.getLastPathComponent().toString().equals(cls)) tree.setSelectionPath(path);
      }
      find(d, OkCancelButtons.class).getComponentNumber(button).doClick();
    });
    // An empty task waits until the events queued by the button click have run.
    onEventThread(() -> {});
  }

  @Test
  public void okShowsTheChosenClassAndCancelChangesNothing() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    onEventThread(() -> {
      editor.makeNewPackage("tools.explore", null);
      editor.makeNewClass("Ex", null);
      editor.makeNewClass("Ex.In", null);
      editor.makeNewPackage("tools.other", null);
      editor.makeNewClass("Other", null);
    });

    explore(editor, "tools.explore", "Ex.In", 0);
    assertEquals("tools.explore", editor.getCurrentPackage().getName());
    assertEquals("Ex.In", editor.getCurrentClass().getName());

    // Button 1 is Cancel, so the class chosen by the first call stays current.
    explore(editor, "tools.other", "Other", 1);
    assertEquals("Ex.In", editor.getCurrentClass().getName());
  }
}
