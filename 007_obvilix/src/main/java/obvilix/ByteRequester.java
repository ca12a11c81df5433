package obvilix;

/**
 * A ByteRequester
 *
 */
public class ByteRequester extends StringRequester {

	/**
	 * The checker admits only valid bytes, which is what getByte parses.
	 */
	public ByteRequester(String message, byte value) {
		super("ObviLix: ByteRequester", message, String.valueOf(value));
		setStringChecker(StringCheckers.getByteChecker());
	}

	public byte getByte() {
		return Byte.valueOf(getString()).byteValue();
	}

}
