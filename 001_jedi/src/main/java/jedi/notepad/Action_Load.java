package jedi.notepad;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.FileRequester;
import obvilix.ObviLix;

import swing.addon.Prefs;
import swing.addon.util.FileAccess;

/**
 * Lädt eine Datei in den EditorPane der Notepad-Komponente.
 */
public class Action_Load extends AbstractAction {

  /**
   * Created on first use and then kept, so later loads reuse the same requester.
   */
  FileRequester fileRequester; // Requester für den FileAccess

  /**
   * Lädt eine Datei in den EditorPane der Notepad-Komponente.
   */
  public Action_Load () {
    super("jedi-notepad-load");
    putValue(SHORT_DESCRIPTION,NotepadFrame.GRS("LoadAction.Description"));
  }

  /**
   * Lädt eine Datei in den EditorPane der Notepad-Komponente.
   */
  public void actionPerformed (ActionEvent actionEvent) {
    StringBuffer buffer;
    File         f;
    String       s;

    // Wenn der FileRequester noch nicht initialisiert ist, dies nun nachholen
    if (fileRequester==null) {
      // The null check means this requester is registered with Prefs under this key only once.
      fileRequester=new FileRequester(NotepadFrame.GRS("FileRequester.Load.Title"));
      Prefs.add("Notepad.FileRequester.Load",fileRequester);
    } // if

    // Bei einem Cancel-Event abbrechen
    if (fileRequester.request(Jedi.getNotepad())!=AbstractRequester.OK)
      return;

    // Gewählte Datei ermitteln
    f=fileRequester.getFile();

    // Daten lesen und setzen.
    try (FileAccess file=new FileAccess(f)) {
      buffer=new StringBuffer();
      s     ="";

      // Each line gets "\n" appended, so the text ends with a newline unless the file is empty.
      // For example, lines "a" and "b" give "a\nb\n".
      while ((s=file.readLine())!=null) {
        buffer.append(s);
        buffer.append("\n");
      } // while

      // The editor text is replaced only after the whole file was read; a read error leaves the
      // old text in place.
      Jedi.getNotepad().editor.setText(buffer.toString());

    // Fehler ausgeben
    } catch (IOException e) {
      ObviLix.showException(Jedi.getNotepad(),e);
    } // try
  } // actionPerformed()
}
