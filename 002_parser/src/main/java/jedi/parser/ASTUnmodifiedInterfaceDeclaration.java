package jedi.parser;

/**
 * Children: the ASTNameList of extended interfaces, if any, then one ASTInterfaceMemberDeclaration
 * per member.
 */
public class ASTUnmodifiedInterfaceDeclaration extends SimpleNode {

  public ASTUnmodifiedInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTUnmodifiedInterfaceDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * The name is the token after "interface".
   */
  public String getName() {
    return first_token.next.image;
  }
}
