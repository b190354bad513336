/*
 * Holds settings as string keys mapped to values of any type, with Lombok-generated accessors,
 * equality and hash code over that map. The cast in get is unchecked, so a value of the wrong type
 * fails only where the caller uses the result.
 */
package zenranix.front.windows.popupSettings.basic.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@EqualsAndHashCode
public class SettingPack {

	private Map<String, Object> settingItems = new HashMap<>();

	public <T> T get(String key, Class<T> classOfValue) {
		return (T) settingItems.get(key);
	}

	public boolean containsKey(String key) {
		return settingItems.containsKey(key);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ProcedureSetting [");
		builder.append("{");

		// Entries print in HashMap order, not insertion order; Class values print by simple name
		// and nulls as "null", e.g. {k=2} gives "ProcedureSetting [{k: 2}]".
		Iterator<Entry<String, Object>> iterator = settingItems.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Object> settingItem = iterator.next();

			builder.append(settingItem.getKey());
			builder.append(": ");
			if (settingItem.getValue() != null) {
				builder.append(
						(settingItem.getValue() instanceof Class
								? ((Class) settingItem.getValue()).getSimpleName()
								: settingItem.getValue()));
			} else {
				builder.append("null");
			}
			// The separator goes only between entries, so an empty map prints "ProcedureSetting
			// [{}]".
			if (iterator.hasNext()) {
				builder.append(", ");
			}
		}

		builder.append("}]");
		return builder.toString();

	}

}
