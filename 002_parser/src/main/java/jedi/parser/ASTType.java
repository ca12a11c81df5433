package jedi.parser;

/**
 * A type as written, e.g. "int" or "String[]".
 */
public class ASTType extends SimpleNode {

  public ASTType(int id) {
    super(id);
  }

  public ASTType(JavaParser p, int id) {
    super(p, id);
  }

  public String getName() {
    return getText();
  }
}
