package swing.addon.util;

import java.io.ByteArrayInputStream;

/**
 * An input stream that reads the characters of a string.
 */
public class StringInputStream extends ByteArrayInputStream {
	public StringInputStream(String s) {
		super(s.getBytes());
	}
}
