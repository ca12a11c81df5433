package jedi.parser;

/**
 * Base of all nodes of the parse tree. The parser's node scope hooks set first_token and
 * last_token, the first and the last token that the node covers; the comments before a token
 * hang on it as special tokens.
 */
public class SimpleNode implements Node {

  protected Node parent;
  protected Node[] children;
  protected int id;
  protected JavaParser parser;
  protected Token first_token, last_token;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(JavaParser p, int i) {
    this(i);
    parser = p;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) { parent = n; }
  public Node jjtGetParent() { return parent; }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  public String toString() { return JavaParserTreeConstants.jjtNodeName[id]; }

  /**
   * Returns the place of the nearest formal comment among the comments right before the node,
   * or null when there is none.
   */
  public FileLocation getJavaDoc() {
    for (Token t = first_token.specialToken; t != null; t = t.specialToken)
      if (t.kind == JavaParserConstants.FORMAL_COMMENT) return new FileLocation(t, t);
    return null;
  }

  /**
   * The images of the node's tokens run together, e.g. "java.util.Vector" or "String[]".
   */
  String getText() {
    String text = "";
    for (Token t = first_token; ; t = t.next) {
      text = text+t.image;
      if (t == last_token) return text;
    }
  }
}
