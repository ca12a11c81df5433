package jedi.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import jedi.Jedi;
import jedi.help.ExternalHelpBrowser;
import jedi.help.JediHelpBrowser;

import obvilix.ObviLix;

import swing.addon.HelpBrowser;

public final class JediPrefs
{
  static final java.util.ResourceBundle resources = java.util.ResourceBundle.getBundle("jedi.prefs.resources.prefs");

  static String GRS(String key)
  {
    try
    {
      return resources.getString(key);
    }
    catch (java.util.MissingResourceException mre)
    {
      System.err.println(mre.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }
  static String GRS(String key, String param)
  {
    String s = GRS(key);
    try
    {
      s = java.text.MessageFormat.format(s, param);
    }
    catch (Exception exc)
    {
      System.err.println(exc);
    }
    return s;
  }

  public static HelpBrowser getHelpBrowser()
  {
    if (getProperty("HelpBrowser.External").equals("1"))
    {
      return new ExternalHelpBrowser(getProperty("HelpBrowser.Command"), getProperty("HelpBrowser.Arguments"));
    }

    if (helpBrowser == null) helpBrowser = new JediHelpBrowser();

    return helpBrowser;
  }

  private static HelpBrowser helpBrowser = null;

  private static final Properties properties = loadProperties();
  public static String getProperty(String key)
  {
    String r = properties.getProperty(key);
    if (r == null)
    {
      System.err.println("WARNING: Jedi-Property " + key + " not found.");
      r = "";
    }
    return r;
  }
  final static Properties loadProperties()
  {
    Properties b = new Properties();
    try (FileInputStream s = new FileInputStream(new File(Jedi.getHomeDirectory(), "jedi.properties")))
    {
      b.load(s);
    }
    catch (FileNotFoundException fnf)
    {
    }
    catch (IOException e)
    {
      ObviLix.showException(e);
    }
    return b;
  }
  public static void putDefaultProperty(String key, String value)
  {
    if (properties.get(key) == null) properties.put(key, value);
  }
  public static void putProperty(String key, String value)
  {
    properties.put(key, value);
    try
    {
      FileOutputStream s = new FileOutputStream(new File(Jedi.getHomeDirectory(), "jedi.properties"));
      properties.save(s, "Automatically written, please do not edit manually !!!");
      s.close();
    }
    catch (Exception e)
    {
      ObviLix.showException(e);
    }
  }
}
