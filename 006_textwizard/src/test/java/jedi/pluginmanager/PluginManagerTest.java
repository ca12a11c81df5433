/*
 * Checks the plugin manager window against the four plugin jars. Selecting a plugin fills in its
 * details, and its buttons open preferences or show messages. Closing the window applies the menu
 * and toolbar choices, and those choices are saved in the user's settings file.
 */
package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;

import swing.addon.Prefs;

/**
 * The plugin manager as the IDE starts it: the four plugin jars of the plugin directory, the
 * window's data, boxes and buttons, and the settings it keeps.
 */
public class PluginManagerTest
{
  @Test
  public void windowShowsThePluginsAndPutsThemIntoMenuAndToolbar() throws Exception
  {
    RunningJedi.withPlugins();
    assertEquals("[AppletStarter, IncrementalSearch, PrettySource, TextWizard]", Arrays.asList(PluginManager.getPluginList()).toString());
    PluginManager manager = Jedi.getPluginManager();
    // Counts are taken first so that the additions made on closing can be measured.
    int menu = Jedi.getEditor().getPluginMenu().getItemCount(), toolbar = Jedi.getEditor().getToolBar().getComponentCount();
    SwingUtilities.invokeAndWait(() -> {
      manager.setVisible(true);
      // Selecting a plugin fills the version, description, author and location fields.
      manager.list.setSelectedValue("PrettySource");
    });
    assertEquals("2.5", manager.version.getText());
    assertEquals("Makes the source of the actual method look pretty.", manager.description.getText());
    assertTrue(manager.author.getText().startsWith("Jane Doe"));
    assertTrue(manager.location.getText().endsWith("PrettySource.jar"));
    assertFalse(manager.prefs.isEnabled());

    SwingUtilities.invokeAndWait(() -> {
      // The menu and toolbar boxes apply to PrettySource, still selected.
      manager.toMenu.doClick();
      manager.toToolbar.doClick();
      manager.list.setSelectedValue("AppletStarter");
      manager.prefs.doClick();
    });
    assertTrue(java.util.stream.Stream.of(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing() && w.getClass().getName().endsWith("AppletStarter$PrefsFrame")));
    SwingUtilities.invokeAndWait(() -> manager.list.setSelectedValue("TextWizard"));
    // RunningJedi.message returns the message the click shows.
    assertEquals("Please use the button in your toolbar!", RunningJedi.message(() -> manager.execute.doClick()));
    assertEquals(PluginManager.GRS("Error2"), RunningJedi.message(() -> manager.documentation.doClick()));

    SwingUtilities.invokeAndWait(() -> {
      manager.list.setSelectedIndex(-1);
      // Clearing the selection first, then the first button closes the window and adds
      // PrettySource to the menu and the toolbar once each.
      manager.buttons.getComponentNumber(0).doClick();
    });
    assertFalse(manager.isVisible());
    assertEquals(menu + 1, Jedi.getEditor().getPluginMenu().getItemCount());
    assertEquals("PrettySource", Jedi.getEditor().getPluginMenu().getItem(menu).getText());
    assertEquals(toolbar + 1, Jedi.getEditor().getToolBar().getComponentCount());
  }

  @Test
  public void menuAndToolbarSettingsAreKept() throws Exception
  {
    RunningJedi.withPlugins();
    PluginManager.getPlugin("IncrementalSearch").setAddToToolbar(true);
    // saved as quitting saves them, in the file the next start reads
    Prefs.save();
    // ~/.Jedi holds a serialized Hashtable whose "PluginManager.prefs.data" entry maps plugin
    // names to PluginPrefs.
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(System.getProperty("user.home"), ".Jedi")));
    Hashtable read = (Hashtable)((Hashtable)in.readObject()).get("PluginManager.prefs.data");
    in.close();
    assertTrue(((PluginPrefs)read.get("IncrementalSearch")).addToToolbar);
    // Turning on the toolbar leaves the menu setting off.
    assertFalse(((PluginPrefs)read.get("IncrementalSearch")).addToMenu);
  }
}
