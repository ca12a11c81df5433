package obvilix;

/**
 * A FloatRequester
 *
 */
public class FloatRequester extends StringRequester {

	public FloatRequester(String title, float value) {
		this("ObviLix: FloatRequester", title, value);
	}

	/**
	 * The checker admits only valid floats, which is what getFloat parses.
	 */
	public FloatRequester(String title, String message, float value) {
		super(title, message, String.valueOf(value));
		setStringChecker(StringCheckers.getFloatChecker());
	}

	public float getFloat() {
		return Float.valueOf(getString()).floatValue();
	}

}
