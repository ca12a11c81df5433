package obvilix;

/**
 * This class provides a list of ready made StringCheckers.
 *
 */
public class StringCheckers {

	/**
	 * Each checker is created on first request and the same instance is returned afterwards.
	 */
	static StringChecker javaIdentifierChecker, javaPackageChecker,
		integerChecker, longChecker, floatChecker, doubleChecker,
		byteChecker, shortChecker;

	/**
	 * Returns a StringChecker which only accepts bytes (valid Bytes).
	 * Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getByteChecker() {
		if (byteChecker == null) {
			byteChecker = new StringChecker() {
				public boolean accept(String entry) {
					if (entry.length() == 0) {
						return false;
					}
					try {
						// Byte range is -128..127, so "128" is rejected.
						Byte.valueOf(entry);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			};
		}
		return byteChecker;
	}

	/**
	 * Returns a StringChecker which only accept doubles (valid Doubles).
	 * Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getDoubleChecker() {
		if (doubleChecker == null) {
			doubleChecker = new StringChecker() {
				public boolean accept(String entry) {
					if (entry.length() == 0) {
						return false;
					}
					try {
						// Double.valueOf trims surrounding whitespace and also accepts forms such
						// as "1e3", "1d", "NaN" and "Infinity".
						Double.valueOf(entry);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			};
		}
		return doubleChecker;
	}

	/**
	 * Returns a StringChecker which only accept floats (valid Floats).
	 * Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getFloatChecker() {
		if (floatChecker == null) {
			floatChecker = new StringChecker() {
				public boolean accept(String entry) {
					if (entry.length() == 0) {
						return false;
					}
					try {
						Float.valueOf(entry);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			};
		}
		return floatChecker;
	}

	/**
	 * Returns a StringChecker which only accepts integers (valid integers).
	 * Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getIntegerChecker() {
		if (integerChecker == null) {
			integerChecker = new StringChecker() {
				public boolean accept(String entry) {
					if (entry.length() == 0) {
						return false;
					}
					try {
						// Rejects whitespace and values outside int range, e.g. "2147483648".
						java.lang.Integer.parseInt(entry);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			};
		}
		return integerChecker;
	}

	/**
	 * Returns a StringChecker which only accepts Java identifiers (valid
	 * Java identifiers). Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getJavaIdentifierChecker() {
		if (javaIdentifierChecker == null) {
			javaIdentifierChecker = new StringChecker() {
				public boolean accept(String entry){
					int length = entry.length();
					if (length == 0) {
						return false;
					}
					// Only characters are checked, so keywords such as "class" pass.
					if (!Character.isJavaIdentifierStart(entry.charAt(0))) {
						return false;
					}
					for (int i = 1; i < length; ++i) {
						if (!Character.isJavaIdentifierPart(entry.charAt(i))) {
							return false;
						}
					}
					return true;
				}
			};
		}
		return javaIdentifierChecker;
	}

	/**
	 * Returns a StringChecker which only accepts Java packages (valid Java
	 * packages). Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getJavaPackageChecker() {
		if (javaPackageChecker == null) {
			javaPackageChecker = new StringChecker() {
				public boolean accept(String entry){
					int length = entry.length();
					if (length == 0) {
						return false;
					}
					// A leading dot fails the start check below; dots anywhere after the first
					// character pass.
					if (entry.endsWith(".")) {
						return false;
					}
					if (!Character.isJavaIdentifierStart(entry.charAt(0))) {
						return false;
					}
					for (int i = 1; i < length; ++i) {
						if ((entry.charAt(i) != '.') &&
							!Character.isJavaIdentifierPart(
							entry.charAt(i))) {
							return false;
						}
					}
					return true;
				}
			};
		}
		return javaPackageChecker;
	}

	/**
	 * Returns a StringChecker which only accepts longs (valid longs).
	 * Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getLongChecker() {
		if (longChecker == null) {
			longChecker = new StringChecker() {
				public boolean accept(String entry) {
					if (entry.length() == 0) {
						return false;
					}
					try {
						// Rejects values outside long range.
						java.lang.Long.parseLong(entry);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			};
		}
		return longChecker;
	}

	/**
	 * Returns a StringChecker which only accept shorts (valid Shorts).
	 * Empty strings are rejected.
	 *
	 * @return The Checker
	 */
	public static StringChecker getShortChecker() {
		if (shortChecker == null) {
			shortChecker = new StringChecker() {
				public boolean accept(String entry) {
					if (entry.length() == 0) {
						return false;
					}
					try {
						// Short range is -32768..32767, so "40000" is rejected.
						Short.valueOf(entry);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			};
		}
		return shortChecker;
	}

}
