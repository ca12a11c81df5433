package obvilix;

/**
 * A IntegerRequester
 *
 */
public class IntegerRequester extends StringRequester {

	public IntegerRequester(String title, int value) {
		this("ObviLix: IntegerRequester", title, value);
	}

	/**
	 * The checker admits only valid ints, which is what getInteger parses.
	 */
	public IntegerRequester(String title, String message, int value) {
		super(title, message, String.valueOf(value));
		setStringChecker(StringCheckers.getIntegerChecker());
	}

	public int getInteger() {
		return Integer.valueOf(getString()).intValue();
	}

}
