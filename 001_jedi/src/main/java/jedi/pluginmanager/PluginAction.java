package jedi.pluginmanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import obvilix.ObviLix;

/**
 * 'Action' für ein Plugin. Diese Klasse dient als Listener für Menü-Items und Buttons, setzt also auf den ActionEvent, den diese Komponenten wecken
 * die 'actionPerformed' dieser Klasse auf und führt dann das entsprechende Plugin aus.
 */
class PluginAction extends AbstractAction {

  PluginData plugin;

  /**
   * 'Action' für ein Plugin. Diese Klasse dient als Listener für Menü-Items und Buttons, setzt also auf den ActionEvent, den diese Komponenten wecken
   * die 'actionPerformed' dieser Klasse auf und führt dann das entsprechende Plugin aus.
   */
  public PluginAction (PluginData plugin) {
    // The action name is "jedi-plugin-" plus the plugin name, e.g. "jedi-plugin-Foo".
    super("jedi-plugin-"+plugin.getName());
    // The plugin description becomes the Swing tooltip of every button or item using this action.
    putValue(SHORT_DESCRIPTION,plugin.getDescription());
    this.plugin=plugin;
  } // PluginAction()

  /**
   * 'actionPerformed' für Menü-Items und Buttons, führt das Plugin aus.
   */
  public void actionPerformed (ActionEvent actionEvent) {
    try {
      // Catching Throwable keeps a failing plugin, including Errors, from propagating into the
      // Swing event thread; the failure is shown in a dialog instead.
      plugin.execute();
    } catch (Throwable t) {
      ObviLix.showException(t);
    } // try
  } // actionPerformed()
}
