package jedi.parser;

import java.util.Vector;

/**
 * A top-level class. Child 0 is the ASTUnmodifiedClassDeclaration with the name, the extends and
 * implements clauses and, as its last child, the ASTClassBody. The member accessors look only at
 * the class's own members, not at those of nested classes.
 */
public class ASTClassDeclaration extends SimpleNode {

  private boolean isAbstract = false,isFinal = false,isPublic = false;

  public String toString() {
    return "CLASS '"+getName()+"'";
  }

  public ASTClassDeclaration(int id) {
    super(id);
  }

  public ASTClassDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Assumes the parent is an ASTTypeDeclaration whose own parent is the ASTCompilationUnit.
   */
  public String getFilename() {
    return ((ASTCompilationUnit)((ASTTypeDeclaration)this.parent).parent).getFilename();
  }

  public Vector getImports() {
    return ((ASTCompilationUnit)((ASTTypeDeclaration)this.parent).parent).getImports();
  }

  public void setAbstract(boolean value) {
    isAbstract = value;
  }

  public void setFinal(boolean value) {
    isFinal = value;
  }

  public void setPublic(boolean value) {
    isPublic = value;
  }

  public boolean isAbstract() {
    return isAbstract;
  }

  public boolean isFinal() {
    return isFinal;
  }

  public boolean isPublic() {
    return isPublic;
  }

  /**
   * The name is the token after "class".
   */
  public String getName() {
    return ((SimpleNode)jjtGetChild(0)).first_token.next.image;
  }

  /**
   * Returns the name of the extended class, or "" when there is none.
   */
  public String getExtends() {
    Node child = jjtGetChild(0).jjtGetChild(0);
    if (child instanceof ASTName) return ((ASTName)child).getName();
    return "";
  }

  /**
   * Returns the implemented interfaces joined by ", ", e.g. "A, B", or "" when there are none.
   */
  public String getImplements() {
    String impl = "";
    Node unmodifiedClassDecl = jjtGetChild(0);
    for (int i=0; i<unmodifiedClassDecl.jjtGetNumChildren(); i++) {
      if (unmodifiedClassDecl.jjtGetChild(i) instanceof ASTNameList) {
        Node implList = unmodifiedClassDecl.jjtGetChild(i);
        for (int j=0; j<implList.jjtGetNumChildren(); j++) {
          if (j>0) impl = impl+", ";
          impl = impl+((ASTName)implList.jjtGetChild(j)).getName();
        }
      }
    }
    return impl;
  }

  /**
   * Returns two elements per field declaration: the FileLocation of its javadoc, or null, then
   * the FileLocation of the declaration.
   */
  public Vector getVariables() {
    Vector fields = getMembers(ASTFieldDeclaration.class);
    Vector vars = new Vector(10,10);
    for (int i=0; i<fields.size(); i++) {
      SimpleNode field = (SimpleNode)fields.elementAt(i);
      vars.addElement(field.getJavaDoc());
      vars.addElement(new FileLocation(field.first_token, field.last_token));
    }
    return vars;
  }

  /**
   * ASTNestedClassDeclaration and ASTNestedInterfaceDeclaration nodes in source order.
   */
  public Vector getInnerClasses() {
    Vector inner = getMembers(SimpleNode.class);
    for (int i=inner.size()-1; i>=0; i--) {
      if (!(inner.elementAt(i) instanceof ASTNestedClassDeclaration)
          && !(inner.elementAt(i) instanceof ASTNestedInterfaceDeclaration))
        inner.removeElementAt(i);
    }
    return inner;
  }

  public Vector getMethods() {
    return getMembers(ASTMethodDeclaration.class);
  }

  public Vector getInitializers() {
    return getMembers(ASTInitializer.class);
  }

  public Vector getConstructors() {
    return getMembers(ASTConstructorDeclaration.class);
  }

  /**
   * The declarations of the class body that are of the given node class.
   */
  private Vector getMembers(java.lang.Class type) {
    Vector members = new Vector(10,10);
    Node unmodifiedClassDecl = jjtGetChild(0);
    Node body = unmodifiedClassDecl.jjtGetChild(unmodifiedClassDecl.jjtGetNumChildren()-1);
    for (int i=0; i<body.jjtGetNumChildren(); i++) {
      Node member = body.jjtGetChild(i).jjtGetChild(0);
      if (type.isInstance(member)) members.addElement(member);
    }
    return members;
  }

}
