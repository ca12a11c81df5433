/*
 * Round-trips a project through its files. One package is filled with resources, icons, a class,
 * an interface, nested inner classes, an inner interface, a method with every signature part, a
 * constructor and a static initializer. The changes are saved, then a new Project of the same name
 * is opened and what it reads is compared field by field.
 */
package jedi.ds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Saves a project holding each kind of element and reads it back.
 */
public class ProjectStorageTest
{
  @BeforeClass
  public static void home() throws Exception
  {
    // the folders of the class Project are fixed once per JVM
    if (System.getProperty("jedi.directory") == null)
      System.setProperty("jedi.directory", Files.createTempDirectory("jedi").toString());
  }

  @Test
  public void projectKeepsEveryKindOfElement() throws Exception
  {
    Project p = new Project("StorageTest");
    Package pkg = p.add("storage.test");
    pkg.getResource(0).insertString(0, "Key=Value", null);
    pkg.getResource(1).insertString(0, "Key=Wert", null);
    pkg.setIcons(new String[] { "/icons/a.gif" });
    // The second argument picks the kind: 1 gives a class and 2 an interface, as the toString
    // check below shows.
    Class c = pkg.add("Outer", 1);
    pkg.add("Api", 2);
    c.addInnerClass("Inner", 1).addInnerClass("Deep", 1);
    c.addInnerClass("Callback", 2);
    c.setExtends("Thread");
    c.getVariablesAsJavaDocument().insertString(0, "int x;", null);
    c.getJavaDocAsDocument().insertString(0, "The outer class.", null);
    Method m = c.add("run", 1);
    m.setResultType("int");
    m.setParameters(new String[] { "String text" });
    m.setThrows(new String[] { "java.io.IOException" });
    m.getBodyAsJavaDocument().insertString(0, "return 1;", null);
    m.getJavaDocAsDocument().insertString(0, "Runs.", null);
    // Method kinds 2 and 3 add the constructor and the static initializer that the counts below
    // expect.
    c.add(".Constructor", 2);
    c.add(".StaticInitializer", 3);
    p.saveChanges();

    Package pkg2 = new Project("StorageTest").get("storage.test");
    assertEquals("Key=Value", pkg2.getResourceAsPlainText(0));
    assertEquals("Key=Wert", pkg2.getResourceAsPlainText(1));
    assertArrayEquals(new String[] { "/icons/a.gif" }, pkg2.getIcons());

    Vector classes = pkg2.getClasses();
    // Classes come back sorted by name, not in the order they were added, with inner ones named
    // like Outer.Inner and each followed by its kind in brackets.
    assertEquals("[Api [Interface], Outer [Class], Outer.Callback [Interface], Outer.Inner [Class], Outer.Inner.Deep [Class]]",
                 classes.toString());
    Class c2 = pkg2.get("Outer");
    assertEquals("Thread", c2.getExtends());
    assertEquals("int x;", c2.getVariablesAsPlainText());
    assertEquals("The outer class.", c2.getJavaDocAsPlainText());
    // Index 4 is Outer.Inner.Deep and index 3 is Outer.Inner, so the nesting of the deepest class
    // survives the reload.
    assertTrue(((Class)classes.elementAt(4)).getParentClass() == classes.elementAt(3));

    Method[] methods = c2.getMethods();
    assertEquals(3, methods.length);
    Method m2 = null;
    int constructors = 0, initializers = 0;
    // The order of the three members after reloading is not checked; they are told apart by kind.
    for (int i=0; i<methods.length; i++)
    {
      if (methods[i].isMethod()) m2 = methods[i];
      if (methods[i].isConstructor()) constructors++;
      if (methods[i].isStaticInitializer()) initializers++;
    }
    assertEquals(1, constructors);
    assertEquals(1, initializers);
    assertEquals("int", m2.getResultType());
    assertArrayEquals(new String[] { "String text" }, m2.getParameters());
    assertArrayEquals(new String[] { "java.io.IOException" }, m2.getThrows());
    assertEquals("return 1;", m2.getBodyAsPlainText());
    assertEquals("Runs.", m2.getJavaDocAsPlainText());
  }
}
