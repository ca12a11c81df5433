package jedi.event;

import java.util.EventObject;

/**
 * Sent when preferences have been changed, e.g. those of the compiler or the runtime.
 */
public class PrefsChangedEvent extends EventObject
{
  private String prefs;

  /**
   * @param prefs the name of the changed preferences, e.g. "CompilerPrefs".
   */
  public PrefsChangedEvent(Object source, String prefs)
  {
    super(source);
    this.prefs = prefs;
  }

  public String getPrefs()
  {
    return prefs;
  }
}
