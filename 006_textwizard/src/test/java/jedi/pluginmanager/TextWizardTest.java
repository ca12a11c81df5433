/*
 * Clicks TextWizard's toolbar button with a real mouse, reads the snippet names in the popup it
 * opens and picks the first. The chosen snippet must land at the caret, after "go();" in the
 * method body, with each following line taking that line's tab.
 */
package jedi.pluginmanager;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.editor.EditorFrame;

/**
 * TextWizard, loaded by the plugin manager from its jar, offers the snippets of its data file on
 * its toolbar button and inserts the chosen one at the caret with the line's indentation.
 */
public class TextWizardTest
{
  /**
   * Presses the left button 5 pixels inside the component's top-left corner, then waits for the
   * event queue and 300 ms more so popups can show.
   */
  static void click(Robot robot, JComponent c) throws Exception
  {
    Point p = c.getLocationOnScreen();
    robot.mouseMove(p.x + 5, p.y + 5);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
    Thread.sleep(300);
  }

  @Test
  public void buttonOffersTheSnippetsAndInsertsTheChosenOneIndented() throws Exception
  {
    EditorFrame editor = RunningJedi.withPlugins();
    // The button must be on the toolbar before it can be clicked.
    PluginManager.getPlugin("TextWizard").setAddToToolbar(true);
    RunningJedi.method("wizard", "W", "run", "if (ok) {\n\tgo();\n}");
    SwingUtilities.invokeAndWait(() -> {
      Jedi.getPluginManager().setVisible(false);
      // The body tab is shown and the window laid out, so the components have places on screen.
      editor.getTabbedPane().setSelectedIndex(EditorFrame.METHOD_BODY);
      editor.setSize(900, 700);
      editor.validate();
    });
    Robot robot = new Robot();
    click(robot, (JComponent)editor.getEditor().getTextComponent());
    // In "if (ok) {\n\tgo();\n}", offset 16 is right after "go();" and before its newline.
    SwingUtilities.invokeAndWait(() -> editor.getEditor().setCaretPosition(16));
    click(robot, PluginManager.getPlugin("TextWizard").getComponent());

    String[] offered = new String[1];
    SwingUtilities.invokeAndWait(() -> {
      // The open popup is the first element of the current menu path; its item texts are joined
      // with ";" before the first item is clicked.
      MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
      JPopupMenu menu = (JPopupMenu)path[0];
      offered[0] = "";
      for (int i = 0; i < menu.getComponentCount(); i++) offered[0] += ((JMenuItem)menu.getComponent(i)).getText() + ";";
      ((JMenuItem)menu.getComponent(0)).doClick();
    });
    assertEquals("for loop;if ... else;try ... catch;Enumeration loop;", offered[0]);
    assertEquals("if (ok) {\n\tgo();for (int i = 0; i < n; i++) {\n\t\t\n\t}\n\t\n}", editor.getEditor().getText());
  }
}
