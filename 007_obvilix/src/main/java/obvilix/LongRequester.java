package obvilix;

/**
 * A LongRequester
 *
 */
public class LongRequester extends StringRequester {

	public LongRequester(String title, long value) {
		this("ObviLix: LongRequester", title, value);
	}

	/**
	 * The checker admits only valid longs, which is what getLong parses.
	 */
	public LongRequester(String title, String message, long value) {
		super(title, message, String.valueOf(value));
		setStringChecker(StringCheckers.getLongChecker());
	}

	public long getLong() {
		return Long.valueOf(getString()).longValue();
	}

}
