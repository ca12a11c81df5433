/*
 * Parse-tree node for one formal parameter that records only a final flag, which getParameters
 * turns into a "final " prefix.
 */
package jedi.parser;

public class ASTFormalParameter extends SimpleNode {

  private boolean isFinal = false;

  public ASTFormalParameter(int id) {
    super(id);
  }

  public ASTFormalParameter(JavaParser p, int id) {
    super(p, id);
  }

  public void setFinal(boolean value) {
    isFinal = value;
  }

  public boolean isFinal() {
    return isFinal;
  }

}
