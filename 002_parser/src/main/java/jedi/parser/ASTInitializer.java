package jedi.parser;

/**
 * An initializer block of a class, static or not. Child 0 is its ASTBlock.
 */
public class ASTInitializer extends SimpleNode {

  private boolean isStatic = false;

  public ASTInitializer(int id) {
    super(id);
  }

  public ASTInitializer(JavaParser p, int id) {
    super(p, id);
  }

  public void setStatic(boolean value) {
    isStatic = value;
  }

  public boolean isStatic() {
    return isStatic;
  }

  /**
   * The place of the block, from "{" to "}".
   */
  public FileLocation getBlock() {
    SimpleNode block = (SimpleNode)jjtGetChild(0);
    return new FileLocation(block.first_token, block.last_token);
  }

}
