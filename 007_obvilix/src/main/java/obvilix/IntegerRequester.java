package obvilix;

/**
 * A IntegerRequester
 *
 */
public class IntegerRequester extends StringRequester {

	/**
	 * The checker admits only valid ints, which is what getInteger parses.
	 */
	public IntegerRequester(String message, int value) {
		super("ObviLix: IntegerRequester", message, String.valueOf(value));
		setStringChecker(StringCheckers.getIntegerChecker());
	}

	public int getInteger() {
		return Integer.valueOf(getString()).intValue();
	}

}
