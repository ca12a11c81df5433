package jedi.methodwizard;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.method;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.WindowEvent;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.Method;

import swing.addon.MenuItem;

/**
 * Adds a method to the wizard, edits, copies and deletes entries, reads them back as after a
 * restart and adds one to a class; body and Javadoc go along every step.
 */
public class MethodWizardTest
{
  static final String NAME = "tools.wizard.W.calc";

  // chooses the entry, starts the menu item and accepts its dialog under the name
  void choose(MethodWizard wizard, String entry, MenuItem item, String name) throws Exception
  {
    onEventThread(() -> wizard.list.setSelectedValue(entry));
    start(() -> item.doClick());
    if (name == null) return;
    answer(AddRequester.class, r -> { r.name.setText(name); r.buttons.getComponentNumber(0).doClick(); });
    onEventThread(() -> {});
  }

  @Test
  public void entriesKeepBodyAndJavadocThroughEveryJob() throws Exception
  {
    Method m = method("tools.wizard", "W", "calc", "return 42;");
    onEventThread(() -> {
      m.setJavaDoc("Calculates.");
      m.setResultType("int");
      Jedi.getAction("jedi-add-to-method-wizard").actionPerformed(null);
    });
    MethodWizard wizard = Jedi.getMethodWizard();
    MethodData data = (MethodData)wizard.data.get(NAME);
    assertEquals("return 42;", data.body);
    assertEquals("Calculates.", data.javadoc);

    choose(wizard, NAME, wizard.edit, NAME + "2");
    assertFalse(wizard.data.containsKey(NAME));
    assertEquals("return 42;", ((MethodData)wizard.data.get(NAME + "2")).body);

    // a name without a dot is refused; closing the dialog then keeps the entry as it was
    AddRequester[] requester = new AddRequester[1];
    onEventThread(() -> wizard.list.setSelectedValue(NAME + "2"));
    start(() -> wizard.edit.doClick());
    answer(AddRequester.class, r -> { requester[0] = r; r.name.setText("nodot"); });
    RunningJedi.message(() -> requester[0].buttons.getComponentNumber(0).doClick());
    onEventThread(() -> requester[0].dispatchEvent(new WindowEvent(requester[0], WindowEvent.WINDOW_CLOSING)));
    onEventThread(() -> {});
    assertEquals("[" + NAME + "2]", wizard.data.keySet().toString());

    choose(wizard, NAME + "2", wizard.copy, "tools.wizard.W.copy");
    assertEquals("Calculates.", ((MethodData)wizard.data.get("tools.wizard.W.copy")).javadoc);
    choose(wizard, "tools.wizard.W.copy", wizard.delete, null);

    // a new wizard reads the saved file, as after a restart
    MethodWizard[] restarted = new MethodWizard[1];
    onEventThread(() -> restarted[0] = new MethodWizard());
    assertEquals("[" + NAME + "2]", restarted[0].data.keySet().toString());
    data = (MethodData)restarted[0].data.get(NAME + "2");
    assertEquals("int", data.result);
    assertEquals("return 42;", data.body);
    assertEquals("Calculates.", data.javadoc);

    choose(wizard, NAME + "2", wizard.addToClass, null);
    onEventThread(() -> {});
    Method added = Jedi.getEditor().getCurrentMethod();
    assertEquals("calc2", added.getName());
    assertEquals("int", added.getResultType());
    assertEquals("return 42;", added.getBodyAsPlainText());
    assertEquals("Calculates.", added.getJavaDocAsPlainText());
  }
}
