package swing.addon.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Reads a text file line by line, or writes one (mode 2).
 */
public class FileAccess implements Closeable {
	BufferedReader reader;
	BufferedWriter writer;

	public FileAccess(String name) throws FileNotFoundException {
		this(new File(name), 1);
	}

	public FileAccess(File file) throws FileNotFoundException {
		this(file, 1);
	}

	public FileAccess(String name, int mode) throws FileNotFoundException {
		this(new File(name), mode);
	}

	// Mode 2 creates or truncates the file for writing; any other mode opens it for reading.
	public FileAccess(File file, int mode) throws FileNotFoundException {
		if (mode == 2) {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
		} else {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		}
	}

	public void close() throws IOException {
		if (reader != null) reader.close();
		if (writer != null) writer.close();
	}

	/**
	 * Returns the next line without its line end, or null at the end of the file.
	 */
	public String readLine() throws IOException {
		return reader.readLine();
	}

	public void write(String s) throws IOException {
		writer.write(s);
	}

	public void writeLine(String s) throws IOException {
		writer.write(s);
		writer.newLine();
	}
}
