/*
 * Settings popup for multi-run k-means++ clustering: the constructor gives the base class a title
 * and the window size from the shared constants, and settingsItems lists the inputs.
 */
package zenranix.front.windows.popupSettings.cluster;

import zenranix.front.windows.ConstantSettings;
import zenranix.front.windows.popupSettings.basic.PopupSettings.AbstractPopupJFrameSetting;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.AbstractSettingsItem;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.InputSettingsItem;

public class PopupJFrame4ApacheMath3MultiKMeansPlusPlus extends AbstractPopupJFrameSetting {

	public PopupJFrame4ApacheMath3MultiKMeansPlusPlus() {
		super("Apache Math3 Multi Kmeans++ settings", ConstantSettings.POP_APACHE_MATH3_MULTIKMEANS_PLUS_PLUS_WIDTH,
				ConstantSettings.POP_APACHE_MATH3_MULTIKMEANS_PLUS_PLUS_HEIGHT, 1);
	}

	@Override
	public AbstractSettingsItem[] settingsItems() {

		// Both inputs are required text fields, with defaults given as strings: "2" for k and "1"
		// for Trial.
		return new AbstractSettingsItem[] {
				new InputSettingsItem("k",
						"2", true),

				new InputSettingsItem("Trial",
						"1", true) };
	}

}
