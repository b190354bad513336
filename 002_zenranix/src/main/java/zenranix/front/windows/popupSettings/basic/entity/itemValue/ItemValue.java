package zenranix.front.windows.popupSettings.basic.entity.itemValue;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One choice of a {@code SelectiveSettingsItem}: the name shown in its combo box, the value put
 * into the setting pack, and whether the choice takes a typed input.
 */
@Data
@AllArgsConstructor
public class ItemValue<V> {
	private String showName;
	private V value;
	private ItemValueInputType inputType;
}
