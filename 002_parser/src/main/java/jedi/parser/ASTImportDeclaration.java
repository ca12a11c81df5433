package jedi.parser;

/**
 * Child 0 is the imported ASTName; ".*" follows it for a whole package.
 */
public class ASTImportDeclaration extends SimpleNode {

  public ASTImportDeclaration(int id) {
    super(id);
  }

  public ASTImportDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Returns the import as written without "import" and ";", e.g. "java.util.*".
   */
  public String get() {
    ASTName name = (ASTName)jjtGetChild(0);
    if (name.last_token.next == last_token) return name.getName();
    return name.getName()+".*";
  }
}
