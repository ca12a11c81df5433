/*
 * Runs project loading as a progress task: run() builds a Project with this object as its
 * MessageReceiver, so the Project constructor reports text, position and maximum through the
 * setters while it adds packages, and the getters expose those values for display. getProject
 * returns null until run has finished.
 */
package jedi.ds;

import obvilix.ProgressTask;

public class ProjectLoader extends ProgressTask implements MessageReceiver
{
  private final static boolean DEBUG = false;

  private String name;
  private String currentText = "";
  private Project project;
  private int current;
  /**
   * Project replaces this with its saved noOfClasses property, or 10 if that is absent.
   */
  private int maximum = 100;

  public ProjectLoader(String name)
  {
    this.name = name;
  }
  
  public int getCurrent()
  {
    return current;
  }

  public String getCurrentText()
  {
    return currentText;
  }

  public String getDescriptionForTitle()
  {
    return Project.GRS("Project.Title", name);
  }

  public int getMaximum()
  {
    return maximum;
  }

  public int getMinimum()
  {
    return 0;
  }

  public Project getProject()
  {
    return project;
  }

  public void run()
  {
    project = new Project(name, this);
  }
  
  public void setCurrent(int current)
  {
    this.current = current;
  }

  public void setCurrentText(String currentText)
  {
    this.currentText = currentText;
  }

  public void setMaximum(int maximum)
  {
    this.maximum = maximum;
  }
}
