/*
 * Tells whether a file or directory exists at a path name.
 */
package swing.addon.util;

import java.io.File;

public final class FileUtils {
	private FileUtils() {
	}

	public static boolean doesExist(String name) {
		return new File(name).exists();
	}
}
