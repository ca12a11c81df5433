package swing.addon.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays in place: objects implementing Sorter.Comparable by their compareTo(), all others
 * (strings among them) by their text.
 */
public final class Sorter {
	/**
	 * Objects that know their own order.
	 */
	public interface Comparable {
		int compareTo(Object obj);
	}

	private Sorter() {
	}

	// A null array is left as it is.
	public static void sort(Object[] array) {
		if (array == null) return;
		Arrays.sort(array, new Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 instanceof Comparable) return ((Comparable) o1).compareTo(o2);
				return o1.toString().compareTo(o2.toString());
			}
		});
	}
}
