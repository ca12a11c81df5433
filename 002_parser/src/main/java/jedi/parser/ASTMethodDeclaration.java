/*
 * Parse-tree node for a method that stores eight modifier flags, all set from outside. Everything
 * else is read from its children: child 0 is the ASTResultType, and child 1 is the
 * ASTMethodDeclarator holding the name and parameters. Later children may include an ASTNameList
 * of thrown types and an ASTBlock body.
 */
package jedi.parser;

import java.util.Vector;

public class ASTMethodDeclaration extends SimpleNode {

  private boolean isAbstract=false,isPublic = false;
  private boolean isProtected = false,isPrivate = false;
  private boolean isFinal = false,isNative = false;
  private boolean isSynchronized = false,isStatic=false;

  public ASTMethodDeclaration(int id) {
    super(id);
  }

  public ASTMethodDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public void setAbstract(boolean value) {
    isAbstract = value;
  }

  public void setStatic(boolean value) {
    isStatic = value;
  }

  public void setPublic(boolean value) {
    isPublic = value;
  }

  public void setProtected(boolean value) {
    isProtected = value;
  }

  public void setPrivate(boolean value) {
    isPrivate = value;
  }

  public void setFinal(boolean value) {
    isFinal = value;
  }

  public void setNative(boolean value) {
    isNative = value;
  }

  public void setSynchronized(boolean value) {
    isSynchronized = value;
  }

  public boolean isAbstract() {
    return isAbstract;
  }

  public boolean isPublic() {
    return isPublic;
  }

  public boolean isProtected() {
    return isProtected;
  }

  public boolean isPrivate() {
    return isPrivate;
  }

  public boolean isStatic() {
    return isStatic;
  }

  public boolean isFinal() {
    return isFinal;
  }

  public boolean isNative() {
    return isNative;
  }

  public boolean isSynchronized() {
    return isSynchronized;
  }

  public String getName() {
    return ((ASTMethodDeclarator)jjtGetChild(1)).getName();
  }

  public String getResultType() {
    return ((ASTResultType)jjtGetChild(0)).getName();
  }

  /**
   * Delegates to the declarator, so the parameter strings follow the format built there.
   */
  public Vector getParameters() {
    return ((ASTMethodDeclarator)jjtGetChild(1)).getParameters();
  }

  /**
   * Takes names from the first ASTNameList child only, or returns an empty Vector when there is
   * none.
   */
  public Vector getThrows() {
    for (int i=0; i<children.length; i++) {
      if (jjtGetChild(i) instanceof ASTNameList) {
        Vector throwsList = new Vector(5,5);
        ASTNameList nameList = (ASTNameList)jjtGetChild(i);
        for (int j=0; j<nameList.children.length; j++)
          throwsList.addElement(((ASTName)nameList.jjtGetChild(j)).getName());
        return throwsList;
      }
    }
    return new Vector();
  }

  /**
   * Returns the span of the first ASTBlock child, from its first token's start to its last token's
   * end. When no child is an ASTBlock it returns null, which the print helpers show as null.
   */
  public FileLocation getBlock() {
    for (int i=0; i<children.length; i++) {
      if (jjtGetChild(i) instanceof ASTBlock) {
        FileLocation block = new FileLocation();
        block.beginLine = ((ASTBlock)jjtGetChild(i)).first_token.beginLine;
        block.beginColumn = ((ASTBlock)jjtGetChild(i)).first_token.beginColumn;
        block.endLine = ((ASTBlock)jjtGetChild(i)).last_token.endLine;
        block.endColumn = ((ASTBlock)jjtGetChild(i)).last_token.endColumn;
        return block;
      }
    }
    return null;
  }

}
