package jedi.parser;

/**
 * A variable name with its brackets, e.g. "args[]".
 */
public class ASTVariableDeclaratorId extends SimpleNode {

  public ASTVariableDeclaratorId(int id) {
    super(id);
  }

  public ASTVariableDeclaratorId(JavaParser p, int id) {
    super(p, id);
  }

  public String getName() {
    return getText();
  }
}
