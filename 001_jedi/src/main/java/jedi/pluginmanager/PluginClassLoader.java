package jedi.pluginmanager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import jedi.JediPlugin;

/**
 * Lädt die Klassen und Resourcen eines Plugins aus seiner Datei (JAR oder ZIP); alle Klassen von Jedi kommen vom ClassLoader von Jedi.
 */
class PluginClassLoader extends URLClassLoader {

  /**
   * Konstruktor; path ist der Dateiname des Plugins.
   */
  public PluginClassLoader (String path) {
    super(new URL[] {toURL(path)},JediPlugin.class.getClassLoader());
  } // PluginClassLoader()

  /**
   * Lädt eine Klasse, zuerst über den ClassLoader von Jedi, sonst aus der Plugin-Datei.
   */
  protected Class loadClass (String name, boolean resolve) throws ClassNotFoundException {
    return super.loadClass(name,resolve);
  } // loadClass()

  /**
   * Wandelt den Dateinamen in eine URL.
   */
  static URL toURL (String path) {
    try {
      return new File(path).toURI().toURL();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(path);
    } // try
  } // toURL()
} // PluginClassLoader
