package jedi.pluginmanager;

import java.io.Serializable;

/**
 * Die Einstellungen, die der PluginManager zu einem Plugin speichert: ob es ins Plugin-Menü und in die Toolbar aufgenommen wird.
 */
class PluginPrefs implements Serializable {

  boolean addToMenu;    // Plugin im Plugin-Menü
  boolean addToToolbar; // Plugin in der Toolbar
} // PluginPrefs
