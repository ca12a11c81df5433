/*
 * Loads text snippets from a data file and inserts them at the caret of the focused text
 * component, keeping the current line's indentation. init reads blocks from the file: a header
 * line, skipping blank lines and lines starting with #, then body lines up to a line starting with
 * "--" or end of file. Each block becomes a Data in the shared entries list. When triggered,
 * actionPerformed copies the leading whitespace of the caret's line and inserts the snippet with
 * that indentation after every newline.
 */
package jedi.plugins.textwizard;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import obvilix.ObviLix;

import swing.addon.GUISystem;
import swing.addon.util.FileAccess;

class Data extends TextAction {
  /**
   * Shared by all instances; init appends without clearing, so a second call duplicates entries.
   */
  static Vector entries = new Vector();
  String name, text;

  public Data(String name, String text) {
    super("dummy-text-action");
    this.name = name;
    this.text = text;
  }

  public void actionPerformed(ActionEvent e) {
    JTextComponent c = getFocusedComponent();
    if (c == null) {
      ObviLix.showError("No active JTextComponent can be found.");
      return;
    }
    Document d = c.getDocument();
    if (d == null) {
      ObviLix.showError("No document attached to active JTextComponent.");
      return;
    }

    try {
      int pos = c.getCaretPosition();

      StringBuffer line = new StringBuffer(50);
      // Walks back one character at a time, stopping at a newline or when i reaches -1 at the
      // document start.
      for (int i = pos-1; i != -1; i--) {
        String s = d.getText(i, 1);
        if (s.equals("\n")) {
          break;
        }
        line.insert(0, s);
      }

      // Collect the leading whitespace of the current line
      String whitespace = "\n";
      String l = line.toString();
      // For the line "  foo", whitespace becomes "\n  ", so the snippet "a\nb\n" is inserted as
      // "a\n  b\n  ".
      for (int i = 0; i < l.length(); i++) {
        if (!Character.isWhitespace(l.charAt(i))) {
          break;
        }
        whitespace = whitespace + l.charAt(i);
      }

      d.insertString(pos, replaceNewline(this.text, whitespace), null);
    }
    catch(BadLocationException ex) {
      ObviLix.showException(ex);
    }
  }

  public static void init(String dataFile) {
    try (FileAccess f = new FileAccess(dataFile)) {
      String header;
      while ((header = f.readLine()) != null) {
        if (header.trim().startsWith("#") || (header.trim().length()==0)) {
          continue;
        }
        // Each body line gets "\n" appended and the "--" line is dropped; a header at end of file
        // gets empty text.
        String s, t = "";
        while ((s = f.readLine()) != null) {
          if (s.startsWith("--")) {
            break;
          }
          t = t + s + "\n";
        }
        entries.addElement(new Data(header, t));
      }
    }
    catch(FileNotFoundException ex) {
      GUISystem.err.println("The plugin 'TextWizard' can't find its data file " + dataFile);
    }
    catch(IOException ex) {
      GUISystem.err.println("The plugin 'TextWizard' caught an exception: " + ex.getMessage());
    }
  }

  public String replaceNewline(String s, String by) {
    String str = "";
    int l = s.length();
    for (int i = 0; i < l; i++) {
      char c = s.charAt(i);
      if (c == '\n') {
        str = str + by;
      }
      else {
        str = str + c;
      }
    }
    return str;
  }

  public String toString() {
    return name;
  }
}
