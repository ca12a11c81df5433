package jedi;

/**
 * Helper methods of Jedi.
 */
public class JediUtils
{
  /**
   * Converts classes to the argument strings of a method: "type name" each with names
   * (the names are arg0, arg1, ...), the type alone without. Arrays are written as <code>T[]</code>.
   */
  public static String[] convertClassArrayToArgumentString(java.lang.Class[] classes, boolean withNames)
  {
    String[] s = new String[classes.length];
    for (int i=0; i<classes.length; i++)
      s[i] = classes[i].getCanonicalName()+(withNames ? " arg"+i : "");
    return s;
  }
}
