package jedi;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;
import java.util.Vector;

import jedi.ds.Project;

/**
 * Loads classes from the compile directory of Jedi and the classpath of the current compiler,
 * then from the classpath of Jedi itself.
 */
public class JediClassLoader extends URLClassLoader
{
  public JediClassLoader()
  {
    super(getURLs(Project.compileDir+File.pathSeparator+Jedi.getCompiler().getClasspath()), JediClassLoader.class.getClassLoader());
  }

  private static URL[] getURLs(String path)
  {
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
    while (st.hasMoreTokens())
    {
      try { v.addElement(new File(st.nextToken()).toURI().toURL()); }
      catch (MalformedURLException e) {}
    }
    URL[] urls = new URL[v.size()];
    v.copyInto(urls);
    return urls;
  }
}
