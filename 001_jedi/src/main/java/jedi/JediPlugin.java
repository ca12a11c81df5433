package jedi;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A plugin of Jedi. The plugin manager loads the class <code>jedi.plugins.&lt;name&gt;.&lt;Name&gt;</code>
 * from the plugin file <code>&lt;Name&gt;.jar</code> and creates it with its no-argument constructor.
 */
public interface JediPlugin
{
  /**
   * Shows the preferences frame of the plugin.
   */
  public void editPrefs();

  /**
   * Runs the plugin.
   */
  public void execute();

  public String getAuthor();

  /**
   * Returns a component for the plugin's toolbar button, or null.
   */
  public JComponent getComponent();

  public String getDescription();

  /**
   * Returns the path of the plugin's documentation, or null.
   */
  public String getDocumentation();

  /**
   * Returns the icon for the plugin's toolbar button, or null.
   */
  public Icon getIcon();

  /**
   * Returns the settings to be saved; they must be serializable.
   */
  public Object getPrefs();

  public int getRevision();

  public int getVersion();

  public boolean hasPreferencesFrame();

  /**
   * Tells the plugin the path of the file it was loaded from.
   */
  public void setInstallationPath(String path);

  /**
   * Gives the plugin its settings saved last time.
   */
  public void setPrefs(Object prefs);
}
