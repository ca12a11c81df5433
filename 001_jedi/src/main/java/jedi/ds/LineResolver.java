package jedi.ds;

import java.util.Hashtable;

/**
* Lookup table that resolves a line number to an object.
* <p>
* For each line number the class maintains an object, a type and a line
* number within that object. The line number itself serves as key.
**/

public class LineResolver
{
  private static final boolean DEBUG = false;

  public final static int CLASS_HEADER    = 1;
  public final static int CLASS_VARIABLES = 2;
  public final static int METHOD_HEADER   = 3;
  public final static int METHOD_BODY     = 4;

  /**
   * Keyed by the text line number as Integer. Adding the same line again replaces the earlier
   * entry.
   */
  Hashtable data = new Hashtable (100);

  private static class TableData {
     Object object;
     int type;
     int line;

    TableData(Object o, int ptype, int plinenr) {
      object   = o;
      type     = ptype;
      line = plinenr;
    }
  }

  void add (int pline, int type, Object o, int lineinside)
  {
    data.put (new Integer(pline), new TableData(o,type,lineinside));
  }

  /**
  * Looks up the object stored for a line number.
  * @param pline the line number in the text where we search
  * @return either null (not found) or the object at this line number
  **/
  public Object getObject (int pline)
  {
    TableData ltd=(TableData)data.get(new Integer(pline));
    return (ltd==null)?(null):(ltd.object);
  }

  /**
  * Looks up the line number within the object stored for a line number.
  * @param pline the line number in the text where we search
  * @return either -1 (not found) or the line number in the separate block
  **/
  public int getObjectLine (int pline)
  {
    TableData ltd=(TableData)data.get(new Integer(pline));
    return (ltd==null)?(-1):(ltd.line);
  }

  /**
   * Returns one of the type constants above, or -1 when the line is unknown.
   */
  public int getType (int pline)
  {
    TableData ltd=(TableData)data.get(new Integer(pline));
    return (ltd==null)?(-1):(ltd.type);
  }

  void reset ()
  {
    // Replaces the table rather than clearing it; all earlier lines resolve to nothing afterwards.
    data = new Hashtable (100);
  }

}
