/*
 * Parses a small Java source with JavaParser and checks what the tree reports: package, imports,
 * classes and interfaces, their modifiers and members, and the file places of javadocs, fields,
 * blocks and signatures. Places are checked by cutting the text they name out of SOURCE, so a
 * wrong line or column shows up as wrong text. Two further tests cover a syntax error and a file
 * with no declarations.
 */
package jedi.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class JavaParserTest {

  /**
   * Tabs are part of the text so that columns are checked with tabs counting as one. Only some
   * members have a javadoc, and run has a line comment instead, which must not count as one.
   */
  static final String SOURCE =
      "package demo.app;\n"
    + "import java.util.*;\n"
    + "import java.io.IOException;\n"
    + "/** The class. */\n"
    + "public abstract class Sample extends Base implements Runnable, Cloneable {\n"
    + "\t/** The count. */\n"
    + "\tprivate int count = 1;\n"
    + "\tString names[];\n"
    + "\tstatic {\tinit(); }\n"
    + "\t{ count = 2; }\n"
    + "\t/** Makes one. */\n"
    + "\tpublic Sample(final int c, String s) throws IOException {\n"
    + "\t\tsuper();\n"
    + "\t\tif (c > 0) { count = c; }\n"
    + "\t}\n"
    + "\t// not a javadoc\n"
    + "\tpublic synchronized final void run() {\n"
    + "\t\tcount++;\n"
    + "\t}\n"
    + "\tprotected static native int[] size(java.lang.String a[]) throws Exception, Error;\n"
    + "\tprivate static class Inner extends Object { int x; }\n"
    + "\tinterface Listener { void changed(); }\n"
    + "}\n"
    + "/** The interface. */\n"
    + "interface Shape extends Cloneable, Runnable {\n"
    + "\t/** The sides. */\n"
    + "\tint SIDES = 4;\n"
    + "\tdouble area();\n"
    + "}\n";

  static ASTCompilationUnit parse(String source) throws ParseException {
    // The bytes are parsed as a whole compilation unit; the result is the root of the tree.
    return new JavaParser(new ByteArrayInputStream(source.getBytes())).CompilationUnit();
  }

  /** The text at a place, read as FileLocationResolver reads it: 1-based, end inclusive. */
  static String cut(FileLocation fl) {
    String[] lines = SOURCE.split("\n");
    if (fl.beginLine == fl.endLine)
      return lines[fl.beginLine-1].substring(fl.beginColumn-1, fl.endColumn);
    String text = lines[fl.beginLine-1].substring(fl.beginColumn-1)+"\n";
    // The middle lines, from beginLine+1 to endLine-1, are taken whole.
    for (int i=fl.beginLine; i<fl.endLine-1; i++) text += lines[i]+"\n";
    return text+lines[fl.endLine-1].substring(0, fl.endColumn);
  }

  static String cutNode(SimpleNode node) {
    // Reaches the node's protected tokens and the package-private constructor, which works because
    // the test lives in jedi.parser.
    return cut(new FileLocation(node.first_token, node.last_token));
  }

  @Test
  public void readsEveryElementWithItsPlace() throws Exception {
    ASTCompilationUnit unit = parse(SOURCE);
    // The filename is set after parsing and is then reported by each class and interface of the
    // unit.
    unit.setFilename("/src/Sample.java");
    assertEquals("demo.app", unit.getPackagename());
    assertEquals(Arrays.asList("java.util.*", "java.io.IOException"), unit.getImports());

    assertEquals(1, unit.getClasses().size());
    ASTClassDeclaration clazz = (ASTClassDeclaration)unit.getClasses().elementAt(0);
    assertEquals("Sample", clazz.getName());
    assertEquals("CLASS 'Sample'", clazz.toString());
    assertTrue(clazz.isPublic() && clazz.isAbstract() && !clazz.isFinal());
    assertEquals("Base", clazz.getExtends());
    // Implemented interfaces come back as one string joined with ", "; with none it is "".
    assertEquals("Runnable, Cloneable", clazz.getImplements());
    assertEquals("/** The class. */", cut(clazz.getJavaDoc()));
    assertEquals("/src/Sample.java", clazz.getFilename());
    assertEquals(unit.getImports(), clazz.getImports());

    Vector vars = clazz.getVariables();
    // Each field gives two entries: the place of its javadoc, or null when it has none, and then
    // the place of the declaration.
    assertEquals(4, vars.size());
    assertEquals("/** The count. */", cut((FileLocation)vars.elementAt(0)));
    assertEquals("private int count = 1;", cut((FileLocation)vars.elementAt(1)));
    assertNull(vars.elementAt(2));
    assertEquals("String names[];", cut((FileLocation)vars.elementAt(3)));

    Vector inits = clazz.getInitializers();
    assertEquals(2, inits.size());
    assertTrue(((ASTInitializer)inits.elementAt(0)).isStatic());
    // A block's place runs from its opening to its closing brace.
    assertEquals("{\tinit(); }", cut(((ASTInitializer)inits.elementAt(0)).getBlock()));
    assertFalse(((ASTInitializer)inits.elementAt(1)).isStatic());
    assertEquals("{ count = 2; }", cut(((ASTInitializer)inits.elementAt(1)).getBlock()));

    ASTConstructorDeclaration con = (ASTConstructorDeclaration)clazz.getConstructors().elementAt(0);
    assertEquals("Sample", con.getName());
    assertTrue(con.isPublic() && !con.isPrivate());
    // Parameters come back as written, with their modifiers and with brackets after the name.
    assertEquals(Arrays.asList("final int c", "String s"), con.getParameters());
    assertEquals(Arrays.asList("IOException"), con.getThrows());
    assertEquals("{\n\t\tsuper();\n\t\tif (c > 0) { count = c; }\n\t}", cut(con.getBlock()));
    assertEquals("/** Makes one. */", cut(con.getJavaDoc()));

    Vector methods = clazz.getMethods();
    assertEquals(2, methods.size());
    ASTMethodDeclaration run = (ASTMethodDeclaration)methods.elementAt(0);
    assertEquals("run", run.getName());
    assertTrue(run.isPublic() && run.isSynchronized() && run.isFinal() && !run.isStatic());
    assertEquals("void", run.getResultType());
    assertEquals(0, run.getParameters().size());
    assertEquals("{\n\t\tcount++;\n\t}", cut(run.getBlock()));
    // The "// not a javadoc" line right before run is not a formal comment, so there is no
    // javadoc.
    assertNull(run.getJavaDoc());
    ASTMethodDeclaration size = (ASTMethodDeclaration)methods.elementAt(1);
    assertTrue(size.isProtected() && size.isStatic() && size.isNative() && !size.isAbstract());
    assertEquals("int[]", size.getResultType());
    assertEquals(Arrays.asList("java.lang.String a[]"), size.getParameters());
    assertEquals(Arrays.asList("Exception", "Error"), size.getThrows());
    // A native method has no body, so there is no block.
    assertNull(size.getBlock());

    Vector inner = clazz.getInnerClasses();
    // Nested classes and nested interfaces share one vector, in the order of declaration.
    assertEquals(2, inner.size());
    ASTNestedClassDeclaration nested = (ASTNestedClassDeclaration)inner.elementAt(0);
    assertEquals("Inner", nested.getName());
    assertTrue(nested.isPrivate() && nested.isStatic() && !nested.isPublic());
    assertEquals("Object", nested.getExtends());
    assertEquals("", nested.getImplements());
    assertEquals("int x;", cut((FileLocation)nested.getVariables().elementAt(1)));
    ASTNestedInterfaceDeclaration listener = (ASTNestedInterfaceDeclaration)inner.elementAt(1);
    assertEquals("Listener", listener.getName());
    assertEquals("changed", ((ASTMethodDeclaration)listener.getMethods().elementAt(0)).getName());

    ASTInterfaceDeclaration shape = (ASTInterfaceDeclaration)unit.getInterfaces().elementAt(0);
    assertEquals("Shape", shape.getName());
    assertEquals("Cloneable, Runnable", shape.getExtends());
    assertEquals("/** The interface. */", cut(shape.getJavaDoc()));
    assertEquals("/src/Sample.java", shape.getFilename());
    Vector constants = shape.getVariables();
    assertEquals("/** The sides. */", cut((FileLocation)constants.elementAt(0)));
    assertEquals("int SIDES = 4;", cut((FileLocation)constants.elementAt(1)));
    // The node of a bodiless interface method covers its signature through the semicolon.
    assertEquals("double area();", cutNode((SimpleNode)shape.getMethods().elementAt(0)));
  }

  @Test
  public void syntaxErrorNamesItsLine() {
    try {
      parse("class A {\n  int x\n}\n");
      fail("parsed");
    } catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("line 3"));
    }
  }

  @Test
  public void fileWithoutDeclarationsIsEmpty() throws Exception {
    ASTCompilationUnit unit = parse("// nothing here\n");
    // With no package declaration the name is "", not null, and every list is empty.
    assertEquals("", unit.getPackagename());
    assertEquals(0, unit.getClasses().size());
    assertEquals(0, unit.getInterfaces().size());
    assertEquals(0, unit.getImports().size());
  }
}
