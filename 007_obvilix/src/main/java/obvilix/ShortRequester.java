/*
 * Asks for a short through the string requester, seeding the text with the given number and
 * accepting only text that the short checker parses.
 */
package obvilix;

/**
 * A ShortRequester
 *
 */
public class ShortRequester extends StringRequester {

	public ShortRequester() {
		this("ObviLix: ShortRequester", null, (short)0);
	}

	public ShortRequester(short integer) {
		this("ObviLix: ShortRequester", null, integer);
	}

	public ShortRequester(String message, short integer) {
		this("ObviLix: ShortRequester", message, integer);
	}

	public ShortRequester(String title, String message, short integer) {
		super(title, message, String.valueOf(integer));
		setStringChecker(StringCheckers.getShortChecker());
	}

	public short getShort() {
		return Short.valueOf(getString()).shortValue();
	}

}
