/*
 * Opens an InformationFrame on the event thread and checks that it is visible and that its first
 * button hides it. Its text must list the java.version and jedi.directory system properties with
 * their current values.
 */
package jedi.information;

import static jedi.RunningJedi.onEventThread;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jedi.RunningJedi;

public class InformationFrameTest
{
  @Test
  public void showsTheRuntimeAndItsButtonHidesIt() throws Exception
  {
    RunningJedi.editor();
    InformationFrame[] frame = new InformationFrame[1];
    boolean[] shown = new boolean[1];
    onEventThread(() -> {
      frame[0] = new InformationFrame();
      frame[0].setVisible(true);
      shown[0] = frame[0].isVisible();
      frame[0].buttons.getComponentNumber(0).doClick();
    });
    assertTrue(shown[0]);
    assertFalse(frame[0].isVisible());
    assertTrue(frame[0].text.getText().contains("java.version: " + System.getProperty("java.version")));
    assertTrue(frame[0].text.getText().contains("jedi.directory: " + System.getProperty("jedi.directory")));
  }
}
