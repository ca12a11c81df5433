/*
 * Feeds each checker a row of entries and compares the pattern of accepts and rejects.
 */
package obvilix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringCheckersTest {

	private static String accepted(StringChecker checker, String[] entries) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			// One character per entry, + for accepted and - for rejected, e.g. "++-" when only the
			// first two pass.
			b.append(checker.accept(entries[i]) ? "+" : "-");
		}
		return b.toString();
	}

	@Test
	public void wholeNumberCheckersKeepToTheirTypesRange() {
		// Each number after the first two is one past a type's largest value, so each wider type
		// accepts one more; the empty entry, letters and a leading space fail for all.
		String[] entries = {"-128", "127", "128", "32768", "2147483648", "9223372036854775808", "", "1a", " 1"};
		assertEquals("++-------", accepted(StringCheckers.getByteChecker(), entries));
		assertEquals("+++------", accepted(StringCheckers.getShortChecker(), entries));
		assertEquals("++++-----", accepted(StringCheckers.getIntegerChecker(), entries));
		assertEquals("+++++----", accepted(StringCheckers.getLongChecker(), entries));
	}

	@Test
	public void floatingPointCheckersTakeJavaNumberForms() {
		String[] entries = {"1.5", "1e3", "-2", "3.4028235E38", "", "abc", "1,5"};
		assertEquals("++++---", accepted(StringCheckers.getFloatChecker(), entries));
		assertEquals("++++---", accepted(StringCheckers.getDoubleChecker(), entries));
	}

	@Test
	public void identifierAndPackageCheckers() {
		String[] entries = {"Main", "_a1", "$", "a.b", "1a", "", "a-b", "a.", ".a"};
		assertEquals("+++------", accepted(StringCheckers.getJavaIdentifierChecker(), entries));
		// The package checker also takes dotted names, but none with an empty part.
		assertEquals("++++-----", accepted(StringCheckers.getJavaPackageChecker(), entries));
	}

}
