/*
 * Checks the small helpers of swing.addon.util on their own. StringArray must turn any strings
 * into a single line and back. Sorter must order strings and Sorter.Comparable items, FileAccess
 * must write and read lines, and DirectoryKiller must remove a nested folder.
 */
package swing.addon.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;

public class UtilTest {
	@Test
	public void stringArrayRoundTripsOneLine() {
		// Spaces, an empty string, quotes, brackets and a backslash all have to survive the
		// one-line form.
		String[] array = {"String [] argv", "", "say \"[hi]\"", "a\\b"};
		String line = StringArray.toString(array);
		assertEquals(-1, line.indexOf('\n'));
		assertArrayEquals(array, StringArray.parseFromString(line));
		// An empty array and the empty line map onto each other.
		assertEquals("", StringArray.toString(new String[0]));
		assertEquals(0, StringArray.parseFromString("").length);
		// contains returns the index of the match, here 2, or -1.
		assertEquals(2, StringArray.contains(array, "say \"[hi]\""));
		assertEquals(-1, StringArray.contains(array, "int i"));
	}

	static class Item implements Sorter.Comparable {
		int rank;

		Item(int rank) {
			this.rank = rank;
		}

		public int compareTo(Object obj) {
			// Orders by rank, so the ranks 3, 1, 2 sort to 1, 2, 3.
			return rank - ((Item) obj).rank;
		}

		public String toString() {
			return "item " + (10 - rank);
		}
	}

	@Test
	public void sorterOrdersStringsAndComparables() {
		String[] names = {"b", "B", "a"};
		Sorter.sort(names);
		// Uppercase "B" sorts before "a" and "b", as in character-code order.
		assertArrayEquals(new String[] {"B", "a", "b"}, names);

		Item[] items = {new Item(3), new Item(1), new Item(2)};
		Sorter.sort(items);
		assertEquals(1, items[0].rank);
		assertEquals(3, items[2].rank);
		// A null array is accepted without an exception.
		Sorter.sort(null);
	}

	@Test
	public void fileAccessWritesAndReadsLines() throws Exception {
		File file = File.createTempFile("lines", ".txt");
		FileAccess out = new FileAccess(file, 2);
		out.writeLine("first line");
		// write adds no line end, so "second " and "line" end up on one line.
		out.write("second ");
		out.writeLine("line");
		out.close();

		FileAccess in = new FileAccess(file.getPath());
		assertEquals("first line", in.readLine());
		assertEquals("second line", in.readLine());
		// Past the last line, readLine returns null.
		assertNull(in.readLine());
		in.close();
		file.delete();
		try {
			// Opening a deleted file for reading throws FileNotFoundException.
			new FileAccess(file);
			throw new AssertionError("a missing file was opened");
		} catch (FileNotFoundException e) {
			assertFalse(FileUtils.doesExist(file.getPath()));
		}
	}

	@Test
	public void directoryKillerDeletesANestedFolder() throws Exception {
		File top = Files.createTempDirectory("killer").toFile();
		File inner = new File(top, "a/b");
		inner.mkdirs();
		new File(inner, "file.txt").createNewFile();
		new File(top, "top.txt").createNewFile();
		// delete returns true after removing files at every level and the top folder itself.
		assertTrue(DirectoryKiller.delete(top));
		assertFalse(top.exists());
	}
}
