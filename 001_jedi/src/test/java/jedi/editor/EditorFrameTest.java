/*
 * Exercises the editor frame of one running Jedi from the test thread. Actions that may open modal
 * dialogs are queued with start, their dialogs are answered with answer, and an empty
 * onEventThread task then waits for the queued work; direct changes run through onEventThread. The
 * helpers find menu items by action command and toggle buttons by label, close showing JOptionPane
 * messages, and send double clicks to a Listview's inner JList. Most tests work in packages of
 * their own inside the shared project.
 */
package jedi.editor;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.find;
import static jedi.RunningJedi.method;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.ClassPrefsFrame;
import jedi.ds.Method;
import jedi.ds.MethodPrefsFrame;
import jedi.ds.Project;
import jedi.ds.ProjectManager;

import swing.addon.Listview;
import swing.addon.NButtons;
import swing.addon.PopupMenu;
import swing.addon.TextEditor;
import swing.addon.TextField;

/**
 * The editor frame's lists, popup menus, menu bar, tag buttons and signature fields.
 */
public class EditorFrameTest
{
  /**
   * Depth-first search through a menu's sub-elements for the first JMenuItem with the action
   * command, descending into submenus; returns null if none matches.
   */
  static JMenuItem item(MenuElement menu, String command)
  {
    for (MenuElement e : menu.getSubElements())
    {
      if (e instanceof JMenuItem && command.equals(((JMenuItem)e).getActionCommand())) return (JMenuItem)e;
      if (item(e, command) != null) return item(e, command);
    }
    return null;
  }

  // starts the popup item of the list and answers its dialog: a name, "yes", or none
  static void choose(Listview list, String command, String answer) throws Exception
  {
    // The click is queued rather than run here, because the item may open a modal dialog that
    // would block this thread.
    start(() -> item(find(list, PopupMenu.class), command).doClick());
    // The answer "yes" presses Yes on a confirmation; any other non-null answer is typed into the
    // dialog's text field and submitted; null means the item opens no dialog.
    if ("yes".equals(answer)) answer(JOptionPane.class, p -> p.setValue(JOptionPane.YES_OPTION));
    else if (answer != null) answer(JTextField.class, t -> { t.setText(answer); t.postActionEvent(); });
    onEventThread(() -> {});
  }

  // closes a showing message and returns it, or null
  static Object message() throws Exception
  {
    Object[] shown = new Object[1];
    onEventThread(() -> {
      // Only showing dialogs that hold a JOptionPane count, so dialogs of other kinds are left
      // open.
      for (Window w : Window.getWindows())
        if (shown[0] == null && w instanceof Dialog && w.isShowing() && find(w, JOptionPane.class) != null)
        {
          shown[0] = find(w, JOptionPane.class).getMessage();
          // Setting the value closes the pane's dialog, like pressing OK.
          find(w, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        }
    });
    return shown[0];
  }

  @Test
  public void choosingAPackageShowsItsClassesAndAClassItsMethods() throws Exception
  {
    Method b1 = method("lists.one", "B", "b1", "");
    Method a1 = method("lists.one", "A", "a1", "int a;");
    method("lists.two", "C", "c1", "");
    EditorFrame editor = Jedi.getEditor();
    EditorFrame_Listviews lists = editor.listviews;
    jedi.ds.Package one = editor.getProject().get("lists.one");

    onEventThread(() -> lists.packages.setSelectedValue(one));
    assertEquals("[A [Class], B [Class]]", Arrays.toString(lists.classes.getElements()));
    // Choosing the package also makes one of its classes current, and the method list shows that
    // class's methods.
    assertEquals(Arrays.toString(editor.getCurrentClass().getMethods()), Arrays.toString(lists.methods.getElements()));

    onEventThread(() -> lists.classes.setSelectedValue(a1.getParent()));
    assertEquals("[a1]", Arrays.toString(lists.methods.getElements()));
    assertSame(a1, editor.getCurrentMethod());
    // The method editor shows the chosen method's text, here a1's body.
    assertEquals("int a;", editor.tabbedPane.methodeditor.getText());

    // a package shows the class chosen last in it again
    onEventThread(() -> lists.classes.setSelectedValue(b1.getParent()));
    onEventThread(() -> lists.packages.setSelectedValue(editor.getProject().get("lists.two")));
    assertEquals("C", editor.getCurrentClass().getName());
    onEventThread(() -> lists.packages.setSelectedValue(one));
    assertSame(b1.getParent(), editor.getCurrentClass());

    // a double click edits the preferences of the chosen element
    doubleClick(lists.classes);
    assertTrue(b1.getParent().getPrefsFrame().isVisible());
  }

  @Test
  public void popupMenusAddAndDeleteEachKind() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    EditorFrame_Listviews lists = editor.listviews;
    // new-package takes its name from the dialog and makes the package current.
    choose(lists.packages, "new-package", "lists.popup");
    jedi.ds.Package p = editor.getCurrentPackage();
    assertEquals("lists.popup", p.getName());

    choose(lists.classes, "new-interface", "I");
    assertTrue(editor.getCurrentClass().isInterface());
    choose(lists.classes, "jedi-add-class", "O");
    jedi.ds.Class o = editor.getCurrentClass();
    // The inner interface is made inside the current class O, hence the name O.N.
    choose(lists.classes, "new-inner-interface", "N");
    assertEquals("O.N", editor.getCurrentClass().getName());
    assertTrue(editor.getCurrentClass().isInterface());

    // O is made current again, because the inner interface became current when it was added.
    onEventThread(() -> editor.setClass(o));
    // Constructors and initializers need no name, so their items are answered with no dialog.
    choose(lists.methods, "new-constructor", null);
    choose(lists.methods, "new-initializer", null);
    choose(lists.methods, "new-method", "run");
    assertEquals("[.Constructor, .StaticInitializer, run]", Arrays.toString(o.getMethods()));
    assertTrue(o.getMethods()[0].isConstructor() && o.getMethods()[1].isStaticInitializer());

    // delete-method removes one method from both the class and the list; which one is not checked.
    choose(lists.methods, "delete-method", "yes");
    assertEquals(2, o.getMethods().length);
    assertEquals(2, lists.methods.length());

    // deleting an inner class shows its outer class
    onEventThread(() -> lists.classes.setSelectedValue(lists.classes.getElements()[2]));
    assertEquals("O.N", editor.getCurrentClass().getName());
    choose(lists.classes, "delete-class", "yes");
    assertSame(o, editor.getCurrentClass());
    assertEquals("[I [Interface], O [Class]]", Arrays.toString(lists.classes.getElements()));

    // the menu bar's items do the same
    start(() -> item(editor.menubar, "delete-package").doClick());
    answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.YES_OPTION));
    onEventThread(() -> {});
    // The package is gone from the project model and from the package list.
    assertNull(editor.getProject().get("lists.popup"));
    assertFalse(Arrays.asList(lists.packages.getElements()).contains(p));
  }

  // the toggle button labelled text
  static JToggleButton toggle(Component c, String text)
  {
    // The same depth-first search as find, but matching toggle buttons by their label.
    if (c instanceof JToggleButton && text.equals(((JToggleButton)c).getText())) return (JToggleButton)c;
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (toggle(child, text) != null) return toggle(child, text);
    return null;
  }

  static void doubleClick(Listview list) throws Exception
  {
    JList<?> l = find(list, JList.class);
    // A click count of 2 at (5,5) inside the list makes the event a double click.
    onEventThread(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
  }

  @Test
  public void preferenceWindowsChangeTheMethodAndTheClass() throws Exception
  {
    Method m = method("lists.prefs", "P", "p", "");
    EditorFrame editor = Jedi.getEditor();
    doubleClick(editor.listviews.methods);
    MethodPrefsFrame mp = m.getPrefsFrame();
    assertTrue(mp.isVisible());
    onEventThread(() -> {
      // Toggles static and sets the result, parameters and throws; button 0 of the window then
      // applies them all to the method.
      toggle(mp, "static").doClick();
      mp.te_result.setText("int");
      mp.lv_parameters.set(new String[] { "int a" });
      mp.lv_throws.set(new String[] { "Exception" });
      find(mp, NButtons.class).getComponentNumber(0).doClick();
    });
    assertEquals("public static int p(int a) throws Exception", m.getSignature().trim());
    // The method tab's signature field is refreshed with the new signature.
    assertEquals(m.getSignature(), editor.tabbedPane.methodsignature1.getText());

    // the methods of an implemented interface are offered
    jedi.ds.Class c = m.getParent();
    doubleClick(editor.listviews.classes);
    ClassPrefsFrame cp = c.getPrefsFrame();
    // Queued because applying the class preferences opens a question, which is answered Yes below.
    start(() -> {
      toggle(cp, "final").doClick();
      cp.te_extends.setText("Thread");
      cp.te_implements.setText("java.lang.Runnable");
      cp.lv_import.set(new String[] { "java.util.*" });
      find(cp, NButtons.class).getComponentNumber(0).doClick();
    });
    answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.YES_OPTION));
    onEventThread(() -> {});
    assertEquals("public final class P extends Thread implements java.lang.Runnable", c.getSignature().trim());
    assertEquals("[java.util.*]", Arrays.toString(c.getImports()));
    // Answering Yes added run from java.lang.Runnable to the class's methods.
    assertEquals("[p, run]", Arrays.toString(c.getMethods()));
  }

  @Test
  public void tagButtonsInsertTheirTagAtTheCaret() throws Exception
  {
    Method m = method("lists.tags", "T", "t", "");
    EditorFrame editor = Jedi.getEditor();
    TextEditor doc = editor.tabbedPane.methoddoceditor;
    // The tool bar component at index 10, checked by its tooltip to be the @param button.
    AbstractButton param = (AbstractButton)doc.getToolBar().getComponent(10);
    assertEquals("@param", param.getToolTipText());
    onEventThread(() -> {
      m.setJavaDoc("Does it.");
      editor.setMethod(m);
      doc.setCaretPosition(4);
      param.doClick();
    });
    // With the caret at 4, just after "Does", the tag "@param " goes in there, and the old " it."
    // follows it, hence the two spaces.
    assertEquals("Does@param  it.", m.getJavaDocAsPlainText());

    // without a method the editor shows the shared empty document, which stays empty
    onEventThread(() -> { editor.setMethod(null); param.doClick(); });
    assertEquals(0, doc.getDocument().getLength());
  }

  @Test
  public void signatureFieldsChangeTheMethodAndKnowInnerConstructorsAndInitializers() throws Exception
  {
    Method m = method("lists.sig", "S", "s", "");
    EditorFrame editor = Jedi.getEditor();
    TextField field = editor.tabbedPane.methodsignature1;
    // leaving the field takes the signature
    onEventThread(() -> {
      field.setText("protected static int s(int a, String b) throws Exception");
      // Focus loss is simulated by calling each focus listener directly, so the field never needs
      // to own the focus.
      for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    });
    assertTrue(m.isProtected() && m.isStatic());
    assertEquals("int", m.getResultType());
    assertEquals("[int a, String b]", Arrays.toString(m.getParameters()));
    assertEquals("[Exception]", Arrays.toString(m.getThrows()));
    // The second signature field shows the same, updated signature.
    assertEquals(m.getSignature(), editor.tabbedPane.methodsignature2.getText());

    // a constructor of the inner class S.In is called In
    Method[] c = new Method[1];
    onEventThread(() -> {
      editor.makeNewInnerClass(m.getParent(), "In");
      c[0] = editor.makeNewConstructor(null);
    });
    // Enter in the field is queued, since a rejected signature would show a message dialog;
    // message() then checks that none appeared.
    start(() -> { field.setText("public In(int x)"); field.postActionEvent(); });
    assertNull(message());
    assertEquals("[int x]", Arrays.toString(c[0].getParameters()));

    // an initializer has no signature to take
    onEventThread(() -> editor.makeNewInitializer(null));
    // With the initializer current, submitting the field must show no message either.
    start(() -> field.postActionEvent());
    assertNull(message());
  }

  @Test
  public void projectManagerOfTheMenuOpensAnotherProject() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    String before = editor.getProject().getName();
    // Saving the properties gives the project manager a project named Other to list.
    new Project("Other").saveProperties();

    start(() -> item(editor.menubar, "project-manager").doClick());
    answer(ProjectManager.class, manager -> {
      find(manager, Listview.class).setSelectedValue("Other");
      find(manager, NButtons.class).getComponentNumber(0).doClick();
    });
    // The project switch is polled up to 100 times at 50 ms, as it may land after the dialog
    // closes.
    for (int i = 0; i < 100 && !editor.getProject().getName().equals("Other"); i++) Thread.sleep(50);
    assertEquals("Other", editor.getProject().getName());
    assertEquals("Other", Jedi.getLastProject());
    // Puts back the project that was open before, for the tests that follow.
    onEventThread(() -> editor.setProject(new Project(before)));
  }
}
