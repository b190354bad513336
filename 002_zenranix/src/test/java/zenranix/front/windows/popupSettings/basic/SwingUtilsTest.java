/*
 * Checks the item listener that, when the feature box changes, picks an item in every other box of
 * the map. It prefers an item starting with the selected text, then one containing one of its
 * words, then the first item. Every change must be made on the event thread.
 */
package zenranix.front.windows.popupSettings.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static zenranix.SwingDriver.run;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SwingUtilsTest {

	@Test
	void otherBoxesTakeThePrefixThenAKeywordThenTheFirstItemOnTheEventThread() throws Exception {
		JComboBox<String> feature = new JComboBox<>(new String[] { "alpha", "beta gamma" });
		Map<String, JComboBox<String>> boxes = new HashMap<>(Map.of("feature", feature));
		List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<>());
		String[][] items = { { "x", "beta gamma 1" }, { "x", "y", "gamma" }, { "x", "y" } };
		for (int i = 0; i < 9; i++) {
			JComboBox<String> box = new JComboBox<>(items[i % 3]);
			// Starting at index 1 means the second and third groups really change and so fire
			// their recording listeners, while the first group keeps index 1.
			box.setSelectedIndex(1);
			box.addItemListener(e -> {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				try {
					Thread.sleep(20);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
			});
			boxes.put("box" + i, box);
		}
		feature.addItemListener(SwingUtils.getOptimizationSettingsJComboBoxItemListener(boxes, feature));

		run(() -> feature.setSelectedIndex(1));

		for (int i = 0; i < 9; i++)
			assertEquals(new int[] { 1, 2, 0 }[i % 3], boxes.get("box" + i).getSelectedIndex());
		// Only listeners that actually fired add entries, and none of them may have run off the
		// event thread.
		assertFalse(onEventThread.contains(false));
	}
}
