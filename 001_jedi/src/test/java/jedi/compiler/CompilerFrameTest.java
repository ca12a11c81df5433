/*
 * Drives Jedi's compile, run, javadoc and export paths against the editor that RunningJedi starts.
 * Before each test a freshly numbered project is installed; its class path is Jedi's compile
 * directory and its compiler and runtime properties select the first choice. Afterwards the
 * project that was open at the start is restored. Compiling and running are asynchronous, so
 * waitFor polls a condition, compile collects the CompileError records the frame lists for one
 * class, and assertError checks their method, kind and line.
 */
package jedi.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;
import jedi.ds.CompileError;
import jedi.ds.LineResolver;
import jedi.ds.Method;
import jedi.ds.Project;
import jedi.ds.ProjectSaver;

import obvilix.ProgressTracker;

import swing.addon.NButtons;
import swing.addon.util.StringArray;

/**
 * Compiles and runs small projects with JDK 17's javac and java, as the actions jedi-compile and
 * jedi-run do, and reads the errors that the compiler frame lists.
 */
public class CompilerFrameTest
{
  /**
   * Name of the project that was open when the class started; restore() puts it back.
   */
  static String lastProject;
  /**
   * Counter that gives each test's project a new name, e.g. CompilerFrameTest1, then
   * CompilerFrameTest2.
   */
  static int projects;

  @BeforeClass
  public static void start() throws Exception
  {
    lastProject = RunningJedi.editor().getProject().getName();
  }

  /**
   * Each test gets a project of its own, so that no class of another test is compiled with it.
   */
  @Before
  public void newProject() throws Exception
  {
    Project p = new Project("CompilerFrameTest" + (++projects));
    p.putProperty("Java11Compiler.Classpath", StringArray.toString(new String[] { Project.compileDir.getPath() }));
    // Index 0 of the compiler and runtime choices; the prefs test later switches this project to
    // index 1 and checks that each project keeps its own choice.
    p.putProperty("Compiler", "0");
    p.putProperty("Runtime", "0");
    RunningJedi.onEventThread(() -> Jedi.getEditor().setProject(p));
  }

  @AfterClass
  public static void restore() throws Exception
  {
    RunningJedi.onEventThread(() -> Jedi.getEditor().setProject(new Project(lastProject)));
  }

  static void waitFor(BooleanSupplier condition) throws Exception
  {
    // Polls up to 400 times at 50 ms, about twenty seconds, then drains the event queue so that
    // Swing updates are visible before the final check.
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    RunningJedi.onEventThread(() -> {});
    assertTrue("timed out", condition.getAsBoolean());
  }

  /**
   * Presses jedi-compile and returns the errors listed for the class once the compiler is done.
   */
  static Vector compile(jedi.ds.Class cls, int expected) throws Exception
  {
    CompilerFrame frame = Jedi.getCompilerFrame();
    RunningJedi.onEventThread(() -> Jedi.getAction("jedi-compile").actionPerformed(null));
    Vector errors = new Vector();
    waitFor(() -> {
      errors.clear();
      // The list holds the errors of every class in the project and fills while the compiler runs,
      // so it is rebuilt from scratch on each poll, keeping only those of cls.
      for (Object e : frame.list.getElements())
        if (((CompileError)e).errClass == cls) errors.addElement(e);
      // Mode 0 is treated as the compiler being done; also waiting for the expected count avoids
      // returning before the errors are listed.
      return frame.getMode() == 0 && errors.size() >= expected;
    });
    assertEquals(expected, errors.size());
    return errors;
  }

  static void assertError(Object error, Method method, int type, int line)
  {
    CompileError e = (CompileError)error;
    assertSame(method, e.errMethod);
    assertEquals(type, e.errType);
    assertEquals(line, e.errLine);
  }

  @Test
  public void compileListsTheErrorAndMarksItInTheMethodEditor() throws Exception
  {
    Method m = RunningJedi.method("ctest", "Broken", "broken", "int x = 1;\n\tint y = \"s\";\n");
    CompileError e = (CompileError)compile(m.getParent(), 1).elementAt(0);
    assertError(e, m, LineResolver.METHOD_BODY, 2);
    // Column 9 points at the opening quote on the body's second line, counting its leading tab as
    // one character: the tab is at 0 and "int y = " spans 1 to 8.
    assertEquals(9, e.errColumn);
    assertTrue(e.errText, e.errText.startsWith("error: incompatible types"));

    RunningJedi.onEventThread(() -> Jedi.getEditor().setCompileError(e));
    // The selection starts 20 characters in: 11 for "int x = 1;" plus its newline, then column 9.
    assertEquals(11 + 9, Jedi.getEditor().getEditor().getSelectionStart());
    assertEquals("\"", Jedi.getEditor().getEditor().getSelectedText());
  }

  @Test
  public void runShowsTheOutputAndListsTheExceptionThatLeadsToItsLine() throws Exception
  {
    Method m = RunningJedi.method("rtest", "Hello", "main", "System.out.println(\"hello \" + args.length);\nthrow new IllegalStateException(\"boom\");");
    m.setStatic(true);
    m.setParameters(new String[] { "String[] args" });
    compile(m.getParent(), 0);

    CompilerFrame frame = Jedi.getCompilerFrame();
    // Sets the method that jedi-run starts, here the static main built above.
    frame.runMethod = m;
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Standard output is swapped for a buffer during the run; the finally block restores it even
    // when waiting times out.
    System.setOut(new PrintStream(bytes, true));
    try {
      RunningJedi.onEventThread(() -> Jedi.getAction("jedi-run").actionPerformed(null));
      // The run is done when the frame is idle, "hello 0" has been printed (no arguments were
      // passed), and the one thrown exception is listed.
      waitFor(() -> frame.getMode() == 0 && bytes.toString().contains("hello 0") && frame.exceptionFrame.list.length() == 1);
    } finally {
      System.setOut(out);
    }
    ExceptionFrame exceptions = frame.exceptionFrame;
    assertTrue(exceptions.list.getElements()[0].toString().endsWith("java.lang.IllegalStateException: boom"));

    // A click with a click count of 2, which the exception frame takes as a double click leading
    // to the throwing line.
    MouseEvent doubleClick = new MouseEvent(exceptions.list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
    RunningJedi.onEventThread(() -> exceptions.mouseClicked(doubleClick));
    assertEquals("throw new IllegalStateException(\"boom\");", Jedi.getEditor().getEditor().getSelectedText());

    // an exception of a class outside any package leads nowhere and shows no error
    RunningJedi.onEventThread(() -> {
      exceptions.addException("java.lang.Error");
      exceptions.addAtLine("\tat Library.call(Library.java:3)");
    });
    // Selecting the entry is queued, and the check below runs after it on the event thread, so a
    // dialog opened by the selection would be found showing and closed.
    RunningJedi.start(() -> exceptions.list.setSelectedIndex(1));
    boolean[] error = new boolean[1];
    RunningJedi.onEventThread(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing()) { error[0] = true; w.dispose(); }
    });
    assertFalse(error[0]);
  }

  @Test
  public void everyErrorOfARunIsListedWithTheColumnOfItsCaret() throws Exception
  {
    // the first error is followed by "symbol:" and "location:" lines; the second line holds a tab
    Method m = RunningJedi.method("etest", "Twice", "twice", "undefined();\n\tString s = 1;");
    Vector errors = compile(m.getParent(), 2);
    assertError(errors.elementAt(0), m, LineResolver.METHOD_BODY, 1);
    // Column 0: the caret is under the start of "undefined();" on the first line.
    assertEquals(0, ((CompileError)errors.elementAt(0)).errColumn);
    assertError(errors.elementAt(1), m, LineResolver.METHOD_BODY, 2);
    // Column 12 on "\tString s = 1;": the tab is at 0, "String s = " spans 1 to 11, and the
    // literal 1 is at 12.
    assertEquals(12, ((CompileError)errors.elementAt(1)).errColumn);
  }

  @Test
  public void errorsInTheClassHeaderAndTheClassVariablesNameTheClass() throws Exception
  {
    Method m = RunningJedi.method("htest", "Header", "ok", "");
    jedi.ds.Class c = m.getParent();
    c.setExtends("Missing");
    c.setVariables("int x = 1;\nint y = \"s\";");
    Vector errors = compile(c, 2);
    assertError(errors.elementAt(0), null, LineResolver.CLASS_HEADER, -3);
    assertError(errors.elementAt(1), null, LineResolver.CLASS_VARIABLES, 2);

    // an error in the header opens the class preferences
    RunningJedi.onEventThread(() -> Jedi.getEditor().setCompileError((CompileError)errors.elementAt(0)));
    assertTrue(c.getPrefsFrame().isVisible());
    RunningJedi.onEventThread(() -> c.getPrefsFrame().setVisible(false));
  }

  @Test
  public void thePrefsWindowsChooseCompilerAndRuntimeAndTheProjectKeepsTheChoice() throws Exception
  {
    CompilerPrefsFrame compilerPrefs = Jedi.getCompilerPrefsFrame();
    RuntimePrefsFrame runtimePrefs = Jedi.getRuntimePrefsFrame();
    RunningJedi.onEventThread(() -> {
      compilerPrefs.tabbedPane.setSelectedIndex(1);
      ((Java2Compiler)compilerPrefs.compiler2).deprecation.setSelected(true);
      runtimePrefs.tabbedPane.setSelectedIndex(1);
      ((Java2Runtime)runtimePrefs.runtime2).arguments.setText("a b");
      // Button 0 of the runtime window applies its choice at once; the compiler window's button is
      // pressed separately below because it opens a question.
      runtimePrefs.buttons.getComponentNumber(0).doClick();
    });
    // another compiler: the question whether to delete the compiled classes is answered "Yes"
    RunningJedi.start(() -> compilerPrefs.buttons.getComponentNumber(0).doClick());
    // The first JButton found in the question's dialog is clicked, which answers Yes.
    RunningJedi.answer(JButton.class, b -> b.doClick());

    String name = Jedi.getEditor().getProject().getName();
    RunningJedi.onEventThread(() -> Jedi.getEditor().setProject(new Project(lastProject)));
    // Reopening the earlier project brings back its choice: compiler 1 and a runtime with no
    // arguments.
    assertSame(compilerPrefs.compiler1, Jedi.getCompiler());
    assertEquals("", Jedi.getRuntime().getArguments());
    RunningJedi.onEventThread(() -> Jedi.getEditor().setProject(new Project(name)));
    assertSame(compilerPrefs.compiler2, Jedi.getCompiler());
    // The arguments of compiler 2 now end with the ticked -deprecation flag.
    assertEquals("-J-mx64m -deprecation", Jedi.getCompiler().getArguments());
    assertSame(runtimePrefs.runtime2, Jedi.getRuntime());
    assertEquals("a b", Jedi.getRuntime().getArguments());
  }

  @Test
  public void javadocWritesThePagesOfTheProjectsClasses() throws Exception
  {
    RunningJedi.method("dtest", "Documented", "run", "");
    File page = new File(Jedi.getHomeDirectory(), "doc/dtest/Documented.html");
    RunningJedi.onEventThread(() -> {
      Jedi.getAction("jedi-open-javadoc-window").actionPerformed(null);
      // Button 0 of the javadoc window starts the run; the page is expected under doc in Jedi's
      // home, at the package path plus the class name.
      RunningJedi.find(Jedi.getJavaDocCompiler().getContentPane(), NButtons.class).getComponentNumber(0).doClick();
    });
    waitFor(() -> page.exists());
  }

  @Test
  public void exportWritesSourcesMakefileAndStartScriptThatBuildAndRun() throws Exception
  {
    Method m = RunningJedi.method("xtest", "Main", "main", "System.out.println(\"exported\");");
    m.setStatic(true);
    m.setParameters(new String[] { "String[] args" });
    File dir = Files.createTempDirectory("export").toFile();
    Project p = Jedi.getEditor().getProject();
    // The exported files are read as soon as start() returns, with no waiting.
    new ProgressTracker("Export", new ProjectSaver(p, dir)).start();

    File root = new File(dir, p.getName());
    // The start script has to name the class xtest.Main followed by $ARGS.
    assertTrue(new String(Files.readAllBytes(new File(root, "bin/Main").toPath())).contains(" xtest.Main $ARGS"));
    // make run in src has to build the jar under lib that the java command below runs; both
    // commands must be on the PATH.
    Process make = new ProcessBuilder("make").directory(new File(root, "src")).inheritIO().start();
    assertEquals(0, make.waitFor());
    Process run = new ProcessBuilder("java", "-cp", new File(root, "lib/" + p.getName() + ".jar").getPath(), "xtest.Main").start();
    assertEquals("exported", new String(run.getInputStream().readAllBytes()).trim());
  }
}
