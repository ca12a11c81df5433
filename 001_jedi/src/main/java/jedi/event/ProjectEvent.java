package jedi.event;

import java.util.EventObject;

import jedi.ds.Project;

/**
 * Sent when the current project of the editor changes.
 */
public class ProjectEvent extends EventObject
{
  /**
   * @param project the new project.
   */
  public ProjectEvent(Object source, Project project)
  {
    super(source);
  }
}
