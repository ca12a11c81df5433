/*
 * Starts three preference actions from the running editor and answers their dialogs the way a user
 * would. The checks cover the external help browser, documentation directories and the API help
 * lookup they feed, and the import list of the context menu. Results are read back from
 * jedi.properties, the pages the browser shows, messages from the API help, and the popup menu of
 * the class preferences. Several steps poll for up to five seconds, because the browser program
 * and the documentation index finish outside the event thread.
 */
package jedi.prefs;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.find;
import static jedi.RunningJedi.method;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.ClassPrefsFrame;
import jedi.help.JediHelpBrowser;

import swing.addon.EditableListview;
import swing.addon.Frame;
import swing.addon.util.StringArray;

/**
 * The preference actions as the menu starts them: help browser, documentation directories with
 * the API help they feed, and the context menus.
 */
public class PrefsTest
{
  /**
   * Static so the dialog-answering lambda can set it; apiHelp resets it to null first, so it stays
   * null when no message is shown.
   */
  static String message;

  /**
   * Creates missing parent folders first, because the documentation page lives in a nested lib
   * folder.
   */
  static void write(File file, String text) throws Exception
  {
    file.getParentFile().mkdirs();
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
  }

  /** Presses the API help button and keeps the message it shows, if any, in message. */
  static void apiHelp(int caret, boolean showsMessage) throws Exception
  {
    message = null;
    // The caret decides which word the API help looks up.
    onEventThread(() -> Jedi.getEditor().getEditor().setCaretPosition(caret));
    // The toolbar button is found by the action among its listeners and then clicked.
    start(() -> {
      // the API help button of the method editor's toolbar
      for (java.awt.Component c : Jedi.getEditor().getToolBar().getComponents())
        if (c instanceof AbstractButton && Arrays.asList(((AbstractButton)c).getActionListeners()).contains(Jedi.getAction("jedi-show-api-help")))
          ((AbstractButton)c).doClick();
    });
    // Only when a message is expected is a JOptionPane answered: its text is copied into message
    // and OK is pressed.
    if (showsMessage) answer(JOptionPane.class, p -> { message = (String)p.getMessage(); p.setValue(JOptionPane.OK_OPTION); });
    onEventThread(() -> {});
  }

  @Test
  public void helpBrowserPreferenceChoosesAnExternalProgramAndIsKept() throws Exception
  {
    RunningJedi.editor();
    File dir = Files.createTempDirectory("browser").toFile();
    File program = new File(dir, "browser"), shown = new File(dir, "shown");
    // The script writes its first argument into shown, so the test can see which address the
    // browser was given.
    write(program, "#!/bin/sh\necho \"$1\" > " + shown + "\n");
    program.setExecutable(true);
    try
    {
      start(() -> Jedi.getAction("jedi-prefs-help-browser").actionPerformed(null));
      answer(Action_Prefs_HelpBrowser.PrefsDialog.class, d -> {
        // Index 1 picks the external program, which is stored as HelpBrowser.External "1".
        d.intext.setSelectedIndex(1);
        d.command.setFile(program.getPath());
        // "{0}" stands for the page address, which the script receives as its only argument.
        d.arguments.setText("{0}");
        d.buttons.getComponentNumber(0).doClick();
      });
      onEventThread(() -> {});
      Properties kept = new Properties();
      kept.load(new FileInputStream(new File(Jedi.getHomeDirectory(), "jedi.properties")));
      assertEquals("1", kept.getProperty("HelpBrowser.External"));
      assertEquals(program.getPath(), kept.getProperty("HelpBrowser.Command"));

      onEventThread(() -> Frame.showHelpFile("search"));
      // Polls 100 times 50 ms, five seconds in all, until the external program has written
      // something.
      for (int i = 0; i < 100 && shown.length() == 0; i++) Thread.sleep(50);
      assertEquals("file://" + new File("help/search.html").getAbsolutePath(),
                   new String(Files.readAllBytes(shown.toPath())).trim());
    }
    finally
    {
      // Restoring the internal browser in finally keeps later tests from starting the script.
      JediPrefs.putProperty("HelpBrowser.External", "0");
      Frame.setDefaultHelpBrowser(JediPrefs.getHelpBrowser());
    }
  }

  @Test
  public void documentationDirectoriesFeedTheApiHelp() throws Exception
  {
    File doc = Files.createTempDirectory("doc").toFile();
    // a method as javadoc 9 and later marks it, below a page of text
    write(new File(doc, "lib/Stack.html"), "<html><body>" + "<p>text</p>".repeat(100) + "<section id=\"push(int)\">push</section></body></html>");
    // The method body calls push, which the page documents, and zork, which no page documents.
    method("prefs.doc", "UsesStack", "use", "stack.push(1);\nzork();");
    // The test waits until this index file is not empty before asking for help, because building
    // it runs after the dialog closes.
    File index = new File(Jedi.getSaveDirectory(), "fetchdoc_index");

    start(() -> Jedi.getAction("jedi-prefs-documentation-directories").actionPerformed(null));
    answer(Action_Prefs_DocumentationDirectories.PrefsDialog.class, d -> {
      d.list.set(new String[] { doc.getPath() });
      d.buttons.getComponentNumber(0).doClick();
    });
    for (int i = 0; i < 100 && index.length() == 0; i++) Thread.sleep(50);
    onEventThread(() -> {});

    // With the caret on push, the browser must load the page with the #push(int) anchor and scroll
    // down to it.
    apiHelp(8, false);
    JEditorPane page = find((java.awt.Component)JediPrefs.getHelpBrowser(), JEditorPane.class);
    String stack = new File(doc, "lib/Stack.html").toURI() + "#push(int)";
    for (int i = 0; i < 100 && !stack.equals(String.valueOf(page.getPage())); i++) Thread.sleep(50);
    assertEquals(stack, page.getPage().toString());
    for (int i = 0; i < 100 && page.getVisibleRect().y == 0; i++) Thread.sleep(50);
    assertTrue("scrolled to the method", page.getVisibleRect().y > 0);

    // zork has no documentation, so a message naming it is expected.
    apiHelp(17, true);
    assertTrue(message, message.contains("'zork'"));
    // Without documentation directories, even push finds nothing and Error3 is shown.
    JediPrefs.putProperty("DocumentationDirectories", "");
    apiHelp(8, true);
    assertEquals(JediHelpBrowser.GRS("Action_FetchDoc.Error3"), message);
  }

  @Test
  public void contextMenuListIsOfferedByTheClassPreferences() throws Exception
  {
    method("prefs.menu", "Offered", "m", "");
    start(() -> Jedi.getAction("jedi-prefs-context-menu-import").actionPerformed(null));
    answer(Action_Prefs_ContextMenu_Import.PrefsDialog.class, d -> {
      d.list.set(new String[] { "my.lib.*" });
      d.buttons.getComponentNumber(0).doClick();
    });
    // Saving the list brings up a message that must be confirmed before the property is written.
    answer(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
    onEventThread(() -> {});
    // The list is stored as one StringArray line.
    assertEquals(StringArray.toString(new String[] { "my.lib.*" }), JediPrefs.getProperty("ContextMenu.Import"));

    // A Vector declared outside the lambda, because the event-thread code fills it and the local
    // variable cannot be reassigned there.
    Vector offered = new Vector();
    onEventThread(() -> {
      try
      {
        ClassPrefsFrame frame = new ClassPrefsFrame(Jedi.getEditor().getCurrentClass());
        // menu is a private field of EditableListview, so it is read by reflection; the popup's
        // item commands then show what it offers.
        java.lang.reflect.Field menu = EditableListview.class.getDeclaredField("menu");
        menu.setAccessible(true);
        JPopupMenu popup = (JPopupMenu)menu.get(find(frame, EditableListview.class));
        for (int i = 0; i < popup.getComponentCount(); i++)
          if (popup.getComponent(i) instanceof JMenuItem) offered.addElement(((JMenuItem)popup.getComponent(i)).getActionCommand());
      }
      catch (Exception e) { throw new RuntimeException(e); }
    });
    assertTrue(offered.toString(), offered.contains("my.lib.*"));
  }
}
