/*
 * Drives the notepad's save and load actions through their file chooser and overwrite question,
 * then checks what the temporary file and the editor hold. The text must survive a round trip, and
 * an existing file changes only when the overwrite question is answered with yes.
 */
package jedi.notepad;

import static jedi.RunningJedi.answer;
import static jedi.RunningJedi.onEventThread;
import static jedi.RunningJedi.start;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Test;

import jedi.Jedi;
import jedi.RunningJedi;

/**
 * Types a text into the notepad, saves it, loads it back and overwrites the file only when told.
 */
public class NotepadTest
{
  File file;

  /**
   * overwrite is the answer to the overwrite question, or -1 when no question should appear
   * because the file does not exist yet.
   */
  void save(int overwrite) throws Exception
  {
    start(() -> Jedi.getAction("jedi-notepad-save").actionPerformed(null));
    answer(JFileChooser.class, c -> { c.setSelectedFile(file); c.approveSelection(); });
    if (overwrite != -1) answer(JOptionPane.class, p -> p.setValue(overwrite));
    // The empty task on the event thread lets the queued save finish before the file is read.
    onEventThread(() -> {});
  }

  String saved() throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()));
  }

  @Test
  public void savesLoadsAndAsksBeforeOverwriting() throws Exception
  {
    RunningJedi.editor();
    NotepadFrame notepad = Jedi.getNotepad();
    file = new File(Files.createTempDirectory("notepad").toFile(), "note.txt");

    onEventThread(() -> notepad.editor.setText("first line\nsecond"));
    save(-1);
    assertEquals("first line\nsecond", saved());

    onEventThread(() -> notepad.editor.setText(""));
    start(() -> Jedi.getAction("jedi-notepad-load").actionPerformed(null));
    answer(JFileChooser.class, c -> { c.setSelectedFile(file); c.approveSelection(); });
    onEventThread(() -> {});
    // The loaded text carries a trailing "\n" that the saved file lacks, so loading adds a line
    // end after the last line.
    assertEquals("first line\nsecond\n", notepad.editor.getText());

    onEventThread(() -> notepad.editor.setText("other"));
    // Answering no keeps the first text on disk; the yes below replaces it with "other".
    save(JOptionPane.NO_OPTION);
    assertEquals("first line\nsecond", saved());
    save(JOptionPane.YES_OPTION);
    assertEquals("other", saved());
  }
}
