package jedi.ds;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.find;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.Jedi;
import jedi.help.JediHelpBrowser;
import jedi.prefs.JediPrefs;

import obvilix.gadgets.OkCancelButtons;

import swing.addon.Button;

/**
 * The first start in an empty home asks through the project manager, which creates, describes and
 * deletes projects and opens the chosen one.
 */
public class ProjectManagerTest
{
  // a click on the manager's button, then the name in the requester it opens
  static void create(ProjectManager manager, String name) throws Exception
  {
    start(() -> manager.buttons.getComponentNumber(1).doClick());
    answer(OkCancelButtons.class, b -> {
      JTextField field = find(SwingUtilities.getWindowAncestor(b), JTextField.class);
      field.setText(name);
      field.postActionEvent();
    });
    onEventThread(() -> {});
  }

  @Test
  public void firstStartAsksForTheProject() throws Exception
  {
    System.setProperty("jedi.directory", Files.createTempDirectory("jedi").toString());
    new Thread(() -> Jedi.main(new String[0])).start();
    ProjectManager[] shown = new ProjectManager[1];
    answer(ProjectManager.class, m -> shown[0] = m);
    ProjectManager manager = shown[0];

    // its Help button, at the end of the row, finds the page before the editor is set up
    Container row = (Container)manager.buttons.getComponent(2);
    onEventThread(() -> ((Button)row.getComponent(row.getComponentCount() - 1)).doClick());
    JEditorPane page = find((JediHelpBrowser)JediPrefs.getHelpBrowser(), JEditorPane.class);
    for (int i = 0; i < 100 && !page.getText().contains("Project manager"); i++) Thread.sleep(50);
    assertTrue(page.getText().contains("Project manager"));

    create(manager, "Kept");
    onEventThread(() -> { manager.author.setText("Ann"); manager.author.postActionEvent(); });
    create(manager, "Gone");
    onEventThread(() -> manager.buttons.getComponentNumber(2).doClick());
    assertEquals("[Kept]", Arrays.toString(manager.list.getElements()));
    assertFalse(new File(Project.projectDir, "Gone").exists());

    onEventThread(() -> { manager.list.setSelectedValue("Kept"); manager.buttons.getComponentNumber(0).doClick(); });
    for (int i = 0; i < 100 && Jedi.getEditor().getProject() == null; i++) Thread.sleep(50);
    assertEquals("Kept", Jedi.getEditor().getProject().getName());
    assertEquals("Ann", Jedi.getEditor().getProject().properties.getProperty("author"));
    assertEquals("Kept", Jedi.getLastProject());
  }
}
