/*
 * Pairs a shown combo value with the popup class that then supplies further settings.
 */
package zenranix.front.windows.popupSettings.basic.PopupSettings;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PopupInfo {

	private Object activeValue;
	private Class<? extends SettingPackLoaded> popupClass;
}
