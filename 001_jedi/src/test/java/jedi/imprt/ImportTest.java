/*
 * Imports Java source files into the current project and checks the classes that result. Sources
 * reach the import either through the import action's file chooser and ImportDialog, through an
 * ImportDialog given files directly, or through ImportTask run on parsed declarations. Parsing and
 * import run in the background, so the tests poll with short sleeps, capped at 100 rounds of 50
 * ms, before asserting. Message boxes raised during import are answered through answer, which
 * records or chooses the reply.
 */
package jedi.imprt;

import static jedi.RunningJedi.answer;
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
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.tools.ToolProvider;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.Method;
import jedi.parser.ASTClassDeclaration;
import jedi.parser.ASTCompilationUnit;
import jedi.parser.JavaParser;

/**
 * Importing Java sources into the current project, as the import action does it.
 */
public class ImportTest
{
  /**
   * Each file gets its own temporary directory, so equal names never collide.
   */
  static File source(String name, String text) throws Exception
  {
    File f = new File(Files.createTempDirectory("import").toFile(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  @Test
  public void importAddsEveryElementOfAClass() throws Exception
  {
    method("imp.job", "Old", "m", "");
    // The source holds every element kind the import must carry: imports, class and field Javadoc,
    // static and instance initializers, a constructor, a method with modifiers and throws, and a
    // static inner class.
    File file = source("Every.java",
      "package imp.job;\n\nimport java.util.*;\nimport java.io.File;\n\n" +
      "/** The class. */\npublic abstract class Every extends Thread implements Runnable, Cloneable {\n" +
      "\t/** x doc */\n\tint x = 1;\n\tstatic int y;\n\tstatic {\n\t\ty = 2;\n\t}\n\t{\n\t\tx = 3;\n\t}\n" +
      "\t/** Makes one. */\n\tpublic Every(int a) throws Exception {\n\t\tx = a;\n\t}\n" +
      "\t/** Names it. */\n\tprotected synchronized String name(String s, int n) throws java.io.IOException {\n\t\treturn s + n;\n\t}\n" +
      "\tstatic class Inner {\n\t\tint z;\n\t}\n}\n");

    start(() -> Jedi.getAction("jedi-import-project").actionPerformed(null));
    answer(JFileChooser.class, c -> { c.setSelectedFiles(new File[] { file }); c.approveSelection(); });
    ImportDialog[] dialog = new ImportDialog[1];
    // Only captures the dialog; its list is filled by background parsing, hence the wait that
    // follows.
    answer(ImportDialog.class, d -> dialog[0] = d);
    for (int i = 0; i < 100 && dialog[0].listview1.getModel().getSize() == 0; i++) Thread.sleep(50);
    // right2 is clicked before button 0, which starts the import.
    onEventThread(() -> { dialog[0].right2.doClick(); dialog[0].buttons.getComponentNumber(0).doClick(); });
    jedi.ds.Class c = null;
    // The class can exist before all its methods are added, so the wait goes on until three are
    // present.
    for (int i = 0; i < 100 && ((c = Jedi.getEditor().getProject().get("imp.job").get("Every")) == null
                                 || c.getMethods().length < 3); i++) Thread.sleep(50);
    onEventThread(() -> {});
    Thread.sleep(200);

    assertEquals("public abstract class Every extends Thread implements Runnable, Cloneable", c.getSignature().trim());
    assertEquals("[java.util.*, java.io.File]", Arrays.asList(c.getImports()).toString());
    assertEquals("The class.\n", c.getJavaDocAsPlainText());
    // The instance initializer stays in the variables text, while the static initializer becomes a
    // method of its own.
    assertEquals("/** x doc */\nint x = 1;\n\nstatic int y;\n{\nx = 3;\n}\n", c.getVariablesAsPlainText());
    Vector methods = new Vector(Arrays.asList(c.getMethods()));
    // The constructor and the static initializer are named ".Constructor" and
    // ".StaticInitializer".
    assertEquals("[.Constructor, .StaticInitializer, name]", methods.toString());
    Method ctor = c.getMethods()[0], init = c.getMethods()[1], name = c.getMethods()[2];
    assertEquals("public Every(int a) throws Exception", ctor.getSignature().trim());
    assertEquals("x = a;\n", ctor.getBodyAsPlainText());
    assertEquals("Makes one.\n", ctor.getJavaDocAsPlainText());
    assertEquals("y = 2;\n", init.getBodyAsPlainText());
    assertEquals("protected synchronized String name(String s, int n) throws java.io.IOException", name.getSignature().trim());
    assertEquals("return s + n;\n", name.getBodyAsPlainText());
    assertEquals("Names it.\n", name.getJavaDocAsPlainText());
    Vector classes = c.getParent().getClasses();
    // The inner class comes right after its outer class in the package's list, under the dotted
    // name "Every.Inner".
    jedi.ds.Class inner = (jedi.ds.Class)classes.elementAt(classes.indexOf(c) + 1);
    assertEquals("Every.Inner", inner.getName());
    assertTrue(inner.isStatic());

    // the project's source of the class compiles again
    c.getParent().saveSource();
    // The compiler returns 0 only when the saved source compiles; output goes to a throwaway
    // directory.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d",
      Files.createTempDirectory("classes").toString(), c.getSourceFilename()));
  }

  static void dismiss(Vector messages) throws Exception
  {
    // Answers one message box, keeping its message in the order the boxes appear.
    answer(JOptionPane.class, p -> { messages.addElement(p.getMessage()); p.setValue(JOptionPane.OK_OPTION); });
  }

  @Test
  public void filesWithSyntaxErrorsOrOfAnotherPackageAreLeftOut() throws Exception
  {
    RunningJedi.editor();
    File first = source("A.java", "package imp.rules;\nclass A {}\n");
    File other = source("B.java", "package imp.other;\nclass B {}\n");
    File broken = source("C.java", "package imp.rules;\nclass C {\n");
    ImportDialog[] dialog = new ImportDialog[1];
    onEventThread(() -> {
      dialog[0] = new ImportDialog(Jedi.getEditor());
      // B belongs to another package and C lacks its closing brace, so only A should stay listed,
      // and the package is taken from A.
      dialog[0].setFiles(new File[] { first, other, broken });
    });
    Vector messages = new Vector();
    dismiss(messages);
    dismiss(messages);
    Thread.sleep(200);
    assertEquals(1, dialog[0].listview1.getModel().getSize());
    assertEquals("A", ((ASTClassDeclaration)dialog[0].listview1.getModel().getElementAt(0)).getName());
    assertEquals("imp.rules", dialog[0].getPackageName());
    assertEquals(ImportDialog.GRS("Thread.Error1", "B.java"), messages.elementAt(0));
    // startsWith is used because the parser's detail follows the file name in the second message;
    // the empty argument leaves its place blank.
    assertTrue((String)messages.elementAt(1), ((String)messages.elementAt(1)).startsWith(ImportDialog.GRS("Thread.Error2", "C.java", "")));
  }

  @Test
  public void interfaceFieldsKeepTheirJavadocAndAClassIsReplacedOnlyWhenAgreed() throws Exception
  {
    RunningJedi.editor();
    File file = source("Api.java", "package imp.api;\npublic interface Api {\n\t/** The answer. */\n\tint ANSWER = 42;\n\tint OTHER = 1;\n\tvoid run();\n}\n");
    ASTCompilationUnit unit = new JavaParser(new FileInputStream(file)).CompilationUnit();
    unit.setFilename(file.getPath());
    Object[] api = unit.getInterfaces().toArray();
    // Each run gets its own copy of the parsed declarations.
    new ImportTask(api.clone(), "imp.api").run();
    jedi.ds.Class c = Jedi.getEditor().getProject().get("imp.api").get("Api");
    assertTrue(c.isInterface());
    assertEquals("/** The answer. */\nint ANSWER = 42;\n\nint OTHER = 1;\n", c.getVariablesAsPlainText());
    assertEquals("[run]", Arrays.asList(c.getMethods()).toString());

    c.setVariables("int KEPT = 0;");
    // Importing a class that already exists asks first; answering no leaves the edited variables
    // in place.
    start(() -> new ImportTask(api.clone(), "imp.api").run());
    answer(JOptionPane.class, p -> p.setValue(JOptionPane.NO_OPTION));
    onEventThread(() -> {});
    assertEquals("int KEPT = 0;", Jedi.getEditor().getProject().get("imp.api").get("Api").getVariablesAsPlainText());
  }
}
