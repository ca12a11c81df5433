/*
 * Drives the editor's tools as a user would, inside the running editor. Each test first builds a
 * package, class or method, then fires an action taken from Jedi.getAction and works the controls
 * of the window it opens. Modal dialogs are opened with start and filled in by answer. An empty
 * onEventThread call after that lets the queued work run before the assertions read the model.
 * Values computed inside event-thread lambdas leave them through one-element arrays, because a
 * lambda may only capture effectively final locals.
 */
package jedi.editor;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.method;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JFileChooser;
import javax.swing.table.TableModel;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.Method;

/**
 * The editor's tools as the toolbars and menus start them: search, print, check resources, copy
 * and the loader buttons.
 */
public class EditorToolsTest
{
  @Test
  public void searchListsHitsShowsTheChosenOneAndReplacesIt() throws Exception
  {
    // The only "zork" in the body ends the first line, in lower case.
    Method m = method("tools.search", "S", "m", "a = b + zork\nreturn a;");
    EditorFrame editor = Jedi.getEditor();
    Action_Search search = (Action_Search)Jedi.getAction("search");
    int[] casedRows = new int[1];
    String[] selected = new String[1];
    onEventThread(() -> {
      search.actionPerformed(new ActionEvent(editor, 0, "search"));
      // "ZORK" searched case-sensitively over the project must find no row; without case
      // sensitivity the same search finds the single lower-case hit.
      search.search.setSelectedItem("ZORK");
      search.sensitive.setSelected(true);
      search.searchproject.doClick();
      casedRows[0] = search.table.getModel().getRowCount();
      search.sensitive.setSelected(false);
      search.searchproject.doClick();
    });
    assertEquals(0, casedRows[0]);
    // The model is read after onEventThread has returned, so both searches have already filled the
    // table.
    TableModel rows = search.table.getModel();
    assertEquals(1, rows.getRowCount());
    // a hit at the end of a line shows that line
    assertEquals("a = b + zork", rows.getValueAt(0, 3));

    onEventThread(() -> {
      // Choosing the row selects the hit itself in the method editor, so the selected text is
      // exactly the searched word and not the whole line.
      search.table.setSelectedRow(0);
      selected[0] = editor.tabbedPane.methodeditor.getSelectedText();
      search.replace.setSelectedItem("blah");
      // Button 2 replaces the selected hit with the replace field's text; only that hit changes
      // and the second line is kept.
      search.buttons.getComponentNumber(2).doClick();
    });
    assertEquals("zork", selected[0]);
    assertEquals("a = b + blah\nreturn a;", m.getBodyAsPlainText());
  }

  @Test
  public void searchInTheMethodGoesForwardThenTurnsBack() throws Exception
  {
    // "quux quux" has hits starting at offsets 0 and 5.
    Method m = method("tools.search", "F", "m", "quux quux");
    EditorFrame editor = Jedi.getEditor();
    Action_Search search = (Action_Search)Jedi.getAction("search");
    int[] starts = new int[4];
    boolean[] turned = new boolean[1];
    onEventThread(() -> {
      search.actionPerformed(new ActionEvent(editor, 0, "search"));
      // Enter in the empty field only beeps
      search.search.setSelectedItem("");
      search.search.setSelectedItem("quux");
      search.forward.setSelected(true);
      editor.tabbedPane.methodeditor.setCaretPosition(0);
      // Four clicks of button 1 from caret 0 give starts 0 and 5. The third click finds nothing
      // further forward and switches the direction to backward, which turned records. The fourth
      // click goes back to the hit at 0; starts[2] is not checked.
      for (int i = 0; i < 4; i++)
      {
        search.buttons.getComponentNumber(1).doClick();
        starts[i] = editor.tabbedPane.methodeditor.getSelectionStart();
        if (i == 2) turned[0] = search.backward.isSelected();
      }
      // Apply replaces the hit
      search.replace.setSelectedItem("frob");
      // At this point the hit at 0 is selected, so only the first word becomes "frob".
      search.buttons.getComponentNumber(2).doClick();
      // Enter with no method selected only beeps
      editor.makeNewClass("Empty", null);
      search.search.setSelectedItem("quux ");
    });
    assertEquals(0, starts[0]);
    assertEquals(5, starts[1]);
    assertTrue(turned[0]);
    assertEquals(0, starts[3]);
    assertEquals("frob quux", m.getBodyAsPlainText());
  }

  @Test
  public void printPrintsClassAndMethodPageByPage() throws Exception
  {
    StringBuilder body = new StringBuilder();
    // 150 lines, "line0();" to "line149();", make the body long enough to fill more than one page.
    for (int i = 0; i < 150; i++) body.append("line").append(i).append("();\n");
    method("tools.print", "P", "printMe", body.toString());
    Action_Print print = (Action_Print)Jedi.getAction("print");
    onEventThread(() -> print.actionPerformed(null));
    PrintFrame frame = print.frame;
    assertTrue(frame.isVisible());
    assertTrue(frame.printClass.isSelected());
    assertTrue(frame.printMethod.isSelected());

    // a PostScript printer of the printing API
    StreamPrintServiceFactory factory = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
      DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0];
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintService(factory.getPrintService(out));
    // The frame itself is the Printable, so the job prints whatever the frame has chosen: class
    // and method here.
    job.setPrintable(frame);
    job.print();
    // ISO-8859-1 maps each output byte to one char, so the search strings can match byte for byte.
    String ps = out.toString("ISO-8859-1");
    // class and method: the body twice, more than one page
    assertTrue(ps.contains("%%Page: 3 3"));
    assertTrue(ps.contains(hex("class P")));
    assertTrue(ps.contains(hex("line149();")));
  }

  /**
   * Each char becomes two lower-case hex digits, e.g. "ab" gives "6162". That matches the form in
   * which the text is looked for in the PostScript output.
   */
  static String hex(String text)
  {
    StringBuilder h = new StringBuilder();
    for (char c : text.toCharArray()) h.append(String.format("%02x", (int)c));
    return h.toString();
  }

  @Test
  public void checkResourcesListsMissingKeysAndSavesThem() throws Exception
  {
    method("tools.res", "R", "m", "");
    jedi.ds.Package pkg = Jedi.getEditor().getCurrentPackage();
    // Resource 0 has keys a and b and resource 1 only a, so b is the one key missing for the
    // second locale.
    pkg.setResource(0, "a=1\nb=2\n");
    pkg.setResource(1, "a=eins\n");
    Action_CheckResources check = (Action_CheckResources)Jedi.getAction("jedi-check-resources");
    onEventThread(() -> check.actionPerformed(null));
    String text = check.ta.getText();
    // The report groups missing lines under "### package: locale" and copies the line from
    // resource 0; keys found in both do not appear.
    assertTrue(text, text.contains("### tools.res: " + jedi.ds.Package.getSupportedLocales()[1] + "\nb=2\n"));
    assertFalse(text, text.contains("a=1"));

    File file = new File(Files.createTempDirectory("res").toFile(), "missing.txt");
    // Button 1 saves the report through a file chooser, which is modal and so is opened with start
    // and answered next.
    start(() -> check.buttons.getComponentNumber(1).doClick());
    answer(JFileChooser.class, c -> { c.setSelectedFile(file); c.approveSelection(); });
    onEventThread(() -> {});
    // The saved file holds exactly the text shown in the report.
    assertEquals(text, new String(Files.readAllBytes(file.toPath())));
  }

  @Test
  public void copyClassKeepsAnInterfaceAnInterface() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    onEventThread(() -> {
      editor.makeNewPackage("tools.copy", null);
      // The interface gets a field so that the copy can be checked to keep its variables as well
      // as its kind.
      editor.makeNewInterface("Api", null).setVariables("int SIZE = 3;");
    });
    start(() -> Jedi.getAction("jedi-copy-class").actionPerformed(null));
    // Only the new name is typed; kind and variables must come from the source interface.
    answer(Action_CopyClass.CopyDialog.class, d -> { d.classname.setText("Api2"); d.ok(); });
    onEventThread(() -> {});
    jedi.ds.Class copy = editor.getCurrentClass();
    assertEquals("Api2", copy.getName());
    assertTrue(copy.isInterface());
    assertEquals("int SIZE = 3;", copy.getVariablesAsPlainText());
  }

  @Test
  public void copyOfAnInnerClassOffersItsOwnName() throws Exception
  {
    EditorFrame editor = RunningJedi.editor();
    onEventThread(() -> {
      editor.makeNewPackage("tools.copy", null);
      // The dotted name makes an inner class, whose own name is the last segment.
      editor.makeNewClass("Outer.Inner.Deep", null);
    });
    String[] offered = new String[1];
    start(() -> Jedi.getAction("jedi-copy-class").actionPerformed(null));
    answer(Action_CopyClass.CopyDialog.class, d -> { offered[0] = d.classname.getText(); d.ok(); });
    onEventThread(() -> {});
    // The dialog suggests "Deep", not the dotted name, and the copy becomes a top-level class.
    assertEquals("Deep", offered[0]);
    assertEquals("Deep", editor.getCurrentClass().getName());
    assertFalse(editor.getCurrentClass().isInnerClass());
  }

  @Test
  public void copyMethodAndPackage() throws Exception
  {
    method("tools.copym", "C", "run", "return;");
    EditorFrame editor = Jedi.getEditor();
    start(() -> Jedi.getAction("jedi-copy-method").actionPerformed(null));
    answer(Action_CopyMethod.CopyDialog.class, d -> { d.methodname.setText("run2"); d.ok(); });
    onEventThread(() -> {});
    assertEquals("run2", editor.getCurrentMethod().getName());
    assertEquals("return;", editor.getCurrentMethod().getBodyAsPlainText());

    start(() -> Jedi.getAction("jedi-copy-package").actionPerformed(null));
    answer(Action_CopyPackage.CopyDialog.class, d -> { d.packagename.setText("tools.copym2"); d.ok(); });
    onEventThread(() -> {});
    // The method copy left class C with run and run2, and the package copy keeps both methods.
    assertEquals(2, editor.getProject().get("tools.copym2").get("C").getMethods().length);
  }

  @Test
  public void loaderButtonsInsertTheLoadingCode() throws Exception
  {
    Method m = method("tools.load", "L", "init", "");
    EditorFrame editor = Jedi.getEditor();
    onEventThread(() -> {
      // The bundle name is built from the package: "tools.load" + ".resources." + its last segment
      // "load".
      Jedi.getAction("jedi-add-resource-loader").actionPerformed(null);
      // The image loader works on the selected entry of the icon list, so one is added and
      // selected first.
      editor.tabbedPane.icons.addItem("/images/pic.gif");
      editor.tabbedPane.icons.setSelectedIndex(0);
      Jedi.getAction("jedi-add-image-loader").actionPerformed(null);
    });
    // Only the file name of "/images/pic.gif" is kept, under "icons/", and it is resolved relative
    // to the current class L.
    assertEquals("java.util.ResourceBundle resources = java.util.ResourceBundle.getBundle(\"tools.load.resources.load\");\n"
      + "javax.swing.ImageIcon icon = new javax.swing.ImageIcon(L.class.getResource(\"icons/pic.gif\"));\n",
      m.getBodyAsPlainText());
  }
}
