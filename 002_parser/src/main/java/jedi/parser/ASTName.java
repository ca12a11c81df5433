/*
 * Parse-tree node for a dotted name; getName returns the run-together text of the tokens it
 * covers.
 */
package jedi.parser;

/**
 * A dotted name, e.g. "java.util.Vector".
 */
public class ASTName extends SimpleNode {

  public ASTName(int id) {
    super(id);
  }

  public ASTName(JavaParser p, int id) {
    super(p, id);
  }

  public String getName() {
    return getText();
  }
}
