package jedi.notepad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import swing.addon.GUISystem;

/**
 * Notepad-Listener.
 */
class Listener implements ActionListener {

  /**
   * Only events from this frame's button are handled; any other source is just logged.
   */
  NotepadFrame frame; // Die Instanz der Notepad-Komponente für die der Listener benutzt wird

  /**
   * Notepad-Listener.
   */
  public Listener (NotepadFrame frame) {
    // The frame must already own the button that actionPerformed compares against.
    this.frame=frame;
  } // Listener()

  /**
   * Reagiert auf die Aktionen in den Komponenten des Notepad.
   */
  public void actionPerformed (ActionEvent actionEvent) {
    // OK-Button
    if (actionEvent.getSource()==frame.button)
      frame.setVisible(false);

    // Interner Fehler
    else
      GUISystem.err.println(this.getClass().getName()+".actionPerformed(): internal error");
  } // actionPerformed()
} // Listener
