package jedi;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;

import jedi.ds.Project;
import jedi.pluginmanager.PluginManager;

import swing.addon.Prefs;

/**
 * Quits Jedi: saves the project, the plugin settings and the preferences, then exits.
 * It also listens to the editor window, so closing the window quits as well.
 */
public class Action_Quit extends AbstractAction implements WindowListener
{
  public Action_Quit()
  {
    super("jedi-quit");
  }

  public void actionPerformed(ActionEvent e)
  {
    Project p = Jedi.getEditor().getProject();
    if (p != null) p.saveChanges();
    PluginManager.stop();
    Prefs.save();
    System.exit(0);
  }

  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowClosing(WindowEvent e) { actionPerformed(null); }
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}
}
