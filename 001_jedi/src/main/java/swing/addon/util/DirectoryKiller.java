package swing.addon.util;

import java.io.File;

public final class DirectoryKiller {
	private DirectoryKiller() {
	}

	/**
	 * Deletes the file, or the directory with everything in it. Returns false, and stops, at the
	 * first file that cannot be deleted.
	 */
	public static boolean delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (!delete(files[i])) return false;
		}
		return file.delete();
	}
}
