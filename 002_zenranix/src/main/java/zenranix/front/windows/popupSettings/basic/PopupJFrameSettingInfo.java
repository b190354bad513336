/*
 * Shows a read-only window listing setting names and values from a SettingPack, one GridBag row
 * per key. The constructor builds the frame and content pane first, then adds a label and a red
 * text field for each setting in key order, then packs the window to fit those rows.
 */
package zenranix.front.windows.popupSettings.basic;

import zenranix.front.windows.ConstantSettings;
import zenranix.front.windows.popupSettings.basic.entity.SettingPack;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 用于显示当前的设定信息的独立显示窗口
 */
public class PopupJFrameSettingInfo extends JFrame {

    private JPanel contentPane;

    public PopupJFrameSettingInfo(SettingPack settingInfo) {
        super("Settings Info");
        initJFrame(settingInfo);
        loadData(settingInfo);
        pack();
    }

    private void initJFrame(SettingPack settingInfo) {
        // 框架初始化
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setLocation(100, 100);
        contentPane = new JPanel();
        setContentPane(contentPane);
        contentPane.setLayout(new GridBagLayout());
    }

    /**
     * 加载设定信息数据
     */
    private void loadData(SettingPack settingInfo) {
        int y = 0;
        GridBagConstraints gbc;
        JLabel jLabel;
        String[] keys = settingInfo.getSettingItems().keySet().toArray(new String[settingInfo.getSettingItems().size()]);
        // Sorting makes the row order alphabetical instead of following the map's iteration order.
        Arrays.sort(keys);
        for (final String key : keys) {
            Object value = settingInfo.getSettingItems().get(key);
            // Rows start at y = 1; GridBagLayout leaves no gap for the unused row 0.
            ++y;
            // 添加label
            gbc = new GridBagConstraints();
            // 添加间距
            gbc.insets = new Insets(0, 0, 3, 3);
            gbc.gridx = 0;
            gbc.gridy = y;
            gbc.anchor = GridBagConstraints.WEST;
            contentPane.add(jLabel = new JLabel(key), gbc);
            jLabel.setFont(new Font("微软雅黑", Font.PLAIN, 15));
            // 添加文本框
            gbc = new GridBagConstraints();
            gbc.insets = new Insets(0, 0, 3, 3);
            gbc.gridx = 1;
            gbc.gridy = y;
            // Class values show their simple name; an Object[] of two or more elements shows as
            // "second: first", so {5, "k"} gives "k: 5".
            if (value instanceof Class)
                contentPane.add(jTextField(((Class)value).getSimpleName()), gbc);
            else if (value instanceof Object[]) {
                Object[] objArray = ((Object[])value);
                contentPane.add(jTextField(objArray[1].toString() + ": " + objArray[0].toString()), gbc);
            } else
                contentPane.add(jTextField(value.toString()), gbc);
        }
    }

    /**
     * 获得规格化的只读文本框
     */
    private JTextField jTextField(String content) {
        JTextField jTextField = new JTextField(content);
        jTextField.setEditable(false);
        jTextField.setColumns(20);
        jTextField.setFont(ConstantSettings.DEFAULT_FONT);
        // Setting the caret to 0 keeps the start of text longer than 20 columns in view.
        jTextField.setCaretPosition(0);
        jTextField.setForeground(Color.RED);
        return jTextField;
    }

}
