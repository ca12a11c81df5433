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
  /** The Help button, added after the others. */
  static Button lastButton(Container c)
  {
    Button last = null;
    for (int i = 0; i < c.getComponentCount(); i++)
      if (c.getComponent(i) instanceof Button) last = (Button)c.getComponent(i);
      else if (c.getComponent(i) instanceof Container && lastButton((Container)c.getComponent(i)) != null) last = lastButton((Container)c.getComponent(i));
    return last;
  }

  @Test
  public void helpButtonShowsItsPageInTheInternalBrowser() throws Exception
  {
    RunningJedi.editor();
    NButtons buttons = new NButtons(new String[] { "OK" });
    buttons.addHelpButton("plugin_manager");
    onEventThread(() -> lastButton(buttons).doClick());

    JediHelpBrowser browser = (JediHelpBrowser)JediPrefs.getHelpBrowser();
    URL page = new File("help/plugin_manager.html").getAbsoluteFile().toURI().toURL();
    // the page loads in the background
    for (int i = 0; i < 100 && !browser.text.getText().contains("Plugin manager"); i++) Thread.sleep(50);
    assertEquals(page, browser.text.getPage());
    assertTrue(browser.isVisible());
    assertTrue(browser.text.getText().contains("Plugin manager"));
  }
}
