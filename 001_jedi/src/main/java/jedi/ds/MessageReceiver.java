package jedi.ds;

/**
 * Receives the progress of a long task, such as loading a project.
 */
public interface MessageReceiver
{
  public int getCurrent();

  public void setCurrent(int current);

  public void setCurrentText(String text);

  public void setMaximum(int maximum);
}
