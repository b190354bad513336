package zenranix.commonUtilities;

import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {
	/**
	 * A new HashMap holding the same entries, so later changes to the source don't show in it.
	 */
	public static <K, V> HashMap<K, V> copyHashMap(Map<K, V> map) {
		return new HashMap<>(map);
	}
}
