package jedi.parser;

/**
 * A place in a source file. Lines and columns are 1-based, the end is inclusive and a tab counts
 * as one column.
 */
public class FileLocation {

  public int beginLine, beginColumn, endLine, endColumn;

  public FileLocation() {
  }

  /**
   * From the start of the first token to the end of the last one.
   */
  FileLocation(Token first, Token last) {
    beginLine = first.beginLine;
    beginColumn = first.beginColumn;
    endLine = last.endLine;
    endColumn = last.endColumn;
  }

  public String toString() {
    return beginLine+":"+beginColumn+"-"+endLine+":"+endColumn;
  }
}
