package jedi.notepad;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.DismissButton;
import swing.addon.Frame;
import swing.addon.Prefs;
import swing.addon.TextEditor;
import swing.addon.ToolBar;
import swing.addon.YFramePanel;

/**
 * Notepad-Komponente: ein Editor für freien Text, der in Dateien gespeichert und aus Dateien
 * geladen werden kann.
 */
public class NotepadFrame extends Frame {

  /**
   * Die Texte der Notepad-Komponente.
   */
  static final ResourceBundle resources=ResourceBundle.getBundle("jedi.notepad.resources.notepad");

  TextEditor    editor=new TextEditor(); // Der Text des Notepad
  DismissButton button=new DismissButton(); // Schließt das Fenster

  /**
   * Notepad-Komponente mit den Aktionen zum Laden und Speichern in der Werkzeugleiste.
   */
  public NotepadFrame () {
    super(GRS("Title"));

    ToolBar     toolbar;
    YFramePanel panel;

    toolbar=editor.getDefaultToolBar();
    toolbar.addSeparator();
    toolbar.add(Jedi.getAction("jedi-notepad-load"));
    toolbar.add(Jedi.getAction("jedi-notepad-save"));
    editor.setToolBar(toolbar);

    button.addActionListener(new Listener(this));

    panel=new YFramePanel();
    panel.add(editor);
    panel.addStrut();
    panel.add(button);

    setContentPane(panel);
    setBounds(100,100,500,400);

    Prefs.add("Notepad",this);
  } // NotepadFrame()

  /**
   * Liefert den Text zum Schlüssel aus den Ressourcen der Notepad-Komponente.
   */
  public static String GRS (String key) {
    try {
      return resources.getString(key);

    // Fehlender Schlüssel: Meldung und Ersatztext
    } catch (MissingResourceException e) {
      ObviLix.showMessage(e.getLocalizedMessage()+":\n\n'"+key+"'");
      return "MISSING RESOURCE: "+key;
    } // try
  } // GRS()
} // NotepadFrame
