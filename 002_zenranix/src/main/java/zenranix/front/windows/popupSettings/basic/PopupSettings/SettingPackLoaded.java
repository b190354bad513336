package zenranix.front.windows.popupSettings.basic.PopupSettings;

import zenranix.front.windows.popupSettings.basic.entity.SettingPack;

/**
 * A popup that supplies extra settings. A null from getSetting stops the chain.
 */
public interface SettingPackLoaded {

	/**
	 * Load settings from data.
	 *
	 * @param data the source of the settings.
	 */
	public void loadSettings(final Object data);

	/**
	 * Get settings loaded.
	 *
	 * @return settings.
	 */
	public SettingPack getSetting();
}
