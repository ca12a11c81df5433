package jedi.help;

import static jedi.RunningJedi.onEventThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.net.URL;

import org.junit.Test;

import jedi.RunningJedi;
import jedi.prefs.JediPrefs;

import swing.addon.Button;
import swing.addon.NButtons;

/**
 * A Help button as the dialogs add it shows its page in the internal help browser.
 */
public class HelpTest
{
  @Test
  public void helpButtonShowsItsPageInTheInternalBrowser() throws Exception
  {
    RunningJedi.editor();
    NButtons buttons = new NButtons(new String[] { "OK" });
    buttons.addHelpButton("plugin_manager");
    // the Help button ends the row of buttons
    Container row = (Container)buttons.getComponent(2);
    onEventThread(() -> ((Button)row.getComponent(row.getComponentCount() - 1)).doClick());

    JediHelpBrowser browser = (JediHelpBrowser)JediPrefs.getHelpBrowser();
    URL page = new File("help/plugin_manager.html").getAbsoluteFile().toURI().toURL();
    // the page loads in the background
    for (int i = 0; i < 100 && !browser.text.getText().contains("Plugin manager"); i++) Thread.sleep(50);
    assertEquals(page, browser.text.getPage());
    assertTrue(browser.isVisible());
    assertTrue(browser.text.getText().contains("Plugin manager"));
  }
}
