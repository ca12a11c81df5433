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
import javax.swing.MenuElement;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.Method;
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
    start(() -> item(find(list, PopupMenu.class), command).doClick());
    if ("yes".equals(answer)) answer(JOptionPane.class, p -> p.setValue(JOptionPane.YES_OPTION));
    else if (answer != null) answer(JTextField.class, t -> { t.setText(answer); t.postActionEvent(); });
    onEventThread(() -> {});
  }

  // closes a showing message and returns it, or null
  static Object message() throws Exception
  {
    Object[] shown = new Object[1];
    onEventThread(() -> {
      for (Window w : Window.getWindows())
        if (shown[0] == null && w instanceof Dialog && w.isShowing() && find(w, JOptionPane.class) != null)
        {
          shown[0] = find(w, JOptionPane.class).getMessage();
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
    assertEquals(Arrays.toString(editor.getCurrentClass().getMethods()), Arrays.toString(lists.methods.getElements()));

    onEventThread(() -> lists.classes.setSelectedValue(a1.getParent()));
    assertEquals("[a1]", Arrays.toString(lists.methods.getElements()));
    assertSame(a1, editor.getCurrentMethod());
    assertEquals("int a;", editor.tabbedPane.methodeditor.getText());

    // a package shows the class chosen last in it again
    onEventThread(() -> lists.classes.setSelectedValue(b1.getParent()));
    onEventThread(() -> lists.packages.setSelectedValue(editor.getProject().get("lists.two")));
    assertEquals("C", editor.getCurrentClass().getName());
    onEventThread(() -> lists.packages.setSelectedValue(one));
    assertSame(b1.getParent(), editor.getCurrentClass());

    // a double click edits the preferences of the chosen element
    JList<?> list = find(lists.classes, JList.class);
    onEventThread(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
    assertTrue(b1.getParent().getPrefsFrame().isVisible());
  }

  @Test
  public void popupMenusAddAndDeleteEachKind() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    EditorFrame_Listviews lists = editor.listviews;
    choose(lists.packages, "new-package", "lists.popup");
    jedi.ds.Package p = editor.getCurrentPackage();
    assertEquals("lists.popup", p.getName());

    choose(lists.classes, "new-interface", "I");
    assertTrue(editor.getCurrentClass().isInterface());
    choose(lists.classes, "jedi-add-class", "O");
    jedi.ds.Class o = editor.getCurrentClass();
    choose(lists.classes, "new-inner-interface", "N");
    assertEquals("O.N", editor.getCurrentClass().getName());
    assertTrue(editor.getCurrentClass().isInterface());

    onEventThread(() -> editor.setClass(o));
    choose(lists.methods, "new-constructor", null);
    choose(lists.methods, "new-initializer", null);
    choose(lists.methods, "new-method", "run");
    assertEquals("[.Constructor, .StaticInitializer, run]", Arrays.toString(o.getMethods()));
    assertTrue(o.getMethods()[0].isConstructor() && o.getMethods()[1].isStaticInitializer());

    choose(lists.methods, "delete-method", "yes");
    assertEquals(2, o.getMethods().length);
    assertEquals(2, lists.methods.length());

    // deleting an inner class shows its outer class
    onEventThread(() -> lists.classes.setSelectedValue(lists.classes.getElements()[2]));
    assertEquals("O.N", editor.getCurrentClass().getName());
    choose(lists.classes, "delete-class", "yes");
    assertSame(o, editor.getCurrentClass());
    assertEquals("[I [Interface], O [Class]]", Arrays.toString(lists.classes.getElements()));

    choose(lists.packages, "delete-package", "yes");
    assertNull(editor.getProject().get("lists.popup"));
    assertFalse(Arrays.asList(lists.packages.getElements()).contains(p));
  }

  @Test
  public void tagButtonsInsertTheirTagAtTheCaret() throws Exception
  {
    Method m = method("lists.tags", "T", "t", "");
    EditorFrame editor = Jedi.getEditor();
    TextEditor doc = editor.tabbedPane.methoddoceditor;
    AbstractButton param = (AbstractButton)doc.getToolBar().getComponent(10);
    assertEquals("@param", param.getToolTipText());
    onEventThread(() -> {
      m.setJavaDoc("Does it.");
      editor.setMethod(m);
      doc.setCaretPosition(4);
      param.doClick();
    });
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
      for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    });
    assertTrue(m.isProtected() && m.isStatic());
    assertEquals("int", m.getResultType());
    assertEquals("[int a, String b]", Arrays.toString(m.getParameters()));
    assertEquals("[Exception]", Arrays.toString(m.getThrows()));
    assertEquals(m.getSignature(), editor.tabbedPane.methodsignature2.getText());

    // a constructor of the inner class S.In is called In
    Method[] c = new Method[1];
    onEventThread(() -> {
      editor.makeNewInnerClass(m.getParent(), "In");
      c[0] = editor.makeNewConstructor(null);
    });
    start(() -> { field.setText("public In(int x)"); field.postActionEvent(); });
    assertNull(message());
    assertEquals("[int x]", Arrays.toString(c[0].getParameters()));

    // an initializer has no signature to take
    onEventThread(() -> editor.makeNewInitializer(null));
    start(() -> field.postActionEvent());
    assertNull(message());
  }

  @Test
  public void projectManagerOfTheMenuOpensAnotherProject() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    String before = editor.getProject().getName();
    new Project("Other").saveProperties();

    start(() -> item(editor.menubar, "project-manager").doClick());
    answer(ProjectManager.class, manager -> {
      find(manager, Listview.class).setSelectedValue("Other");
      find(manager, NButtons.class).getComponentNumber(0).doClick();
    });
    for (int i = 0; i < 100 && !editor.getProject().getName().equals("Other"); i++) Thread.sleep(50);
    assertEquals("Other", editor.getProject().getName());
    assertEquals("Other", Jedi.getLastProject());
    onEventThread(() -> editor.setProject(new Project(before)));
  }
}
