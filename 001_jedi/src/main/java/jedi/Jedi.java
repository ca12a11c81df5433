package jedi;

import java.io.File;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;

import jedi.compiler.Action_Abort;
import jedi.compiler.Action_Compile;
import jedi.compiler.Action_Run;
import jedi.compiler.Action_SelectMainMethod;
import jedi.compiler.CompilerFrame;
import jedi.compiler.CompilerPrefsFrame;
import jedi.compiler.JavaCompiler;
import jedi.compiler.JavaRuntime;
import jedi.compiler.RuntimePrefsFrame;
import jedi.ds.ProjectLoader;
import jedi.ds.ProjectManager;
import jedi.editor.Action_AddClass;
import jedi.editor.Action_AddIcon;
import jedi.editor.Action_AddImageLoader;
import jedi.editor.Action_AddInnerClass;
import jedi.editor.Action_AddResourceLoader;
import jedi.editor.Action_CheckResources;
import jedi.editor.Action_CopyClass;
import jedi.editor.Action_CopyMethod;
import jedi.editor.Action_CopyPackage;
import jedi.editor.Action_Print;
import jedi.editor.Action_Search;
import jedi.editor.EditorFrame;
import jedi.help.Action_FetchDoc;
import jedi.imprt.Action_Import;
import jedi.javadoc.Action_OpenJavaDocWindow;
import jedi.javadoc.JavaDocCompiler;
import jedi.methodwizard.Action_AddToMethodWizard;
import jedi.methodwizard.MethodWizard;
import jedi.notepad.Action_Load;
import jedi.notepad.Action_Save;
import jedi.notepad.NotepadFrame;
import jedi.pluginmanager.PluginManager;
import jedi.prefs.Action_Prefs_ContextMenu_Import;
import jedi.prefs.Action_Prefs_ContextMenu_Parameters;
import jedi.prefs.Action_Prefs_ContextMenu_ResultType;
import jedi.prefs.Action_Prefs_ContextMenu_Throws;
import jedi.prefs.Action_Prefs_DocumentationDirectories;
import jedi.prefs.Action_Prefs_HelpBrowser;
import jedi.prefs.JediPrefs;

import obvilix.ProgressTracker;

import swing.addon.Frame;
import swing.addon.Prefs;

/**
 * The main class of Jedi. It starts the IDE and holds its windows and actions.
 * The home directory is taken from the system property <code>jedi.directory</code>
 * (default <code>&lt;user.home&gt;/.jedi</code>), the installed plugins from
 * <code>jedi.plugins</code> (default <code>plugins</code>) and the help pages from
 * <code>jedi.help</code> (default <code>help</code>).
 */
public class Jedi
{
  private static Action[]           actions;
  private static Hashtable          actionTable = new Hashtable();
  private static EditorFrame        editor;
  private static CompilerPrefsFrame compilerPrefsFrame;
  private static RuntimePrefsFrame  runtimePrefsFrame;
  private static CompilerFrame      compilerFrame;
  private static JavaDocCompiler    javaDocCompiler;
  private static NotepadFrame       notepad;
  private static MethodWizard       methodWizard;
  private static PluginManager      pluginManager;


  public static void main(String[] args)
  {
    // home folders; the class Project creates packages (with its .version), projects, sources and classes
    new File(getTmpDirectory()).mkdirs();
    new File(getHomeDirectory(), "plugins").mkdirs();
    Prefs.init("Jedi", null);

    // the prefs actions put the defaults the method wizard and the help browser read
    actions = new Action[] {
      new Action_Quit(), new Action_Prefs_ContextMenu_Import(), new Action_Prefs_ContextMenu_Parameters(),
      new Action_Prefs_ContextMenu_ResultType(), new Action_Prefs_ContextMenu_Throws(),
      new Action_Prefs_DocumentationDirectories(), new Action_Prefs_HelpBrowser(),
      new Action_AddClass(), new Action_AddInnerClass(), new Action_AddIcon(), new Action_AddResourceLoader(),
      new Action_AddImageLoader(), new Action_CheckResources(), new Action_CopyPackage(), new Action_CopyClass(),
      new Action_CopyMethod(), new Action_Print(), new Action_Search(), new Action_Compile(), new Action_Run(),
      new Action_Abort(), new Action_SelectMainMethod(), new Action_OpenJavaDocWindow(), new Action_FetchDoc(),
      new Action_Import(), new Action_AddToMethodWizard(), new Action_Load(), new Action_Save() };
    for (int i=0; i<actions.length; i++) actionTable.put(actions[i].getValue(Action.NAME), actions[i]);

    editor = new EditorFrame();

    Frame.setDefaultHelpFileDirectory(new File(System.getProperty("jedi.help", "help")));
    Frame.setDefaultHelpBrowser(JediPrefs.getHelpBrowser());

    // the last project, or the one the user chooses
    String name = getLastProject();
    if (name == null)
    {
      ProjectManager manager = new ProjectManager(editor);
      if (manager.request() != ProjectManager.OK) System.exit(0);
      name = manager.getProjectName();
    }
    ProjectLoader loader = new ProjectLoader(name);
    new ProgressTracker(loader.getDescriptionForTitle(), loader).start();
    editor.setProject(loader.getProject());

    // these windows read the project
    compilerPrefsFrame = new CompilerPrefsFrame();
    runtimePrefsFrame  = new RuntimePrefsFrame();
    compilerFrame      = new CompilerFrame();
    javaDocCompiler    = new JavaDocCompiler();
    notepad            = new NotepadFrame();
    methodWizard       = new MethodWizard();

    pluginManager = new PluginManager();
    PluginManager.start();
    editor.addPluginActions();

    editor.setVisible(true);
    Prefs.openWindows();
  }


  /**
   * Returns the action with the given name (its <code>Action.NAME</code>).
   */
  public static Action getAction(String name)
  {
    return (Action)actionTable.get(name);
  }

  public static Action[] getActions()
  {
    return actions;
  }

  public static JavaCompiler getCompiler()
  {
    return compilerPrefsFrame.getCompiler();
  }

  public static CompilerFrame getCompilerFrame()
  {
    return compilerFrame;
  }

  public static CompilerPrefsFrame getCompilerPrefsFrame()
  {
    return compilerPrefsFrame;
  }

  public static EditorFrame getEditor()
  {
    return editor;
  }

  /**
   * Returns the home directory of Jedi, where projects, packages and settings are kept.
   */
  public static String getHomeDirectory()
  {
    return System.getProperty("jedi.directory", System.getProperty("user.home")+File.separator+".jedi");
  }

  /**
   * Returns an icon from <code>jedi/icons/&lt;name&gt;.gif</code>.
   */
  public static Icon getIcon(String name)
  {
    return Prefs.getIcon(Jedi.class, name);
  }

  public static JavaDocCompiler getJavaDocCompiler()
  {
    return javaDocCompiler;
  }

  /**
   * Returns the name of the project used last, or null if there is none.
   */
  public static String getLastProject()
  {
    JediPrefs.putDefaultProperty("LastProject", "");
    String name = JediPrefs.getProperty("LastProject");
    return name.length() == 0 ? null : name;
  }

  public static MethodWizard getMethodWizard()
  {
    return methodWizard;
  }

  public static NotepadFrame getNotepad()
  {
    return notepad;
  }

  /**
   * Returns the directory of the installed plugins.
   */
  public static String getPluginDirectory()
  {
    return System.getProperty("jedi.plugins", "plugins");
  }

  public static PluginManager getPluginManager()
  {
    return pluginManager;
  }

  public static JavaRuntime getRuntime()
  {
    return runtimePrefsFrame.getRuntime();
  }

  public static RuntimePrefsFrame getRuntimePrefsFrame()
  {
    return runtimePrefsFrame;
  }

  /**
   * Returns the directory where Jedi saves its data files.
   */
  public static String getSaveDirectory()
  {
    return getHomeDirectory();
  }

  public static String getTmpDirectory()
  {
    return getHomeDirectory()+File.separator+"tmp";
  }

  public static void setLastProject(String name)
  {
    JediPrefs.putProperty("LastProject", name);
  }
}
