package obvilix;

/**
 * A IntegerRequester
 *
 */
public class IntegerRequester extends StringRequester {

	/**
	 * The checker admits only valid ints, which is what getInteger parses.
	 */
	public IntegerRequester(String title, int value) {
		super("ObviLix: IntegerRequester", title, String.valueOf(value));
		setStringChecker(StringCheckers.getIntegerChecker());
	}

	public int getInteger() {
		return Integer.valueOf(getString()).intValue();
	}

}
