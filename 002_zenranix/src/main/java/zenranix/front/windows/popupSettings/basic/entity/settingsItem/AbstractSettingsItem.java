package zenranix.front.windows.popupSettings.basic.entity.settingsItem;

import lombok.AllArgsConstructor;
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
@AllArgsConstructor
public abstract class AbstractSettingsItem {
	/**
	 * Define the key of the settings item, will be the key of returned setting pack
	 */
	private String key;

	/**
	 * Define this settings component should be required to fill in or not
	 */
	private boolean required;


}
