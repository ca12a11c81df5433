package obvilix;

/**
 * A DoubleRequester
 *
 */
public class DoubleRequester extends StringRequester {

	public DoubleRequester(String title, double value) {
		this("ObviLix: DoubleRequester", title, value);
	}

	/**
	 * The checker admits only valid doubles, which is what getDouble parses.
	 */
	public DoubleRequester(String title, String message, double value) {
		super(title, message, String.valueOf(value));
		setStringChecker(StringCheckers.getDoubleChecker());
	}

	public double getDouble() {
		return Double.valueOf(getString()).doubleValue();
	}

}
