/*
 * Parse-tree node for a top-level interface. Its name, extended interfaces, method declarations
 * and the locations of its fields and nested types all come from its
 * ASTUnmodifiedInterfaceDeclaration child at index 0. Filename and imports are not stored here;
 * they are fetched from the ASTCompilationUnit two levels up. Those two methods therefore require
 * the node to sit under an ASTTypeDeclaration that sits under the compilation unit. The abstract
 * and public flags are only set from outside.
 */
package jedi.parser;

import java.util.Vector;

public class ASTInterfaceDeclaration extends SimpleNode {

  private boolean isAbstract=false,isPublic = false;

  public String toString() {
    return "INTERFACE '"+getName()+"'";
  }

  public ASTInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTInterfaceDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * The parent chain must be ASTTypeDeclaration and then ASTCompilationUnit, or a cast throws
   * ClassCastException.
   */
  public String getFilename() {
    return ((ASTCompilationUnit)((ASTTypeDeclaration)this.parent).parent).getFilename();
  }

  public void setAbstract(boolean value) {
    isAbstract = value;
  }

  public void setPublic(boolean value) {
    isPublic = value;
  }

  public String getName() {
    return ((ASTUnmodifiedInterfaceDeclaration)jjtGetChild(0)).getName();
  }

  public boolean isAbstract() {
    return isAbstract;
  }

  public boolean isPublic() {
    return isPublic;
  }

  /**
   * Reads extended names only when the first child of the unmodified declaration is an
   * ASTNameList. For example, extends A, B yields "A, B", because a comma is added only before a
   * following name. With no extends clause, or no children at all, the result is the empty string.
   */
  public String getExtends() {
    String ext = "";
    ASTUnmodifiedInterfaceDeclaration unmodifiedIntfDecl = (ASTUnmodifiedInterfaceDeclaration)jjtGetChild(0);

    if (unmodifiedIntfDecl.children == null) return ext;

    // Append the names of the extended interfaces, comma separated
    if (unmodifiedIntfDecl.jjtGetChild(0) instanceof ASTNameList) {
      ASTNameList extList = (ASTNameList)unmodifiedIntfDecl.jjtGetChild(0);
      for (int i=0; i<extList.children.length; i++) {
        ext = ext+((ASTName)extList.jjtGetChild(i)).getName();
        if (i+1<extList.children.length) ext = ext+", ";
      }
    } else
      return ext;
    
    return ext;
  }

  public Vector getImports() {
    return ((ASTCompilationUnit)((ASTTypeDeclaration)this.parent).parent).getImports();
  }

  /**
   * Collects the ASTMethodDeclaration nodes found one level inside each
   * ASTInterfaceMemberDeclaration, in source order. Vector(10,10) starts with room for ten
   * elements.
   */
  public Vector getMethods() {
    Vector methods = new Vector(10,10);
    ASTUnmodifiedInterfaceDeclaration unInt =
          (ASTUnmodifiedInterfaceDeclaration)jjtGetChild(0);

    // If no declarations present, return an empty vector
    if (unInt.children == null) return methods;

    // Cycle through all InterfaceMemberDeclarations
    for (int i=0; i<unInt.children.length; i++) {
      if (unInt.jjtGetChild(i) instanceof ASTInterfaceMemberDeclaration) {
        ASTInterfaceMemberDeclaration mem = (ASTInterfaceMemberDeclaration)unInt.jjtGetChild(i);
        // If child is a methoddeclaration,
        // add it to the methods Vector
        for (int j=0; j<mem.children.length; j++) {
          if (mem.jjtGetChild(j) instanceof ASTMethodDeclaration)
            methods.addElement(mem.jjtGetChild(j));
        }
      }
    }

    return methods;
  }


  /**
   * Returns a Vector describing this interface's fields, nested classes
   * and nested interfaces. For each of them two elements are added:
   * its javadoc location, followed by the FileLocation spanning its
   * first and last token.
   */
  public Vector getVariables() {
    Vector vars = new Vector(10,10);
    ASTUnmodifiedInterfaceDeclaration unInt =
          (ASTUnmodifiedInterfaceDeclaration)jjtGetChild(0);

    // If no declarations present, return an empty vector
    if (unInt.children == null) return vars;

    // Cycle through all InterfaceMemberDeclarations
    for (int i=0; i<unInt.children.length; i++) {
      if (unInt.children[i] instanceof ASTInterfaceMemberDeclaration) {
        ASTInterfaceMemberDeclaration mem = (ASTInterfaceMemberDeclaration)unInt.jjtGetChild(i);
        // If child is a field or nested type declaration,
        // add it to the fields 
      for (int j=0; j<mem.children.length; j++) {
        // A fresh FileLocation is made for each member child but added only when the child matches
        // one of the three types below, so other children add nothing and the elements stay in
        // pairs.
        FileLocation fileLocation = new FileLocation();
          if (mem.jjtGetChild(j) instanceof ASTNestedClassDeclaration) {
            ASTNestedClassDeclaration field = (ASTNestedClassDeclaration)mem.jjtGetChild(j);
            fileLocation.beginLine = field.first_token.beginLine;
            fileLocation.beginColumn = field.first_token.beginColumn;
            fileLocation.endLine = field.last_token.beginLine;
            fileLocation.endColumn = field.last_token.endColumn;
            // The javadoc location goes in before the span, matching the order printVariables
            // reads.
            vars.addElement(field.getJavaDoc());
            vars.addElement(fileLocation);
          } else if (mem.jjtGetChild(j) instanceof ASTNestedInterfaceDeclaration) {
            ASTNestedInterfaceDeclaration field = (ASTNestedInterfaceDeclaration)mem.jjtGetChild(j);
            fileLocation.beginLine = field.first_token.beginLine;
            fileLocation.beginColumn = field.first_token.beginColumn;
            fileLocation.endLine = field.last_token.beginLine;
            fileLocation.endColumn = field.last_token.endColumn;
            vars.addElement(field.getJavaDoc());
            vars.addElement(fileLocation);
          } else if (mem.jjtGetChild(j) instanceof ASTFieldDeclaration) {
            ASTFieldDeclaration field = (ASTFieldDeclaration)mem.jjtGetChild(j);
            fileLocation.beginLine = field.first_token.beginLine;
            fileLocation.beginColumn = field.first_token.beginColumn;
            fileLocation.endLine = field.last_token.beginLine;
            fileLocation.endColumn = field.last_token.endColumn;
            vars.addElement(field.getJavaDoc());
            vars.addElement(fileLocation);
          }
        }
      }
    }

    return vars;
  }

}
