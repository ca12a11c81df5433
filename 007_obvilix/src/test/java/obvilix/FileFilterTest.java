/*
 * Checks which files the suffix filter admits.
 */
package obvilix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileFilterTest {

	@Test
	public void suffixFilterTakesDirectoriesAndFilesWithTheSuffix() throws Exception {
		File dir = Files.createTempDirectory("filter").toFile();
		FileFilter filter = new FileFilter.SuffixFileFilter(".java", "Java");
		assertEquals(true, filter.accept(dir));
		// A.java is never created, so a file is judged by its name alone.
		assertEquals(true, filter.accept(new File(dir, "A.java")));
		assertEquals(false, filter.accept(new File(dir, "A.class")));
		// A name equal to the suffix without its dot is rejected.
		assertEquals(false, filter.accept(new File(dir, "java")));
	}

}
