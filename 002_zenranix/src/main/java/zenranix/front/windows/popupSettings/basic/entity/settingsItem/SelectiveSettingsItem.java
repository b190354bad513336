package zenranix.front.windows.popupSettings.basic.entity.settingsItem;

import zenranix.front.windows.popupSettings.basic.entity.itemValue.ItemValue;
import lombok.Getter;
import lombok.Setter;

/**
 *
 * Provide enough information for the {@link PopupSettings.AbstractPopupJFrameSetting} to
 * generate the component UI.
 *
 * @param <V> the value type of the value of the item
 */
@Setter
@Getter
public class SelectiveSettingsItem<V> extends AbstractSettingsItem {


	/**
	 * Setting the item value (for comboBox etc.) and the name of the displayed item
	 */
	private ItemValue<V>[] value;


	/**
	 * The array is stored as given, not copied, so later changes made by the caller show through
	 * this item.
	 */
	public SelectiveSettingsItem(String key, ItemValue<V>[] value, boolean required) {
		super(key,required);
		this.value = value;
	}


}
