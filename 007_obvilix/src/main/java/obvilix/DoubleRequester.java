package obvilix;

/**
 * A DoubleRequester
 *
 */
public class DoubleRequester extends StringRequester {

	/**
	 * The checker admits only valid doubles, which is what getDouble parses.
	 */
	public DoubleRequester(String message, double value) {
		super("ObviLix: DoubleRequester", message, String.valueOf(value));
		setStringChecker(StringCheckers.getDoubleChecker());
	}

	public double getDouble() {
		return Double.valueOf(getString()).doubleValue();
	}

}
