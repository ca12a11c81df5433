package jedi.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import jedi.ds.Class;
import jedi.ds.Method;
import jedi.ds.Package;
import jedi.ds.Project;

/**
 * Converts a package in the old one-folder-per-class format and loads it.
 */
public class Convert1Test
{
  /**
   * Writes the text to the file, creating its parent folders first.
   */
  static void write(File file, String text) throws Exception
  {
    file.getParentFile().mkdirs();
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
  }

  @Test
  public void oldPackageFolderBecomesOneFilePerClassThatLoads() throws Exception
  {
    // the folders of the class Project are fixed once per JVM
    if (System.getProperty("jedi.directory") == null)
      System.setProperty("jedi.directory", Files.createTempDirectory("jedi").toString());
    File pkg = new File(Project.packageDir, "convert.old");
    // Each "\\n" in these strings is a backslash-n in the file, which loading reads back as a line
    // break, as the variables and the run body show.
    write(new File(pkg, "C.Hello/Class-Properties"), "extends=Thread\nimportlist=\"java.io.*\"\nvariables=int x;\\nint y;\njavadoc=Says hello.\n");
    write(new File(pkg, "C.Hello/C/1"), "type=2\nparameters=\"int x\"\ntext=this.x = x;\n");
    write(new File(pkg, "C.Hello/I/1"), "type=3\nisPublic=false\ntext=y = 1;\n");
    write(new File(pkg, "C.Hello/M/run/1"), "resultType=int\nthrows=\"Exception\"\ntext=return x;\\n\n");
    // A second numbered file under M/run becomes an overload of run; with no result type and no
    // access key it is a public void method.
    write(new File(pkg, "C.Hello/M/run/2"), "parameters=\"int n\"\n");
    write(new File(pkg, "I.Api/Class-Properties"), "type=2\n");

    Convert1.convertPackage(pkg.getPath());
    assertTrue(new File(pkg, "C.Hello").isFile());

    Package p = new Package("convert.old");
    Class hello = p.get("Hello");
    assertTrue(hello.isPublic());
    assertEquals("Thread", hello.getExtends());
    assertArrayEquals(new String[] { "java.io.*" }, hello.getImports());
    assertEquals("int x;\nint y;", hello.getVariablesAsPlainText());
    assertEquals("Says hello.", hello.getJavaDocAsPlainText());
    Method[] m = hello.getMethods();
    // The constructor and the initializer are named .Constructor and .StaticInitializer and come
    // before the two run methods.
    assertEquals("[.Constructor, .StaticInitializer, run, run]", Arrays.asList(m).toString());
    assertEquals("public Hello(int x)", m[0].getSignature().trim());
    assertEquals("y = 1;", m[1].getBodyAsPlainText());
    assertEquals("public int run() throws Exception", m[2].getSignature().trim());
    assertEquals("return x;\n", m[2].getBodyAsPlainText());
    assertEquals("public void run(int n)", m[3].getSignature().trim());
    assertTrue(p.get("Api").isInterface());
  }
}
