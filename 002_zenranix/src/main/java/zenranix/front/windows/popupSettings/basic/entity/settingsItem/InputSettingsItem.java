package zenranix.front.windows.popupSettings.basic.entity.settingsItem;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * Provide enough information for the {@link PopupSettings.AbstractPopupJFrameSetting} to
 * generate the component UI.
 *
 */
@Setter
@Getter
public class InputSettingsItem extends AbstractSettingsItem {


	/**
	 * Set the default values of the fields
	 */
	private String defaultValue;


	/**
	 * defaultValue is kept as text, for example "2" for k, whatever kind of value the field takes.
	 */
	public InputSettingsItem(String key, String defaultValue, boolean required) {
		super(key,required);
		this.defaultValue = defaultValue;
	}


}
