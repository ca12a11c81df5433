package jedi.event;

import java.util.EventObject;

import jedi.ds.Project;

/**
 * Sent when the current project of the editor changes.
 */
public class ProjectEvent extends EventObject
{
  private Project project;

  public ProjectEvent(Object source, Project project)
  {
    super(source);
    this.project = project;
  }

  /**
   * Returns the new project.
   */
  public Project getProject()
  {
    return project;
  }
}
