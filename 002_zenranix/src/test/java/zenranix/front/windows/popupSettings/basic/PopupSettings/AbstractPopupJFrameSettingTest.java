/*
 * Checks a popup settings frame built from one selective item. Its combo box offers choices that
 * each carry a stored value and an input type. The text field next to it is editable only while
 * the chosen option takes input, and Confirm validates that text. Each accepted Confirm adds one
 * settings entry holding either the stored value alone or the value paired with the parsed input.
 */
package zenranix.front.windows.popupSettings.basic.PopupSettings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenranix.SwingDriver.all;
import static zenranix.SwingDriver.byText;
import static zenranix.SwingDriver.clickLater;
import static zenranix.SwingDriver.closeMessage;
import static zenranix.SwingDriver.fieldAfter;
import static zenranix.SwingDriver.onEdt;
import static zenranix.SwingDriver.press;
import static zenranix.SwingDriver.run;

import zenranix.SwingDriver;
import zenranix.front.windows.popupSettings.basic.entity.itemValue.ItemValue;
import zenranix.front.windows.popupSettings.basic.entity.itemValue.ItemValueInputType;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.AbstractSettingsItem;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.SelectiveSettingsItem;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbstractPopupJFrameSettingTest {

	@SuppressWarnings("serial")
	static class ChoiceSettings extends AbstractPopupJFrameSetting {
		ChoiceSettings() {
			super("Choice settings", 400, 200, 1);
		}

		@SuppressWarnings("unchecked")
		@Override
		public AbstractSettingsItem[] settingsItems() {
			// "plain" stores "P" and takes no input, while "count" stores "C" and expects an
			// integer.
			return new AbstractSettingsItem[] { new SelectiveSettingsItem<>("mode",
					new ItemValue[] { new ItemValue<>("plain", "P", ItemValueInputType.NONE),
							new ItemValue<>("count", "C", ItemValueInputType.INTEGER) },
					true) };
		}
	}

	@AfterEach
	void close() throws Exception {
		SwingDriver.disposeAll();
	}

	@Test
	void choiceRowsTakeTextOnlyForChoicesWithInputAndValidateIt() throws Exception {
		ChoiceSettings settings = onEdt(ChoiceSettings::new);
		run(() -> settings.setVisible(true));
		JTextField text = fieldAfter(settings, "mode", 0);
		@SuppressWarnings("unchecked")
		JComboBox<String> combo = (JComboBox<String>) all(settings).stream().filter(JComboBox.class::isInstance)
				.findFirst().get();
		// "plain" is selected at first, so the field starts read-only.
		assertFalse(text.isEditable());

		run(() -> combo.setSelectedItem("count"));
		assertTrue(text.isEditable());
		clickLater(byText(settings, "Confirm"));
		// Empty text for an INTEGER choice is rejected, and nothing is added, which is why entry 0
		// below is the later count of 5.
		assertEquals("Illegal input of count!", closeMessage());

		run(() -> text.setText("5"));
		press(settings, "Confirm");
		run(() -> combo.setSelectedItem("plain"));
		press(settings, "Confirm");

		List<Object> modes = settings.getSettings().stream().map(p -> p.get("mode", Object.class))
				.collect(Collectors.toList());
		// A choice with input is stored as an array of the value and the parsed Integer, while a
		// choice without input is stored as the bare string.
		assertArrayEquals(new Object[] { "C", 5 }, (Object[]) modes.get(0));
		assertEquals("P", modes.get(1));
	}
}
