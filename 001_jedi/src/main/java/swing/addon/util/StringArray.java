package swing.addon.util;

import java.util.Vector;

/**
 * Helpers for string arrays. toString() writes an array as one line, each element in double
 * quotes with '"' and '\' escaped by a backslash, e.g. "String [] argv" "int i";
 * parseFromString() reads it back. The empty array is the empty string.
 */
public final class StringArray {
	private StringArray() {
	}

	/**
	 * Returns the index of the first element equal to s, or -1.
	 */
	public static int contains(String[] array, String s) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(s)) return i;
		}
		return -1;
	}

	public static String[] createFromVector(Vector v) {
		String[] array = new String[v.size()];
		v.copyInto(array);
		return array;
	}

	// null is read as the empty array.
	public static String[] parseFromString(String s) {
		Vector v = new Vector();
		StringBuffer element = null;
		for (int i = 0; s != null && i < s.length(); i++) {
			char c = s.charAt(i);
			if (element == null) {
				// between elements: an opening quote starts the next one
				if (c == '"') element = new StringBuffer();
			} else if (c == '\\' && i + 1 < s.length()) {
				element.append(s.charAt(++i));
			} else if (c == '"') {
				v.addElement(element.toString());
				element = null;
			} else {
				element.append(c);
			}
		}
		return createFromVector(v);
	}

	public static String toString(String[] array) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) s.append(' ');
			s.append('"');
			for (int j = 0; j < array[i].length(); j++) {
				char c = array[i].charAt(j);
				if (c == '"' || c == '\\') s.append('\\');
				s.append(c);
			}
			s.append('"');
		}
		return s.toString();
	}
}
