package obvilix;

/**
 * A LongRequester
 *
 */
public class LongRequester extends StringRequester {

	/**
	 * The checker admits only valid longs, which is what getLong parses.
	 */
	public LongRequester(String message, long value) {
		super("ObviLix: LongRequester", message, String.valueOf(value));
		setStringChecker(StringCheckers.getLongChecker());
	}

	public long getLong() {
		return Long.valueOf(getString()).longValue();
	}

}
