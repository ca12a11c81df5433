package jedi.pluginmanager;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jedi.Jedi;
import jedi.prefs.JediPrefs;

import obvilix.ObviLix;

import swing.addon.Button;
import swing.addon.CheckBox;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.Label;
import swing.addon.Listview;
import swing.addon.Menu;
import swing.addon.NButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.Text;
import swing.addon.ToolBar;
import swing.addon.YFramePanel;
import swing.addon.util.Sorter;

/**
 * Stellt die Prefs zum verwalten der Plugins bereit.
 */
public class PluginManager extends Frame implements ActionListener, ListSelectionListener {

  //////////////////////
  // LOKALE Variablen //
  //////////////////////

  // Resourcenbundle
  final static ResourceBundle resources=ResourceBundle.getBundle("jedi.pluginmanager.resources.pluginmanager");

  // Komponenten
  Listview        list=new Listview();
  Text            version=new Text("",Text.LEFT);
  Text            description=new Text("",Text.LEFT);
  Text            author=new Text("",Text.LEFT);
  Text            location=new Text("",Text.LEFT);
  /**
   * GRS can be called in these initialisers because the static resources bundle is loaded with the
   * class.
   */
  CheckBox        toMenu=new CheckBox(GRS("CheckBox1"));
  CheckBox        toToolbar=new CheckBox(GRS("CheckBox2"));
  Button          execute=new Button(GRS("Button1"));
  Button          prefs=new Button(GRS("Button2"));
  Button          documentation=new Button(GRS("Button3"));
  Label           labelVersion=new Label(GRS("Label1"),Label.LEFT);
  Label           labelDescription=new Label(GRS("Label2"),Label.LEFT);
  Label           labelAuthor=new Label(GRS("Label3"),Label.LEFT);
  Label           labelLocation=new Label(GRS("Label4"),Label.LEFT);
  NButtons        buttons=new NButtons(Prefs.getResourceString("Ok"));

  ///////////////////////
  // GLOBALE Variablen //
  ///////////////////////

  final static Hashtable plugins     =new Hashtable(10,10);  // Beinhaltet PluginDaten-Objekte zu Plugins
  /**
   * Capacity 10 with load factor 10 means rehashing only starts after more than 100 entries. This
   * table maps plugin names to PluginPrefs and is registered with Prefs in start().
   */
  final static Hashtable pluginPrefs =new Hashtable(10,10);  // Beinhaltet PluginPrefs-Objekte zu Plugins
  /**
   * Set in start(); PluginData builds its prefs file paths from it.
   */
  static        File        pluginDir; // <Home-Verzeichnis von Jedi>\plugins

  ////////////////
  // KONSTRUKTOR //
  ////////////////

  /**
   * Konstruktor; zeichnet die Prefs-Komponente auf.
   */
  public PluginManager () {
    super(GRS("Title"));

    Container a,
              a0,
              a1,
              a2,
              a3;

    // X alignment 0 left-aligns the labels inside the vertical box.
    labelVersion.setAlignmentX(0f);
    labelDescription.setAlignmentX(0f);
    labelAuthor.setAlignmentX(0f);
    labelLocation.setAlignmentX(0f);
    // Component 0 is the OK button given to the constructor; the help button is added after it.
    buttons.getComponentNumber(0).setIcon(Prefs.getIcon("ok"));
    buttons.addHelpButton("plugin_manager");

    list.addListSelectionListener(this);
    toMenu.addActionListener(this);
    toToolbar.addActionListener(this);
    execute.addActionListener(this);
    prefs.addActionListener(this);
    documentation.addActionListener(this);
    buttons.addActionListener(this);

    // Datenpanel
    a=Box.createVerticalBox();
    a.add(version);
    a.add(new Strut());
    a.add(description);
    a.add(new Strut());
    a.add(author);
    a.add(new Strut());
    a.add(location);

    // Labelpanel
    a0=Box.createVerticalBox();
    a0.add(labelVersion);
    a0.add(new Strut());
    a0.add(labelDescription);
    a0.add(new Strut());
    a0.add(labelAuthor);
    a0.add(new Strut());
    a0.add(labelLocation);

    // Daten- & Labelpanel
    a1=Box.createHorizontalBox();
    a1.add(a0);
    a1.add(new Strut());
    a1.add(a);

    // Buttonpanel
    a2=Box.createHorizontalBox();
    a2.add(execute);
    a2.add(new Strut());
    a2.add(Box.createHorizontalGlue());
    a2.add(prefs);
    a2.add(new Strut());
    a2.add(Box.createHorizontalGlue());
    a2.add(documentation);

    // Rechtes Panel
    a0=Box.createVerticalBox();
    a0.add(new Separator(GRS("Separator1")));
    a0.add(a1);
    a0.add(new Strut());
    a0.add(new Separator(GRS("Separator2")));
    a0.add(toMenu);
    a0.add(new Strut());
    a0.add(toToolbar);
    a0.add(new Strut());
    a0.add(new Separator(GRS("Separator3")));
    a0.add(a2);
    a0.add(Box.createVerticalGlue());

    // Mittlerer Contaienr
    a3=Box.createHorizontalBox();
    a3.add(list);
    a3.add(new Strut());
    a3.add(a0);

    // Containerpanel
    a=new YFramePanel();
    a.add(a3);
    a.add(new Strut());
    a.add(buttons);

    setContentPane(a);
    pack();

    Prefs.add("PluginFrame",this);
  } // PluginManager()

  ////////////////////
  // Methoden SYSTEM //
  ////////////////////

  /**
   * Liest einen String aus der Resourcendatei aus.
   */
  final static String GRS (String name) {
    try {
      return resources.getString(name);

    } catch (MissingResourceException e) {
      // A missing key is reported and a marker "MISSING RESOURCE: <key>" is returned, so building
      // the window still succeeds.
      ObviLix.showMessage(e.getLocalizedMessage()+":\n\n'"+name+"'");
      return "MISSING RESOURCE: "+name;
    } // try
  } // GRS()

  ///////////////////////////////
  // Methoden IMPLEMENTIERER ActionListener //
  ///////////////////////////////

  /**
   * Reagiert auf Aktionen der Komponenten.
   */
  public void actionPerformed (ActionEvent actionEvent) {
    Object     source;
    PluginData plugin;

    // Every source but OK is handled only after the selected list entry resolved to a loaded
    // plugin; otherwise the event is logged and dropped.
    source=actionEvent.getSource();

    // Reagiere auf die Komponenten (6 - OK), auch ohne ausgewähltes Plugin
    if (source==buttons) {
      setVisible(false);
      return;
    } // if

    // Ermittle das Plugin
    if ((plugin=getPlugin((String)list.getSelectedValue()))==null) {
      GUISystem.err.println("PluginManager.PluginFrame.valueChanged(): internal error 1");
      return;
    } // if

    // Reagiere auf die Komponenten (1 - toMenu)
    if (source==toMenu) {
      // Only the shared prefs change here; menu and toolbar are rebuilt when the window is hidden.
      plugin.setAddToMenu(toMenu.isSelected());
      return;

    // Reagiere auf die Komponenten (2 - toToolbar)
    } else if (source==toToolbar) {
      plugin.setAddToToolbar(toToolbar.isSelected());
      return;

    // Reagiere auf die Komponenten (3 - Ausführen)
    } else if (source==execute) {
      plugin.execute();
      return;

    // Reagiere auf die Komponenten (4 - Preferences)
    } else if (source==prefs) {
      plugin.editPrefs();
      return;

    // Reagiere auf die Komponenten (5 - Dokumentation)
    } else if (source==documentation) {
      if (plugin.getDocumentation()==null) {
        ObviLix.showError(GRS("Error2"));
        return;
      } // if
      JediPrefs.getHelpBrowser().setFilename(plugin.getDocumentation());
      return;

    // Interner Fehler
    } else
      GUISystem.err.println("PluginManager.PluginFrame.actionPerformed(): internal error 2");
  } // actionPerformed()

  /////////////////////////////
  // GLOBALE Methoden Konfiguration //
  /////////////////////////////

  /**
   * Ermittelt ein Plugin mit diesem Namen.
   */
  public static PluginData getPlugin (String name) {
    return name==null ? null : (PluginData)plugins.get(name);
  } // getPlugin()

  /**
   * Stellt eine sortierte Liste mit allen Plugins zusammen.
   */
  public static String[] getPluginList () {
    // Hashtable key order is unspecified, so the names are sorted. This gives list, menu and
    // toolbar one stable order.
    String[]     list=new String[plugins.size()];
    Enumeration e   =plugins.keys();
    int          i  =0;

    while (e.hasMoreElements())
      list[i++]=((String)e.nextElement());

    Sorter.sort(list);

    return list;
  } // getPluginList()

  /**
   * Stellt ein Array mit allen Plugin-Aktionen zur Verfügung.
   */
  public static Action[] getPluginsAsActions () {
    String[] list=getPluginList();
    Action[] a   =new Action[list.length];

    // Builds new PluginAction objects on each call, separate from the one cached by
    // PluginData.getAction().
    for (int i=0; i<list.length; i++)
      a[i]=new PluginAction(getPlugin(list[i]));

    return a;
  } // getPluginsAsActions()

  /**
   * Ertzeugt das Menü der Pluginmenüs.
   */
  static private void makePluginMenu (String[] list) {
    PluginData plugin;
    Menu       menu;

    // Die Plugins löschen und ersetzen
    menu=Jedi.getEditor().getPluginMenu();
    // The first two menu items are kept; everything after them is a plugin entry and is rebuilt.
    while (menu.getItemCount()>2)
      menu.remove(2);

    // Die Plugins Hinzufügen
    for (int i=0; i<list.length; i++) {
      plugin=getPlugin(list[i]);

      if (plugin!=null && plugin.getAddToMenu())
        menu.add(plugin.getMenuItem());
    } // for
  } // makePluginMenu()

  //////////////////////////
  // LOKALE Methoden PrefsFrame //
  //////////////////////////

  /**
   * Setzt die Daten des Plugins in dem Fenster.
   */
  private void setData () {
    PluginData plugin;

    // Ermittle das Plugin
    if ((plugin=getPlugin((String)list.getSelectedValue()))==null) {
      GUISystem.err.println("PluginManager.PluginFrame.setData(): internal error");
      return;
    } // if

    // Daten abgreifen
    version.setText(plugin.getVersion()+"."+plugin.getRevision());
    description.setText(plugin.getDescription());
    author.setText(plugin.getAuthor());
    location.setText(plugin.getLocation());
    toMenu.setSelected(plugin.getAddToMenu());
    // Only plugins offering an icon or a component can go to the toolbar, matching what
    // updateToolbar needs.
    toToolbar.setEnabled((plugin.getIcon()!=null) || (plugin.getComponent()!=null));
    toToolbar.setSelected(plugin.getAddToToolbar());
    // Overrides the enabling done in setVisible for the selected plugin.
    prefs.setEnabled(plugin.hasPreferencesFrame());
  } // setData()

  /////////////////////////////
  // Methoden IMPLEMENTIERER Frame //
  /////////////////////////////

  /**
   * Füllt bei darstellen des Fensters die Listen und stellt die Daten zusammen.
   */
  public void setVisible (boolean visible) {
    String[] list=getPluginList();

    // Fenster wird sichtbar
    if (visible) {
      // With no plugins the controls are disabled and setData is skipped, because nothing can be
      // selected.
      toMenu.setEnabled(list.length>0);
      toToolbar.setEnabled(list.length>0);
      execute.setEnabled(list.length>0);
      prefs.setEnabled(list.length>0);
      this.list.setElements(list);

      if (list.length>0)
        setData();

    // Fenster wird unsichtbar
    } else {
      // Menu and toolbar are rebuilt only when the window is hidden, so checkbox changes take
      // effect then.
      makePluginMenu(list);
      updateToolbar(list);
    } // if

    super.setVisible(visible);
  } // setVisible()

  //////////////////////////
  // GLOBALE Methoden Start/Stop //
  //////////////////////////

  /**
   * Sucht die vorhandenen Plugins (JAR oder ZIP) und lädt sie.
   */
  public static void start () {
    File        dir;
    String[]    list;
    String      name;

    // Plugindir  Bestimme
    pluginDir=new File(Jedi.getHomeDirectory(),"plugins");
    // Created up front so the listing below and the prefs files of the plugins have a directory.
    pluginDir.mkdirs();

    // Prefs Bestimmen
    Prefs.add("PluginManager.prefs",pluginPrefs);

    // Installierte Plugins suchen
    dir =new File(Jedi.getPluginDirectory());
    // Installed plugins are read first and the home plugin directory second. A file with the same
    // name there replaces the installed entry in the map.
    list=dir.list(new FilenameFilter() {
      public boolean accept (File dir, String name) {
        if (name.endsWith(".jar") || name.endsWith(".zip"))
          return true;
        else
          return false;
      } // accept()
    });

    if (list!=null) {
      for (int i=0; i<list.length; i++) {
        // Strips the four-character extension: "Foo.jar" gives "Foo", which also selects the class
        // and the prefs file.
        name=list[i].substring(0,list[i].length()-4);
        plugins.put(name,new PluginData(name,dir+File.separator+list[i]));
      } // for
    } // if

    // Zusätzliche Plugins suchen
    list=pluginDir.list(new FilenameFilter() {
      public boolean accept (File dir, String name) {
        if (name.endsWith(".jar") || name.endsWith(".zip"))
          return true;
        else
          return false;
      } // accept()
    });

    if (list!=null) {
      for (int i=0; i<list.length; i++) {
        name=list[i].substring(0,list[i].length()-4);
        plugins.put(name,new PluginData(name,pluginDir+File.separator+list[i]));
      } // for
    } // if

    makePluginMenu(getPluginList());
    updateToolbar(getPluginList());
  } // start()

  /**
   * Sorgt dafür, daß die Daten gesichert werden.
   */
  public static void stop () {
    Enumeration e=plugins.keys();
    // Saves prefs only for plugins currently in the map.
    while (e.hasMoreElements())
      ((PluginData)plugins.get(e.nextElement())).savePrefs();
  } // stop()

  /**
   * Baut den Plugin-Teil der Toolbar neu auf; für jedes Plugin, das in die Toolbar aufgenommen
   * werden soll, wird ein Eintrag angelegt.
   */
  static private void updateToolbar (String[] list) {
    PluginData plugin;
    ToolBar    bar;

    // Aktuelle Buttons löschen
    bar=Jedi.getEditor().getToolBar();
    // The first 23 toolbar components are kept; only the components after them are plugin entries
    // and are removed.
    while (bar.getComponentCount()>23)
      bar.remove(23);

    // Plugins zufügen
    for (int i=0; i<list.length; i++) {
      plugin=getPlugin(list[i]);

      if (plugin==null || !plugin.getAddToToolbar())
        continue;

      // An icon takes precedence over a component.
      if (plugin.getIcon()!=null)
        bar.add(plugin.getIcon(),plugin.getAction());
      else if (plugin.getComponent()!=null)
        bar.add(plugin.getComponent(),plugin.getAction());
      else
        GUISystem.err.println("PluginManager.updateToolBar(): internal error");
    } // for

    bar.invalidate();
  } // updateToolbar()

  ////////////////////////////////////////
  // Methoden IMPLEMENTIERER ListSelectionListener //
  ////////////////////////////////////////

  /**
   * Wird eine Auswahl der Liste durchgeführt, so müssen die Felder aktualisiert werden.
   */
  public void valueChanged (ListSelectionEvent listSelectionEvent) {
    // Intermediate selection events are ignored so setData runs once per final selection.
    if (listSelectionEvent.getValueIsAdjusting())
      return;

    setData();
  } // valueChanged()
} // PluginManager
