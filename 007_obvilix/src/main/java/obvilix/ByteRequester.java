package obvilix;

/**
 * A ByteRequester
 *
 */
public class ByteRequester extends StringRequester {

	public ByteRequester(String title, byte value) {
		this("ObviLix: ByteRequester", title, value);
	}

	/**
	 * The checker admits only valid bytes, which is what getByte parses.
	 */
	public ByteRequester(String title, String message, byte value) {
		super(title, message, String.valueOf(value));
		setStringChecker(StringCheckers.getByteChecker());
	}

	public byte getByte() {
		return Byte.valueOf(getString()).byteValue();
	}

}
