/*
 * Unboxes Integer arrays and Integer collections into primitive int arrays through streams; a null
 * element throws NullPointerException when unboxed.
 */
package zenranix.commonUtilities;

import java.util.Arrays;
import java.util.Collection;

public class ArrayCollectionUtils {
	public static int[] getIntArrayByInteger(Integer[] array) {
		return Arrays.stream(array).mapToInt(v -> v).toArray();
	}

	public static <K extends Collection<Integer>> int[] getIntArrayByCollection(K collection) {
		if (collection == null) return null;
		return collection.stream().mapToInt(v -> v).toArray();
	}
}
