/*
 * Builds a listener that, when an item is chosen in one combo box, moves the other combo boxes in
 * the map to matching items. First, each other box takes its first item that starts with the
 * chosen text. Boxes left over then take their first item containing any space-separated word of
 * that text, or item 0 if none does.
 */
package zenranix.front.windows.popupSettings.basic;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JComboBox;

public class SwingUtils {

    public static final ItemListener getOptimizationSettingsJComboBoxItemListener(Map<String, JComboBox<String>> comboBoxMap, JComboBox<String> featureSelectionCB) {
        return event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                Collection<JComboBox<String>> autoSelectedSet = new HashSet<>(comboBoxMap.size() - 1);
                String prefix = (String)event.getItem();

                // 定位和当前选项前缀一致的项
                comboBoxMap.values().stream().forEach(otherCB -> {
                    // The source box is skipped by equals, and the early return below counts on it
                    // being one of the map's values.
                    if (!featureSelectionCB.equals(otherCB))
                        for (int i = 0; i < otherCB.getItemCount(); ++i) {
                            String text = otherCB.getItemAt(i);
                            if (text != null && text.startsWith(prefix)) {
                                otherCB.setSelectedIndex(i);
                                autoSelectedSet.add(otherCB);
                                break;
                            }
                        }
                });

                if (autoSelectedSet.size() == comboBoxMap.size() - 1)
                    return;
                // 其余未按前缀选中的项，按空格分隔的关键词匹配，都不匹配则选第一项
                String[] keys = prefix.split(" ");
                comboBoxMap.values().stream().forEach(otherCB -> {
                    if (!featureSelectionCB.equals(otherCB) && !autoSelectedSet.contains(otherCB)) {
                        for (int i = 0; i < otherCB.getItemCount(); ++i) {
                            String text = otherCB.getItemAt(i);
                            if (text != null) {
                                for (String key : keys)
                                    if (text.contains(key)) {
                                        otherCB.setSelectedIndex(i);
                                        // This return ends only the current box's lambda call, so
                                        // the stream moves on to the next box.
                                        return;
                                    }
                            }
                        }
                        otherCB.setSelectedIndex(0);
                    }
                });
            }
        };
    }
}
