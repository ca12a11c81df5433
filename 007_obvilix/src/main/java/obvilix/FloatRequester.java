package obvilix;

/**
 * A FloatRequester
 *
 */
public class FloatRequester extends StringRequester {

	/**
	 * The checker admits only valid floats, which is what getFloat parses.
	 */
	public FloatRequester(String message, float value) {
		super("ObviLix: FloatRequester", message, String.valueOf(value));
		setStringChecker(StringCheckers.getFloatChecker());
	}

	public float getFloat() {
		return Float.valueOf(getString()).floatValue();
	}

}
