package jedi.event;

import java.util.EventObject;

/**
 * Sent when preferences have been changed, e.g. those of the compiler or the runtime.
 */
public class PrefsChangedEvent extends EventObject
{
  /**
   * @param prefs the name of the changed preferences, e.g. "CompilerPrefs".
   */
  public PrefsChangedEvent(Object source, String prefs)
  {
    super(source);
  }
}
