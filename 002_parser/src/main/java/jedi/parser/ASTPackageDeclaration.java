package jedi.parser;

/**
 * Child 0 is the ASTName of the package.
 */
public class ASTPackageDeclaration extends SimpleNode {

  public ASTPackageDeclaration(int id) {
    super(id);
  }

  public ASTPackageDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public String getPackageName() {
    return ((ASTName)jjtGetChild(0)).getName();
  }
}
