package jedi.parser;

/**
 * A method's result type: "void" or the type as written.
 */
public class ASTResultType extends SimpleNode {

  public ASTResultType(int id) {
    super(id);
  }

  public ASTResultType(JavaParser p, int id) {
    super(p, id);
  }

  public String getName() {
    return getText();
  }
}
