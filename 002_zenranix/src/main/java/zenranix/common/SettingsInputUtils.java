package zenranix.common;

import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsInputUtils {
	private static final Logger log = LoggerFactory.getLogger(SettingsInputUtils.class);

	/**
	 * Do transfer on string input, try detect the numbers in the int or double pattern.
	 * @param settingItemsMap User configuration settings.
	 */
	public static void transformSettingNumbers(Map<String, Object> settingItemsMap) {
		// Values are replaced in place. For an Object[] value, only element 1 is converted. Text
		// with a dot becomes a Double and other matches become an Integer: "3" gives 3, "-2.5"
		// gives -2.5.
		for (Map.Entry<String, Object> entry : settingItemsMap.entrySet()) {
			String valueString = entry.getValue().toString();
			if (entry.getValue() instanceof Object[]) {
				Object[] objArray = (Object[]) entry.getValue();
				if (!(objArray[1] instanceof Number) && matchesNumber(objArray[1].toString())) {
					if (objArray[1].toString().contains(".")) {
						objArray[1] = Double.valueOf((String) objArray[1]);
						if (log.isDebugEnabled())
							log.debug("Transfer: {} -> double, {}", valueString.getClass(), entry.getValue());
						continue;
					}
					objArray[1] = Integer.valueOf((String) objArray[1]);
					if (log.isDebugEnabled())
						log.debug("Transfer: {} -> int, {}", valueString.getClass(), entry.getValue());
				}

			} else if (matchesNumber(valueString)) {
				if (valueString.contains(".")) {
					entry.setValue(Double.valueOf(valueString));
					if (log.isDebugEnabled())
						log.debug("Transfer: {} -> double, {}", valueString.getClass(), entry.getValue());
					continue;
				}
				entry.setValue(Integer.valueOf(valueString));
				if (log.isDebugEnabled())
					log.debug("Transfer: {} -> int, {}", valueString.getClass(), entry.getValue());
			}
		}
	}

	/**
	 * Determines whether an input value is number.
	 * @param value Input value.
	 * @return Are numbers or not.
	 */
	private static boolean matchesNumber(String value) {
		// Accepts an optional sign, digits and an optional fraction. Forms like "1.", ".5" or
		// "1e3" stay as text.
		return Pattern.matches("^(\\-|\\+)?\\d+(\\.\\d+)?$", value);
	}
}
