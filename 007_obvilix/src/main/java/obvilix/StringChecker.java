/*
 * A single test deciding whether an entered string is acceptable.
 */
package obvilix;

public interface StringChecker {
	boolean accept(String entry);
}
