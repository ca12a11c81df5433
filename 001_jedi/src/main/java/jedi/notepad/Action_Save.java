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
 * Speichert den Text des Eitors in einer Datei.
 */
public class Action_Save extends AbstractAction {

  /**
   * Created on first use and then kept, so save mode and Prefs registration happen only once.
   */
  FileRequester fileRequester; // Requester für den FileAccess

  /**
   * Speichert den Text des Eitors in einer Datei.
   */
  public Action_Save () {
    super("jedi-notepad-save");
    putValue(SHORT_DESCRIPTION,NotepadFrame.GRS("SaveAction.Description"));
  }

  /**
   * Speichert den Text des Eitors in einer Datei.
   */
  public void actionPerformed (ActionEvent actionEvent) {
    File         f;

    // Wenn der FileRequester noch nicht initialisiert ist, dies nun nachholen
    if (fileRequester==null) {
      fileRequester=new FileRequester(NotepadFrame.GRS("FileRequester.Save.Title"));
      fileRequester.setSaveMode();
      Prefs.add("Notepad.FileRequester.Save",fileRequester);
    } // if

    // Bei einem Cancel-Event abbrechen
    if (fileRequester.request(Jedi.getNotepad())!=AbstractRequester.OK)
      return;

    // Gewählte Datei ermitteln
    f=fileRequester.getFile();

    // An existing file is overwritten only after the user confirms; declining returns without
    // writing.
    if (f.exists())
      if (!ObviLix.showQuestion(Jedi.getNotepad(),NotepadFrame.GRS("Override")+"\n\n"+f.getAbsolutePath()))
        return;

    // Datei schreiben
    // The whole editor text is written in a single call.
    try (FileAccess file=new FileAccess(f,2)) {
      file.write(Jedi.getNotepad().editor.getText());

    // Fehler ausgeben
    } catch (IOException e) {
      ObviLix.showException(Jedi.getNotepad(),e);
    } // try
  } // actionPerformed()
}
