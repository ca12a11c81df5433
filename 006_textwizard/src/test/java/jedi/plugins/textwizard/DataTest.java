/*
 * Checks how TextWizard's data file is read. Lines starting with "#" and blank lines before a name
 * are skipped, and the next line is the name. The body runs up to a line starting with "--", or to
 * the end of the file. Inside a body, blank lines and "#" lines are kept.
 */
package jedi.plugins.textwizard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The format of TextWizard's data file.
 */
public class DataTest
{
  @Test
  public void namesAndBodiesAreReadUpToTheDashLines() throws Exception
  {
    File file = Files.createTempFile("TextWizard", ".data").toFile();
    FileWriter w = new FileWriter(file);
    w.write("# snippets\n\n   \nfirst\na();\n\n  # kept\n-- end\n#skipped\nsecond\n--\nlast\nb();\n");
    w.close();
    // entries is shared and static, so positions are counted from its earlier size.
    int before = Data.entries.size();
    Data.init(file.getPath());

    assertEquals(before + 3, Data.entries.size());
    Data first = (Data)Data.entries.elementAt(before), second = (Data)Data.entries.elementAt(before + 1), last = (Data)Data.entries.elementAt(before + 2);
    assertEquals("first", first.toString());
    assertEquals("a();\n\n  # kept\n", first.text);
    assertEquals("second", second.name);
    assertEquals("", second.text);
    assertEquals("b();\n", last.text);
  }
}
