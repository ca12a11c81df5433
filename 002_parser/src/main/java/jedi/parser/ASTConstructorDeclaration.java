/*
 * Holds a constructor's name and access flags, which callers set from outside. It derives its
 * throws list, parameter strings and body location from its children and its token range. Child 0
 * must be the ASTFormalParameters node.
 */
package jedi.parser;

import java.util.Vector;

public class ASTConstructorDeclaration extends SimpleNode {

  /**
   * Flags start false and change only through the setters; nothing here stops more than one of
   * them being true.
   */
  private boolean isPublic = false,isProtected = false,isPrivate = false;
  private String name;

  public ASTConstructorDeclaration(int id) {
    super(id);
  }

  public ASTConstructorDeclaration(JavaParser p, int id) {
    super(p, id);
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

  public boolean isPublic() {
    return isPublic;
  }

  public boolean isProtected() {
    return isProtected;
  }

  public boolean isPrivate() {
    return isPrivate;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the names from the first ASTNameList child only, or an empty Vector when there is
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
   * Each parameter becomes one string: an optional final, the type name, a space and the variable
   * name. For example, final int x yields "final int x". A constructor with no parameters has a
   * null children array on ASTFormalParameters and returns an empty Vector.
   */
  public Vector getParameters() {
    Vector params = new Vector(5,5);
    ASTFormalParameters formpars = (ASTFormalParameters)jjtGetChild(0);

    if (formpars.children == null) return params;

    for (int i=0; i<formpars.children.length; i++) {
      ASTFormalParameter pars = (ASTFormalParameter)formpars.jjtGetChild(i);
      String isFinal = "";
      if (pars.isFinal()) isFinal="final ";
      String type = isFinal+((ASTType)pars.jjtGetChild(0)).getName()+" ";
      String name = ((ASTVariableDeclaratorId)pars.jjtGetChild(1)).getName();
      params.addElement(type+name);
    }

    return params;
  }

  /**
   * Scans the token chain from first_token to last_token. The first { sets the start, and every }
   * overwrites the end. So for A() { if (b) { } } the span runs from the brace after ) to the
   * final brace. Without any braces, the FileLocation keeps its default fields.
   */
  public FileLocation getBlock() {
    FileLocation block = new FileLocation();
    boolean setBeginFound = false;

    Token token = first_token;

    while (true) {
      if ((setBeginFound == false) && (token.image.equals("{"))) {
        block.beginLine = token.beginLine;
        block.beginColumn = token.beginColumn;
        setBeginFound = true;
      } else if (token.image.equals("}")) {
        block.endLine = token.endLine;
        block.endColumn = token.endColumn;
      }

      // Testing after the token is handled makes sure last_token itself is examined; the loop
      // relies on last_token being reachable through next.
      if (token == last_token) break;
      token = token.next;
    }

    return block;
  }

}
