package jedi.ds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import jedi.Jedi;
import jedi.compiler.JavaCompiler;
import jedi.compiler.JavaRuntime;
import jedi.javadoc.JavaDocCompiler;

import obvilix.ObviLix;

import swing.addon.GUISystem;
import swing.addon.util.DirectoryKiller;
import swing.addon.util.Sorter;
import swing.addon.util.StringArray;

/**
 * Contains a complete Java project, still in source editing form.
 */
public class Project
{
  private final static boolean DEBUG = false;


  /**
   * Export complete package, automatically generate makefile
   */
  public final static int EXPORT_COMPLETE_PACKAGE = 1;
  
  /**
   * Export sources only
   */
  public final static int EXPORT_SOURCES_ONLY = 2;

  /*package*/ final static ResourceBundle resources = ResourceBundle.getBundle("jedi.ds.resources.ds");

  // directories
  public static File projectDir = new File(Jedi.getHomeDirectory(), "projects");
  public static File packageDir = new File(Jedi.getHomeDirectory(), "packages");
  public static File sourcesDir = new File(Jedi.getHomeDirectory(), "sources");
  public static File compileDir = new File(Jedi.getHomeDirectory(), "classes");

  static
  {
    // create directories
    projectDir.mkdirs();
    packageDir.mkdirs();
    sourcesDir.mkdirs();
    compileDir.mkdirs();
    
    // Package version checking
    if (packageDir.list().length == 0)
    {
      // no files installed yet, create version file
      try
      {
        PrintWriter w = new PrintWriter(new FileWriter(packageDir + File.separator + ".version"));
        w.println("2");
        w.close();
      }
      catch (IOException e)
      {
        ObviLix.showException(e);
      }
    }

    String v = "1"; // test old format

    try
    {
      BufferedReader r = new BufferedReader(new FileReader(packageDir + File.separator + ".version"));
      v = r.readLine();
      r.close();
    }
    catch (IOException e)
    {
    }

    if (!"2".equals(v))
    {
      ObviLix.showError(Project.GRS("Package.WrongVersionError"));
      System.exit(0);
    }
  }

  // instance fields
  /*package*/ String name;
  /*package*/ Package[] packages = {};
  /*package*/ Properties properties = new Properties();
  /*package*/ ProjectLoader projectLoader;

  /*package*/ boolean stopCompilation = false;


  public Project(String name)
  {
    this(name, null);
  }
  


  public Project(String name, MessageReceiver c)
  {
    this.name = name;
    loadProperties();
    if (c != null) c.setCurrentText(Project.GRS("Project.Message1"));
    if (c != null) c.setCurrent(0);
    if (c != null) c.setMaximum(Integer.parseInt(properties.getProperty("noOfClasses", "10")));
    String[] names = StringArray.parseFromString(properties.getProperty("packages", ""));

    // add packages to project
    for (int i=0; i<names.length; i++)
    {
     if (c != null) c.setCurrentText(Project.GRS("Project.Message2", names[i]));
      add(names[i], c);
    }
  }


  /*package*/ final static String GRS(String key)
  {
    try
    {
      return resources.getString(key);
    }
    catch (MissingResourceException e)
    {
      ObviLix.showMessage(e.getLocalizedMessage()+":\n\n'"+key+"'");
      return "MISSING RESOURCE: "+key;
    }
  }

  /*package*/ final static String GRS(String key, String arg)
  {
    String text = GRS(key);
    try
    {
      text = MessageFormat.format(text, arg);
    }
    catch (Exception e)
    {
      ObviLix.showException(e);
    }
    return text;
  }


  public Package add(String name)
  {
    return add(name, null);
  }



  /*package*/ Package add(String name, MessageReceiver c)
  {
    Package included = get(name);
    if (included!= null) return included;
    Package p = new Package(name, c);
    Package[] updated = new Package[packages.length+1];
    System.arraycopy(packages, 0, updated, 0, packages.length);
    updated[packages.length] = p;
    Sorter.sort(updated);
    packages = updated;
    return p;
  }


  /**
   * Counts the actual number of classes in this project.
   */
  public int countClasses()
  {
    // sum up all classes
    int sum = 0;
    for (int i=0; i<packages.length; i++) sum += packages[i].classes.length;
    return sum;
  }



  /**
   * create binary (shell) files
   */
  private void createBinaryFiles(File dir)
  {
    JavaRuntime runtime = Jedi.getRuntime();

    // create executable files for all main methods
    Enumeration e = getMainMethods().elements(); 
    while (e.hasMoreElements())
    {
      try
      {
        Method m = (Method)e.nextElement();

        // remove .main to get true name of main class
        String name = m.getFullName();
        name = name.substring(0, name.length()-5);
        String filename = name.substring(name.lastIndexOf('.')+1);   
    
        PrintWriter w = new PrintWriter(new FileOutputStream(new File(dir, filename)));
        w.println("#!/bin/csh");
        w.println();
        w.println("set PROGDIR = \""+new File(dir.getParent()).getAbsolutePath()+"\"");
        w.println("set NAME = "+getName());
        w.println("set CPATH = \"$PROGDIR/lib/$NAME.jar"+File.pathSeparator+runtime.getClasspath()+"\"");
        w.println("set ARGS = \""+runtime.getArguments()+"\"");
        w.println("set VMOPTS = \""+runtime.getOptions()+"\"");
        w.println();
        w.println("\""+runtime.getBinary()+"\" -classpath \"$CPATH\" $VMOPTS "+name+" $ARGS $*");
        w.flush();
        w.close();
      }
      catch (Throwable t)
      {    
        ObviLix.showException(Jedi.getEditor(), t);
      }
    }
  }



  /**
   * create makefile
   */
  private void createMakefile(File dir)
  {
    JavaCompiler compiler = Jedi.getCompiler();
    JavaDocCompiler javadoc = Jedi.getJavaDocCompiler();
    String[] names = getAllClassNames();

    try
    {
      PrintWriter w = new PrintWriter(new FileOutputStream(new File(dir, "Makefile")));
      w.println("JAVAC = \""+compiler.getBinary()+"\"");
      w.println("JAVAC_ARGS = -d ../classes "+compiler.getArguments());
      w.println("JAVADOC = \""+javadoc.getBinary()+"\"");
      w.println("JAVADOC_ARGS = -d ../doc "+javadoc.getArguments());
      w.println("NAME = "+getName());
      // The paths are quoted for the shell, so a path with spaces stays one argument.
      w.println("CPATH = -classpath \""+compiler.getClasspath()+"\"");
      w.println();
      w.println("CLASSFILES = \\");
      
      // write class names
      for (int i=0; i<names.length; i++)
      {
        String backslash = (i<names.length-1) ? (".class \\") : (".class");
        w.println("\t../classes/"+names[i].replace('.', '/')+backslash);
      }
      
      w.println();
      w.println("all: $(CLASSFILES) ../lib/$(NAME).jar attributes");
      w.println();
  
      // write build commands for all classes
      for (int i=0; i<names.length; i++)
      {
        w.println("../classes/"+names[i].replace('.', '/')+".class: "+names[i].replace('.', '/')+".java");
        w.println("\t$(JAVAC) $(CPATH):../classes:. $(JAVAC_ARGS) "+names[i].replace('.', '/')+".java");
        w.println("");
      }
      
      w.println("../lib/$(NAME).jar: $(CLASSFILES)");
      w.println("\tcd ../classes; jar c0f ../lib/$(NAME).jar *");
      w.println();
      w.println("attributes:");
      w.println("\tchmod -R 755 ../bin ../. ../lib ../doc ../bin/* ../lib/*");
      w.println("\tchmod -R 700 ../classes ../src");
      w.println();
      w.println("doc:");
      w.print("\t$(JAVADOC) $(CPATH):. $(JAVADOC_ARGS)");
      for (int i=0; i<packages.length; i++) w.print(" "+packages[i].getName());
      w.println("\n\tchmod -R 755 ../doc");
      w.println();
      w.println("clean:");
      w.println("\tfind ../classes -name \\*.class -exec rm -f {} \\;");
      w.println("\trm ../lib/$(NAME).jar");
      w.println();
      w.flush();
      w.close();
    }
    catch (Throwable e)
    {
      ObviLix.showException(Jedi.getEditor(), e);
    }
  }
  


  /**
   * Deletes a project.
   *
   * @param name the name of the project.
   * @return true if the project could successfully be deleted, false otherwise.
   */
  public static boolean delete(String name)
  {
    File f = new File(projectDir, name);
    if (!f.exists()) return false;

    return f.delete();
  }


 
  public boolean delete(Package p)
  {
    // search package
    int pos1 = 0;
    while (pos1 < packages.length && packages[pos1] != p) pos1++;
    if (pos1 == packages.length) return false;

    // build new package
    Package[] n = new Package[packages.length - 1];
    System.arraycopy(packages, 0, n, 0, pos1);
    System.arraycopy(packages, pos1+1, n, pos1, packages.length - pos1 - 1);
    packages = n;

    // delete package in file system
    return p.delete();
  }


 
  /**
   * Removes all compiled entities from this project
   */
  public void deleteAllCompiledClasses()
  {
    // delete sources and class directory.
    String names[] = sourcesDir.list();
    
    for (int i=0; i<names.length; i++)
    {
      File d = new File(sourcesDir, names[i]);
      
      if (!DirectoryKiller.delete(d))
        ObviLix.showError(Jedi.getEditor(), GRS("Project.Error1", d.getAbsolutePath()));
    }
    
    names = compileDir.list();
    
    for (int i=0; i<names.length; i++)
    {
      File d = new File(compileDir, names[i]);

      if (!DirectoryKiller.delete(d))
        ObviLix.showError(Jedi.getEditor(), GRS("Project.Error1", d.getAbsolutePath()));
    }

    for (int i=0; i<packages.length; i++)
    {
      packages[i].markChanged();
    }
  }


 
  /**
   * Exports project to an external root directory. This will export the sources
   * of all packages; a complete export also creates a makefile.
   *
   * @param root root directory for export
   * @param type type of export: full export or sources only
   * @param s ProjectSaver for progress notification
   * @return true, if export was successful for all classes, false otherwise.
   */
  public boolean export(File root, int type, ProjectSaver s)
  {
    boolean allsuccessfull = true;

    // for complete export, build directory structure
    File src = null;
    File classes = null;

    if (type == Project.EXPORT_COMPLETE_PACKAGE)
    {
      root = new File(root, getName());

      // create directory structure for complete package
      root.mkdirs();
      File bin = new File(root, "bin");
      bin.mkdirs();
      createBinaryFiles(bin); // shell scripts
      classes = new File(root, "classes");
      classes.mkdirs();
      new File(root, "doc").mkdirs();
      new File(root, "lib").mkdirs();
      src = new File(root, "src");
      src.mkdirs();
      createMakefile(src); // toplevel Makefile
    }

    for (int x=0; x<packages.length; x++)
    {
      // save ResourceBundles and icon files (complete export only)
      if (type == Project.EXPORT_COMPLETE_PACKAGE)
      {
        packages[x].saveResourceBundles(classes);
        packages[x].saveIcons(classes);
      }

      if (!packages[x].export((type == Project.EXPORT_SOURCES_ONLY)?(root):(src), s)) allsuccessfull = false;
    }

    return allsuccessfull;
  }



  /**
   * Returns a package by its name. Note: package names must
   * be unique !
   */
  public Package get(String name)
  {
  	for (int i=0; i<packages.length; i++)
      if (packages[i].getName().equals(name)) return packages[i];

    return null;
  }



  /**
   * Returns a list of classes with full names (package names included) with one entry per class.
   */
  protected String[] getAllClassNames()
  {
    Vector v = new Vector();
    Package[] ps = getPackages();
    for (int i=0; i<ps.length; i++)
    {
      Vector cls = ps[i].getClasses();
      for (int j=0; j<cls.size(); j++)
      {
        Class cl = (Class)cls.elementAt(j);
        if (!cl.isInnerClass()) v.addElement(cl.getFullName());
      }
    }

    String[] classes = new String[v.size()];
    v.copyInto(classes);

    return classes;
  }



  /**
   * Returns the classpath of the compiler chosen for this project.
   */
  public String getClasspath()
  {
    return Jedi.getCompiler().getClasspath();
  }



  /**
   * Returns the extends list for this project.
   */
  public String[] getExtendsList()
  {
    return StringArray.parseFromString(properties.getProperty("extendsList", ""));
  }



  /**
   * Returns the implements list for this project.
   */
  public String[] getImplementsList()
  {
    return StringArray.parseFromString(properties.getProperty("implementsList", ""));
  }



  /**
   * Returns a Vector containing all class-main methods declared in this project
   *
   * @return vector with all main methods.
   */
  public Vector getMainMethods()
  {
    Vector main = new Vector(5, 5);

    for (int i=0; i<packages.length; i++)
    {
      for (int j=0; j<packages[i].classes.length; j++)
      {
        for (int k=0; k<packages[i].classes[j].methods.length; k++)
        {
          Method m = packages[i].classes[j].methods[k];
          if (m.getName().equals("main"))
            if (m.isPublic() && m.isStatic())
              if (m.getResultType().equals("void"))
                if (m.getParameters().length == 1)
                  main.addElement(m);
        }
      }
    }

    return main;
  }



  /**
   * Returns the name of this project.
   */
  public String getName()
  {
    return name;
  }



  /**
   * Returns a list of all packages (names representation) in the local
   * repository, not only packages used in this project.
   * The returned String array is sorted alphabetically.
   */
  public static String[] getPackageList()
  {
    String[] list = packageDir.list(new FilenameFilter()
                                    {
                                      public boolean accept(File dir, String name)
                                      {
                                        // do not return version file
                                        if (name.startsWith(".")) return false;
                                        return true;
                                      }
                                    });

    Sorter.sort(list);
    return list;
  }



  /**
   * Returns a list of packages (names representation) used in this project.
   * This does not list all packages in the local repository, but only those
   * which contain classes for this project.
   * The returned String array is sorted alphabetically.
   */
  public String[] getPackageNames()
  {
    String[] names = new String[packages.length];
    for (int i=0; i<packages.length; i++) names[i] = packages[i].getName();
    Sorter.sort(names);
    return names;
  }



  /**
   * Returns a list of packages used in this project.
   * The returned Package array is sorted alphabetically.
   */
  public Package[] getPackages()
  {
    return packages;
  }



  /**
   * Returns a list of all projects.
   */
  public static String[] getProjectList()
  {
    String[] list = projectDir.list();
    Sorter.sort(list);
    return list;
  }



  /**
   * Returns the value for a property key.
   * @param key the key you want to get.
   * @return value the value of this property. null if the property was not found.
   */
  public String getProperty(String key)
  {
    return properties.getProperty(key);
  }



  /**
   * Returns true, iff any packages in this project have changed,
   * false otherwise.
   */
  public boolean isChanged()
  {
    for (int i=0; i<packages.length; i++)
      if (packages[i].isChanged()) return true;

    return false;
  }



  /**
   * Loads properties for a project. This method does not load by default
   * all packages associated with this project, only the Properties.
   * In order to load the packages, call {@link Project#add(String)} for each package.
   */
  public void loadProperties()
  {
    try
    {
      FileInputStream fi = new FileInputStream(new File(projectDir, getName()));
      properties.load(fi);
      fi.close();
    }
    catch (FileNotFoundException e)
    {
      // set new creation date
      Date d = new Date();
      properties.put("creationDate", d.toString());
      properties.put("lastModified", d.toString());
    }
    catch (IOException e)
	{
	  GUISystem.err.println(e);
	}
  }


  /**
   * Sets the value for a property key.
   *
   * @param key the key you want to set.
   * @param value the new value.
   */
  public void putProperty(String key, String value)
  {
    properties.put(key, value);
  }


  /**
   * Reads a line from a BufferedReader. Unlike BufferedReader.readLine(),
   * this method ignores comment lines (which start with #).
   * Expects a special tag as first characters of each line up to the first '='.
   *
   * @param r reader to use reading lines
   * @param expectedTag tag which must be found as 1st word up to first '='
   * @return the line without the tags
   */
  /*package*/ static String readLine(BufferedReader r, String expectedTag)
  {
    try
    {
      String line = null;
  
      do
      {
        line = r.readLine();
      }
      while (line.startsWith("#"));   // skip comment lines
  
      // isolate the tag with a tokenizer and compare it
      String tag = (new StringTokenizer(line, "=")).nextToken();
      if (!tag.equals(expectedTag))
      {
        System.err.println("Wrong tag (internal error). Expected '"+expectedTag+"', "+
                           "but found '"+tag+"'");
        System.exit(5);
      }
      
      return line.substring(tag.length()+1);
    }
    catch (Exception e)
    {
      ObviLix.showException(e);
      return null;
    }
  }



  /**
   * Removes a package from this project.
   *
   * @param name name of the package to be removed.
   */
  public void remove(String name)
  {
    Package x = get(name);
    if (x == null) return;

    int pos1 = 0;
    while (pos1 < packages.length && packages[pos1] != x) pos1++;

    Package[] n = new Package[packages.length - 1];

    System.arraycopy(packages, 0, n, 0, pos1);
    System.arraycopy(packages, pos1+1, n, pos1, packages.length - pos1 - 1);
    packages = n;

    x.cleanUp();
  }



  /**
   * Saves the properties of this project and all packages within it.
   */
  public void saveChanges()
  {
    // store all properties
    saveProperties();
    
    for (int i=0; i<packages.length; i++)
    {
      packages[i].saveChanges();
    }
  }



  /**
   * Saves any properties for this project.
   */
  public void saveProperties()
  {
    // set package list
    properties.put("packages", StringArray.toString(getPackageNames()));

    // set number of classes
    properties.put("noOfClasses", String.valueOf(countClasses()));

    // set new saving date
    properties.put("lastModified", (new Date()).toString());

    try
    {
      FileOutputStream fo = new FileOutputStream(new File(projectDir, getName()));
      properties.save(fo, "Automatically written, please do not edit manually !!!");
      fo.close();
    }
    catch (Exception e)
    {
      GUISystem.err.println(getClass().getName()+".saveProperties(): "+e);
    }
  }



  /**
   * Sets the extends list for this project.
   */
  public void setExtendsList(String[] names)
  {
    properties.put("extendsList", StringArray.toString(names));
  }



  /**
   * Sets the implements list for this project.
   */
  public void setImplementsList(String[] names)
  {
    properties.put("implementsList", StringArray.toString(names));
  }
}
