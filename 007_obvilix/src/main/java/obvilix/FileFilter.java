package obvilix;

import java.io.File;

/**
 * A file filter for the FileRequester.
 *
 */
public abstract class FileFilter extends javax.swing.filechooser.FileFilter {

	/**
	 * Accepts directories and the files whose names end with the suffix, e.g. ".java".
	 */
	public static class SuffixFileFilter extends FileFilter {
		private String suffix;
		private String description;

		public SuffixFileFilter(String suffix, String description) {
			this.suffix = suffix;
			this.description = description;
		}

		public boolean accept(File file) {
			return file.isDirectory() || file.getName().endsWith(suffix);
		}

		public String getDescription() {
			return description;
		}
	}

}
