/*
 * Builds a documentation index from HTML files written to temporary directories, then checks what
 * names the index finds. The fetchDoc helper subclasses FetchDoc to record each error as "error
 * code data", and each scanned file name, in the events vector. The assertions compare that vector
 * as a string. One instance writes the index with generateIndex over a vector of two directories,
 * and a fresh instance reads it through fetch.
 */
package jedi.fetchdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * The rules of the documentation index: what counts as a class page and a method, which page a
 * name finds, and the errors.
 */
public class FetchDocTest
{
  /**
   * Shared by every FetchDoc made in a test. JUnit builds a new test object per test, so each test
   * starts with an empty list.
   */
  Vector events = new Vector();

  FetchDoc fetchDoc(File index)
  {
    return new FetchDoc(index.getPath())
    {
      protected void error(int code, String data) { events.addElement("error " + code + " " + data); }
      // Only SCAN_FILE progress is kept, so events lists the pages that were scanned plus the
      // errors.
      public void progress(int action, String data) { if (action == SCAN_FILE) events.addElement(data); }
    };
  }

  static void write(File dir, String name, String text) throws Exception
  {
    File f = new File(dir, name);
    // Creates nested folders such as p/q/class-use before writing.
    f.getParentFile().mkdirs();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

  static Vector dirs(String a, String b)
  {
    Vector v = new Vector();
    v.addElement(a);
    v.addElement(b);
    return v;
  }

  @Test
  public void classPagesAndMethodAnchorsAreFoundPageAfterPage() throws Exception
  {
    File doc = Files.createTempDirectory("doc").toFile();
    // The page carries two anchors for push: the older A NAME form and a section id.
    write(doc, "p/q/Stack.html", "<A NAME=\"push(java.lang.Object)\"><!-- --></A>\n<section class=\"detail\" id=\"push(int,int)\">");
    // A link href is not an anchor, so this page gives no method; it is still found as a class by
    // its last dotted segment, "Entry".
    write(doc, "p/q/Stack.Entry.html", "<a href=\"#push(int,int)\">push</a>");
    write(doc, "p/q/class-use/Stack.html", "<A NAME=\"pop()\">");
    write(doc, "p/q/package-summary.html", "<A NAME=\"peek()\">");
    File index = new File(doc, "index");
    // Roots doc and doc/p both cover the pages, giving names relative to each, p/q/... and q/...;
    // the class-use and package-summary pages are never scanned.
    fetchDoc(index).generateIndex(dirs(doc.getPath(), doc.getPath() + "/p"));

    FetchDoc f = fetchDoc(index);
    String stack = new File(doc, "p/q/Stack.html").toURI().toString();
    assertEquals(stack, f.fetch("Stack"));
    assertEquals(new File(doc, "p/q/Stack.Entry.html").toURI().toString(), f.fetch("Entry"));
    // Repeated fetches of one name walk through its anchors. After the second, the next fetch
    // returns null and logs error 2, and the fetch after that starts again at the first.
    assertEquals(stack + "#push(java.lang.Object)", f.fetch("push"));
    assertEquals(stack + "#push(int,int)", f.fetch("push"));
    assertNull(f.fetch("push"));
    assertEquals(stack + "#push(java.lang.Object)", f.fetch("push"));
    assertEquals("[p/q/Stack.Entry.html, p/q/Stack.html, q/Stack.Entry.html, q/Stack.html, error 2 push]",
                 events.toString().replace(File.separatorChar, '/'));
  }

  @Test
  public void aNameNotInTheIndexIsAMiss() throws Exception
  {
    File doc = Files.createTempDirectory("doc").toFile();
    write(doc, "a/Stack.html", "<A NAME=\"push(int)\">");
    File index = new File(doc, "index");
    fetchDoc(index).generateIndex(dirs(doc.getPath(), doc.getPath()));

    FetchDoc f = fetchDoc(index);
    // A name missing from the index returns null and logs error 1.
    assertNull(f.fetch("pop"));
    assertTrue(events.toString(), events.contains("error 1 pop"));
    // the index is read again once it changes
    write(doc, "b/Queue.html", "");
    fetchDoc(index).generateIndex(dirs(doc.getPath(), doc.getPath()));
    // The timestamp is moved 2 seconds ahead so the already open instance sees the index as
    // changed and reads it again.
    index.setLastModified(index.lastModified() + 2000);
    assertTrue(f.fetch("Queue").endsWith("b/Queue.html"));
  }

  @Test
  public void missingDirectoriesAndDirectoriesWithoutPagesAreReported() throws Exception
  {
    File doc = Files.createTempDirectory("doc").toFile();
    File index = new File(doc, "index");
    // A missing directory is reported as error 3 and a directory with no pages as error 1; the
    // index file is written anyway.
    fetchDoc(index).generateIndex(dirs(doc.getPath() + "/none", doc.getPath()));
    assertEquals("[error 3 " + doc.getPath() + "/none, error 1 " + doc.getPath() + "]", events.toString());
    assertTrue(index.exists());
  }
}
