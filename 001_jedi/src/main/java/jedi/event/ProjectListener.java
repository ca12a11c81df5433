package jedi.event;

import java.util.EventListener;

/**
 * Is told when the current project of the editor changes.
 */
public interface ProjectListener extends EventListener
{
  /**
   * @param e the event; may be null when a listener updates itself.
   */
  public void projectChanged(ProjectEvent e);
}
