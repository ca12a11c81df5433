package jedi.pluginmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

import jedi.Jedi;
import jedi.JediPlugin;

import obvilix.ObviLix;

import swing.addon.GUISystem;
import swing.addon.MenuItem;

/**
 * Die Klasse dient zum Speichern der Daten eines Plugins, inklusive einer Referenz (JediPlugin), um das Plugin selbst aufrufen zu können.
 */
class PluginData implements JediPlugin {

  String      filename;   // Dateiname des Plugins (JAR oder ZIP)
  String      name;       // Name
  Class       klasse;     // Klasse
  JediPlugin  plugin;     // Referenz auf das JediPlugins zum aufrufen
  MenuItem    item;       // MenuItem für den Zugriff auf das Plugin per Menü
  Action      action;     // Action zum ausführen des Plugins
  PluginClassLoader classloader; // ClassLoader für die Plugin-Datei
  PluginManager manager;  // Referenz auf den PluginManager

  /**
   * Konstruktor; initialisiert die Objektdaten.
   */
  public PluginData (String name, String filename) {
    Object tmp;

    // The PluginPrefs entry at the end is created even when loading fails. This means getAddToMenu
    // and getAddToToolbar always find one for a constructed plugin.
    this.name    =name;
    this.filename=filename;

    // PluginManager-Objekt und ClassLoader initialisieren
    manager    =Jedi.getPluginManager();
    // Each plugin file gets its own class loader.
    classloader=new PluginClassLoader(filename);

    // Klasse erzeugen und versuchen, dabei die Daten zu laden
    try {
      // The class name is derived from the file name. For example, name "Foo" loads
      // jedi.plugins.foo.Foo from this plugin's file.
      klasse=classloader.loadClass("jedi.plugins."+name.toLowerCase()+"."+name,true);
      // Needs a no-argument constructor. If any step here fails, plugin stays null and the
      // delegating methods below return their fallbacks.
      plugin=(JediPlugin)klasse.newInstance();

      // Saved prefs are passed on only if a prefs file was read; otherwise the plugin keeps its
      // own defaults.
      if ((tmp=loadPrefs())!=null)
        plugin.setPrefs(tmp);

      plugin.setInstallationPath(filename);

    } catch (ClassNotFoundException e) {
      ObviLix.showError("PluginManager: Can't find plugin '"+name+"' in file "+filename);

    } catch (Exception e) {
      GUISystem.err.println(e);
    } // try

    // Bei erster Initialisierung werden die Einstellungen des Plugins in den Einstellungen der Plugins angelegt
    if (PluginManager.pluginPrefs.get(name)==null)
      PluginManager.pluginPrefs.put(name,new PluginPrefs());
  } // PluginData()

  /////////////////////////////////
  // Methoden IMPLEMENTIERER JediPlugin //
  /////////////////////////////////

  /**
   * Bearbeitet die Einstellungen des Plugins.
   */
  public void editPrefs () {
    // Each call into the plugin is wrapped so a failing plugin shows an exception dialog instead
    // of breaking the caller. The getters below follow the same pattern.
    try {
      if (plugin!=null)
        plugin.editPrefs();
      else
        ObviLix.showError(PluginManager.GRS("Error1"));
    } catch (Throwable t) {
      ObviLix.showException(t);
    } // try
  } // editPrefs()

  /**
   * Führt das Plugin aus.
   */
  public void execute () {
    try {
      if (plugin!=null)
        plugin.execute();
      else
        ObviLix.showError(PluginManager.GRS("Error1"));
    } catch (Throwable t) {
      ObviLix.showException(t);
    } // try
  } // execute()

  /**
   * Erzeugt bei Bedarf ein <CODE>PluginAction</CODE>-Objekt und übergibt dieses.
   */
  public Action getAction () {
    // Cached, so the menu item and the toolbar entry share one action.
    if (action==null)
      action=new PluginAction(this);

    return action;
  } // getAction()

  /**
   * Ermittelt, ob das Plugin in das Menü aufgenommen werden soll.
   */
  public boolean getAddToMenu () {
    // The cast relies on the entry created in the constructor. The flag lives in the shared
    // pluginPrefs table, not in the plugin.
    return ((PluginPrefs)PluginManager.pluginPrefs.get(name)).addToMenu;
  } // getAddToMenu()

  /**
   * Ermittelt, ob das Plugin in die Toolbar aufgenommen werden soll.
   */
  public boolean getAddToToolbar () {
    return ((PluginPrefs)PluginManager.pluginPrefs.get(name)).addToToolbar;
  } // getAddToToolbar()

  /**
   * Liefert den Autorennamen.
   */
  public String getAuthor () {
    try {
      if (plugin!=null)
        return plugin.getAuthor();
      else
        return PluginManager.GRS("Error1");
    } catch (Throwable t) {
      ObviLix.showException(t);
      // Returned so callers that fill text fields always get a non-null string.
      return "Exception occured";
    } // try
  } // getAuthor()

  /**
   * Das Plugin muss hier eine Component liefern, die zur Veranschaulichung in der Plugin-Komponente auf dem entsprechenden Button erscheinen soll.
   */
  public JComponent getComponent () {
    try {
      if (plugin!=null)
        return plugin.getComponent();
      else
        return null;
    } catch (Throwable t) {
      ObviLix.showException(t);
      return null;
    } // try
  } // getComponent()

  /**
   * Beschreibung holen.
   */
  public String getDescription () {
    try {
      if (plugin!=null)
        return plugin.getDescription();
      else
        return PluginManager.GRS("Error1");
    } catch (Throwable t) {
      ObviLix.showException(t);
      return "Exception occured";
    } // try
  } // getDescription()

  /**
   * Pfad zur Dokumentation holen des Plugins holen.
   */
  public String getDocumentation () {
    try {
      if (plugin!=null)
        return plugin.getDocumentation();
      else
        return PluginManager.GRS("Error1");
    } catch (Throwable t) {
      ObviLix.showException(t);
      return "Exception occured";
    } // try
  } // getDocumentation()

  /**
   * Das Plugin muss hier ein Icon liefern, das zur Veranschaulichung in der Plugin-Komponente auf dem entsprechenden Button erscheinen soll.
   */
  public Icon getIcon () {
    try {
      if (plugin!=null)
        return plugin.getIcon();
      else
        return null;
    } catch (Throwable t) {
      ObviLix.showException(t);
      return null;
    } // try
  } // getIcon()

  /**
   * Dateiname holen.
   */
  public String getLocation () {
    return filename;
  } // getLocation()

  /**
   * Liefert einen neuen MenuItem, in dem dieses Plugin als Action angemeldet ist und der in das Plugin-Menü eingefügt wird.
   */
  public MenuItem getMenuItem () {
    // Built once and the listener is added only once. The same item can be re-added on every menu
    // rebuild without registering the action twice.
    if (item==null) {
      item=new MenuItem(name);
      item.addActionListener(getAction());
    } // if

    return item;
  } // getMenuItem()

  /**
   * Name holen.
   */
  public String getName () {
    return name;
  } // getName()

  /**
   * Übergibt die Einstellungen des Plugins.
   */
  public Object getPrefs () {
    try {
      if (plugin!=null)
        return plugin.getPrefs();
      else
        return null;
    } catch (Throwable t) {
      ObviLix.showException(t);
      return null;
    } // try
  } // getPrefs()

  /**
   * Revisionsnummer holen des Plugins.
   */
  public int getRevision () {
    // -1 stands for "no plugin"; setData then shows "-1.-1".
    try {
      if (plugin!=null)
        return plugin.getRevision();
      else
        return -1;
    } catch (Throwable t) {
      ObviLix.showException(t);
      return -1;
    } // try
  } // getRevision()

  /**
   * Versionsnummer holen des Plugins.
   */
  public int getVersion () {
    try {
      if (plugin!=null)
        return plugin.getVersion();
      else
        return -1;
    } catch (Throwable t) {
      ObviLix.showException(t);
      return -1;
    } // try
  } // getVersion()

  /**
   * Bestimmt, ob das Plugin ein eigenes Preferencesfenster hat.
   */
  public boolean hasPreferencesFrame () {
    try {
      if (plugin!=null)
        return plugin.hasPreferencesFrame();
      else
        return false;
    } catch (Throwable t) {
      ObviLix.showException(t);
      return false;
    } // try
  } // hasPreferencesFrame()

  /////////////
  // Prefs   //
  /////////////

  /**
   * Lädt die Preferences des Plugins mit diesem Namen.
   */
  public Object loadPrefs () {
    // For example, name "Foo" gives <pluginDir>/Foo.prefs. pluginDir must have been set by
    // PluginManager.start() before any plugin is built.
    String          s=PluginManager.pluginDir+File.separator+name+".prefs";
    Object          o;

    o=null;

    // A missing prefs file is normal and yields null silently; any other failure is shown and also
    // yields null.
    try (ObjectInputStream i=new ObjectInputStream(new FileInputStream(s))) {
      o=i.readObject();
    } catch (FileNotFoundException e) {
    } catch (Throwable t) {
      ObviLix.showException(t);
    } // try

    return o;
  } // loadPrefs()

  /**
   * Speichert die Einstellungen (Prefs) des Plugins ab.
   */
  public void savePrefs () {
    String          s=PluginManager.pluginDir+File.separator+name+".prefs";
    Object          obj;

    try {
      // Nothing is written when there is no plugin or it returns no prefs, so an existing prefs
      // file stays untouched.
      if (plugin==null)
        return;

      obj=plugin.getPrefs();

      if (obj==null)
        return;

      // Rewrites the prefs file completely with the current object.
      try (ObjectOutputStream o=new ObjectOutputStream(new FileOutputStream(s))) {
        o.writeObject(obj);
      }
    } catch (Throwable t) {
      ObviLix.showException(t);
    } // try
  } // savePrefs()

  /////////////////////////
  // set-/getPluginPrefs //
  /////////////////////////

  /**
   * Setzt die Angabe, das Plugin ins Menü aufzunehmen oder nicht.
   */
  public void setAddToMenu (boolean value) {
    ((PluginPrefs)PluginManager.pluginPrefs.get(name)).addToMenu=value;
  } // setAddToMenu()

  /**
   * Setzt die Angabe, das Plugin in die Toolbar aufzunehmen oder nicht.
   */
  public void setAddToToolbar (boolean value) {
    ((PluginPrefs)PluginManager.pluginPrefs.get(name)).addToToolbar=value;
  } // setAddToToolbar()

  /**
   * Installationspfad zum Plugin setzen.
   */
  public void setInstallationPath (String s) {
    GUISystem.err.println("PluginManager.PluginData.setInstallationPath(): internal error");
  } // setInstallationPath()

  /**
   * Setzt die Einstellungen des Plugins.
   */
  public void setPrefs (Object o) {
    try {
      if (plugin==null)
        return;

      plugin.setPrefs(o);
    } catch (Throwable t) {
      ObviLix.showException(t);
    } // try
  } // setPrefs()
} // PluginData
