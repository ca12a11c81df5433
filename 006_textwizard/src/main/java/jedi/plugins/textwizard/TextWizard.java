package jedi.plugins.textwizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import jedi.JediPlugin;

import obvilix.ObviLix;

import swing.addon.Frame;
import swing.addon.PopupMenu;
import swing.addon.Prefs;
import swing.addon.ToolBarButton;

/**
 * A simple plugin that shows a list of text components and lets you insert
 * them into the active editor. This plugin simply adds a button to the
 * Jedi main-application. Once you click on the button you will get a list
 * of available text components that can be inserted.
 */
public class TextWizard implements JediPlugin {
  String path;
  ToolBarButton button = new ToolBarButton(Prefs.getIcon("font-smaller"));
  PopupMenu menu = new PopupMenu("TextWizard");

  public TextWizard() {
    button.addMouseListener(new MouseAdapter() {
      // The menu opens on mouse press, at the button's top-left corner.
      public void mousePressed(MouseEvent e) {
        menu.show(button, 0, 0);
      }
    });
  }

  public void editPrefs() {}

  /**
   * All use goes through the toolbar button; this only points the user there.
   */
  public void execute() {
    ObviLix.showMessage("Please use the button in your toolbar!");
  }

  public String getAuthor() {
    return "Jane Doe";
  }

  public JComponent getComponent() {
    return button;
  }

  public String getDescription() {
    return "Inserts text components into the actual text editor.";
  }

  public String getDocumentation() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  public Object getPrefs() {
    return null;
  }

  public int getRevision() {
    return 4;
  }

  public int getVersion() {
    return 2;
  }

  public boolean hasPreferencesFrame() {
    return false;
  }

  public static void main(String[] args) {
    TextWizard wpl = new TextWizard();
    wpl.setInstallationPath("/home/user/Jedi/plugins/TextWizard.jar");
    Prefs.init("Jedi", null);
    Frame f = new Frame("e");
    f.getContentPane().add(wpl.getComponent());
    f.pack();
    f.setLocation(400, 400);
    f.setVisible(true);
  }

  /**
   * Snippets come from the plugin path plus ".data", e.g. "TextWizard.jar.data". Data.entries is
   * static and never cleared here, so another call loads again and adds menu items for every entry
   * loaded so far.
   */
  public void setInstallationPath(String s) {
    this.path = s;

    // The following call adds all necessary components into Data.entries
    Data.init(path + ".data");
    for (int i = 0; i < Data.entries.size(); i++) {
      Data m = (Data) Data.entries.elementAt(i);
      JMenuItem item = menu.add(m.name);
      item.setFont(Prefs.getSmallFont());
      // The entry itself handles the selection, inserting into whichever text component has focus.
      item.addActionListener(m);
    }
  }

  public void setPrefs(Object prefs) {}
}
