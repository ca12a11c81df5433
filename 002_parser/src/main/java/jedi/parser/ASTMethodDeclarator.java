/*
 * Parse-tree node that holds a method's name, set from outside, and turns its ASTFormalParameters
 * child at index 0 into one string per parameter.
 */
package jedi.parser;

import java.util.Vector;

public class ASTMethodDeclarator extends SimpleNode {

  private String name;

  public ASTMethodDeclarator(int id) {
    super(id);
  }

  public ASTMethodDeclarator(JavaParser p, int id) {
    super(p, id);
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Builds strings such as "final int x" or "String s". A null children array on
   * ASTFormalParameters means there are no parameters and gives an empty Vector.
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

}
