package jedi.event;

import java.util.EventListener;

/**
 * Is told when preferences have been changed.
 */
public interface PrefsChangedListener extends EventListener
{
  public void prefsChanged(PrefsChangedEvent e);
}
