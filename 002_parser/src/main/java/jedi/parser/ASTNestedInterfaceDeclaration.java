package jedi.parser;

/**
 * An interface declared in a class or interface body: an interface declaration that may also be
 * protected, private, static or final.
 */
public class ASTNestedInterfaceDeclaration extends ASTInterfaceDeclaration {

  private boolean isProtected = false,isPrivate = false;
  private boolean isStatic = false,isFinal = false;

  public ASTNestedInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTNestedInterfaceDeclaration(JavaParser p, int id) {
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

  public void setFinal(boolean value) {
    isFinal = value;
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

  public boolean isFinal() {
    return isFinal;
  }

}
