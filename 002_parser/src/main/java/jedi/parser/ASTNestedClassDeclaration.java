package jedi.parser;

/**
 * A class declared in a class or interface body: a class declaration that may also be protected,
 * private or static.
 */
public class ASTNestedClassDeclaration extends ASTClassDeclaration {

  private boolean isProtected = false,isPrivate = false,isStatic = false;

  public ASTNestedClassDeclaration(int id) {
    super(id);
  }

  public ASTNestedClassDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public void setProtected(boolean value) {
    isProtected = value;
  }

  public void setPrivate(boolean value) {
    isPrivate = value;
  }

  public void setStatic(boolean value) {
    isStatic = value;
  }

  public boolean isProtected() {
    return isProtected;
  }

  public boolean isPrivate() {
    return isPrivate;
  }

  public boolean isStatic() {
    return isStatic;
  }

}
