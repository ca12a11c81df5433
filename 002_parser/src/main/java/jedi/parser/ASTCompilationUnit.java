/*
 * Represents the root of a parsed source file and answers queries by scanning its direct children:
 * the package declaration, the import declarations, and the type declarations whose children are
 * class or interface declarations. The filename does not come from the tree; it is only stored
 * when a caller sets it, and interface nodes read it back by walking up to this node. print writes
 * a text summary to standard output. It passes the query results to the private print helpers, and
 * each helper casts its elements to the node type its source method produces.
 */
package jedi.parser;

import java.util.Vector;

public class ASTCompilationUnit extends SimpleNode {

  /**
   * Stays null until setFilename is called; nothing in this class assigns it from the parse tree.
   */
  private String filename;
  
  public ASTCompilationUnit(int i) {
    super(i);
  }

  public ASTCompilationUnit(JavaParser p, int i) {
    super(p, i);
  }

  public String getFilename() {
    return filename;
  }
  
  public void setFilename(String filename) {
    this.filename = filename;
  }
  
  /**
   * Returns the name from the first ASTPackageDeclaration among the direct children. When the file
   * has no package declaration it returns an empty string, so callers can concatenate the result
   * without a null check.
   */
  public String getPackagename() {
    for (int i=0; i<jjtGetNumChildren(); i++) {
      Node child = jjtGetChild(i);
      if (child instanceof ASTPackageDeclaration) 
       return ((ASTPackageDeclaration)child).getPackageName();
    }
    return "";
  }

  /**
   * Looks one level below each ASTTypeDeclaration child and collects the ASTClassDeclaration nodes
   * themselves, not their names, in source order. Vector(5,5) starts with room for five elements
   * and grows by five.
   */
  public Vector getClasses() {
    Vector classes = new Vector(5,5);
    for (int i=0; i<jjtGetNumChildren(); i++) {
      Node child = jjtGetChild(i);
      // The null check is needed because a node without children has a null children array, and
      // reading its length would throw NullPointerException.
      if ((child instanceof ASTTypeDeclaration) && ((ASTTypeDeclaration)child).children != null) {
        for (int j=0; j<((ASTTypeDeclaration)child).children.length; j++) {
          Node unmodifiedTypeDecl = child.jjtGetChild(j);
          if (unmodifiedTypeDecl instanceof ASTClassDeclaration) {
            classes.addElement(unmodifiedTypeDecl);
          }
        }
      }
    }
    return classes;
  }
  
  /**
   * Does the same walk as getClasses but keeps ASTInterfaceDeclaration nodes, so a file that
   * declares only classes yields an empty Vector.
   */
  public Vector getInterfaces() {
    Vector interfaces = new Vector(5,5);
    for (int i=0; i<jjtGetNumChildren(); i++) {
      Node child = jjtGetChild(i);
      if ((child instanceof ASTTypeDeclaration) && ((ASTTypeDeclaration)child).children != null) {
        for (int j=0; j<((ASTTypeDeclaration)child).children.length; j++) {
          Node unmodifiedTypeDecl = child.jjtGetChild(j);
          if (unmodifiedTypeDecl instanceof ASTInterfaceDeclaration) {
            interfaces.addElement(unmodifiedTypeDecl);
          }
        }
      }
    }
    return interfaces;
  }
  
  /**
   * Collects the value of get() from each ASTImportDeclaration child in source order; print later
   * casts these elements to String.
   */
  public Vector getImports() {
    Vector imports = new Vector(5,5);
    for (int i=0; i<jjtGetNumChildren(); i++) {
      Node child = jjtGetChild(i);
      if (child instanceof ASTImportDeclaration)
        imports.addElement(((ASTImportDeclaration)child).get());
    }
    return imports;
  }

  /**
   * Output order is fixed: package, then imports, then each class with its fields, inner types,
   * methods, initializers and constructors, then each interface with only its fields and methods.
   */
  public void print() {
    System.out.println("----------------------------------");

    System.out.println("PACKAGENAME: "+getPackagename());

    Vector imports = getImports();
    for (int i=0; i<imports.size(); i++)
      System.out.println("IMPORT: "+(String)imports.elementAt(i));

    Vector classes = getClasses();
    for (int i=0; i<classes.size(); i++) {
      ASTClassDeclaration clazz = (ASTClassDeclaration)classes.elementAt(i);
      System.out.print("CLASS: ");
      if (clazz.isAbstract()) System.out.print("abstract ");
      if (clazz.isFinal()) System.out.print("final ");
      if (clazz.isPublic()) System.out.print("public ");
      System.out.print(clazz.getName()+" ");
      System.out.print("extends "+clazz.getExtends()+" ");
      System.out.print("implements "+clazz.getImplements()+" ");
      System.out.println("// JAVADOC: "+clazz.getJavaDoc());
      Vector vars = clazz.getVariables(); // fields
      Vector innerclasses = clazz.getInnerClasses(); // inner classes
      Vector methods = clazz.getMethods();
      Vector initializers = clazz.getInitializers();
      Vector constructors = clazz.getConstructors();
      printVariables(vars);
      printInnerClasses(innerclasses);
      printMethods(methods);
      printInitializers(initializers);
      printConstructors(constructors);
    }

    // Interfaces are printed after all classes, wherever they appear in the file.
    Vector interfaces = getInterfaces();
    for (int i=0; i<interfaces.size(); i++) {
      ASTInterfaceDeclaration intf = (ASTInterfaceDeclaration)interfaces.elementAt(i);
      System.out.print("INTERFACE: ");
      if (intf.isPublic()) System.out.print("public ");
      System.out.print(intf.getName()+" ");
      System.out.print("extends "+intf.getExtends());
      System.out.println("// JAVADOC: "+intf.getJavaDoc());
      Vector vars = intf.getVariables();
      Vector methods = intf.getMethods();
      printVariables(vars);
      printMethods(methods);
    }
  }

  /**
   * Each element must be an ASTMethodDeclaration, or the cast throws ClassCastException. Modifier
   * words print in a fixed order that ignores source order. They are followed by the result type,
   * the name, the parameter and throws counts, and the body and javadoc locations.
   */
  private void printMethods(Vector methods) {
    for (int i=0; i<methods.size(); i++) {
      ASTMethodDeclaration method = (ASTMethodDeclaration)methods.elementAt(i);
      System.out.print("   METHOD: ");
      if (method.isPublic()) System.out.print("public ");
      if (method.isProtected()) System.out.print("proteced ");
      if (method.isPrivate()) System.out.print("private ");
      if (method.isStatic()) System.out.print("static ");
      if (method.isFinal()) System.out.print("final ");
      if (method.isAbstract()) System.out.print("abstract ");
      if (method.isNative()) System.out.print("native ");
      if (method.isSynchronized()) System.out.print("synchronized ");
      System.out.print(method.getResultType()+" ");
      System.out.print(method.getName()+" (");
      Vector params = method.getParameters();
      System.out.print(params.size()+" parameters) ");
      Vector throwsList = method.getThrows();
      System.out.print("has "+throwsList.size()+" throws ");
      // getBlock returns null for a method without an ASTBlock child, and string concatenation
      // prints that as null.
      System.out.print("// BLOCK: "+method.getBlock());
      System.out.print(" // JAVADOC: "+method.getJavaDoc());
      System.out.println("");

    }

  }

  /**
   * Expects a flat Vector of FileLocation pairs: the javadoc location at an even index, then the
   * declaration span at the next index. Stepping by two reads one pair per field, and an odd
   * length makes elementAt throw ArrayIndexOutOfBoundsException on the last element.
   */
  private void printVariables(Vector vars) {
    for (int i=0; i<vars.size(); i+=2) {
      FileLocation javaFL = (FileLocation)vars.elementAt(i);
      FileLocation blockFL = (FileLocation)vars.elementAt(i+1);
      System.out.println("   FIELD: // BLOCK: "+blockFL
        .toString()+" // JAVADOC: "+javaFL);
    }
  }

  /**
   * Each element is tested for ASTNestedClassDeclaration, and anything else is cast to
   * ASTNestedInterfaceDeclaration, so any other node type here throws ClassCastException.
   */
  private void printInnerClasses(Vector vars) {
    for (int i=0; i<vars.size(); i++) {
      Node node = (Node)vars.elementAt(i);
      if (node instanceof ASTNestedClassDeclaration) {
        ASTNestedClassDeclaration nested = (ASTNestedClassDeclaration)node;
        System.out.print("   INNERCLASS: ");
        if (nested.isPublic()) System.out.print("public ");
        if (nested.isProtected()) System.out.print("proteced ");
        if (nested.isPrivate()) System.out.print("private ");
        if (nested.isFinal()) System.out.print("final ");
        if (nested.isAbstract()) System.out.print("abstract ");
        if (nested.isStatic()) System.out.print("static ");
        System.out.println(nested.getName());
      } else { // inner interface
        ASTNestedInterfaceDeclaration nested = (ASTNestedInterfaceDeclaration)node;
        System.out.print("   INNERINTERFACE: ");
        if (nested.isPublic()) System.out.print("public ");
        if (nested.isProtected()) System.out.print("proteced ");
        if (nested.isPrivate()) System.out.print("private ");
        if (nested.isFinal()) System.out.print("final ");
        if (nested.isAbstract()) System.out.print("abstract ");
        if (nested.isStatic()) System.out.print("static ");
        System.out.println(nested.getName());
      }
    }
  }

  /**
   * Each element must be an ASTInitializer; it prints the block and javadoc locations on one line.
   */
  private void printInitializers(Vector vars) {
    for (int i=0; i<vars.size(); i++) {
      ASTInitializer init = (ASTInitializer)vars.elementAt(i);
      System.out.println("   INITIALIZER: // BLOCK: "+init.getBlock()+
          " // JAVADOC: "+init.getJavaDoc());
    }
  }

  /**
   * Only access modifiers are printed here, because ASTConstructorDeclaration records only public,
   * protected and private.
   */
  private void printConstructors(Vector vars) {
    for (int i=0; i<vars.size(); i++) {
      ASTConstructorDeclaration c = (ASTConstructorDeclaration)vars.elementAt(i);
      System.out.print("   CONSTRUCTOR: ");
      if (c.isPublic()) System.out.print("public ");
      if (c.isProtected()) System.out.print("proteced ");
      if (c.isPrivate()) System.out.print("private ");
      System.out.print(c.getName()+" (");
      Vector params = c.getParameters();
      System.out.print(params.size()+" parameters) ");
      Vector throwsList = c.getThrows();
      System.out.print("has "+throwsList.size()+" throws ");
      System.out.print("// BLOCK: "+c.getBlock());
      System.out.print(" // JAVADOC: "+c.getJavaDoc());
      System.out.println("");
      
    }
  }
}
