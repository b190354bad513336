/*
 * Builds a Swing settings form from the items a subclass returns and collects confirmed inputs
 * into a list of setting packs. Each row has an enabling check box plus a combo box, a text field
 * or a file picker. The constructor fills the per-row maps through initPanels before adjust and
 * the first-option selection run, so settingsItems is called while this superclass is still being
 * constructed. On Confirm, inputsAllValid checks every ticked row, then loadInputsIntoSettings
 * turns the rows into a key-to-value map and picks the popups registered with
 * addExtraPopupSetting. popAndLoadSubSettings then merges each popup's pack into that map before
 * the result is listed. Which maps hold a key tells the row's kind.
 */
package zenranix.front.windows.popupSettings.basic.PopupSettings;

import zenranix.common.SettingsInputUtils;
import zenranix.commonUtilities.CollectionUtils;
import zenranix.commonUtilities.logger.LoggerUtil;
import zenranix.front.windows.ConstantSettings;
import zenranix.front.windows.popupSettings.basic.PopupJFrameSettingInfo;
import zenranix.front.windows.popupSettings.basic.entity.SettingPack;
import zenranix.front.windows.popupSettings.basic.entity.itemValue.ItemValue;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.AbstractSettingsItem;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.FileSettingsItem;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.InputSettingsItem;
import zenranix.front.windows.popupSettings.basic.entity.settingsItem.SelectiveSettingsItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The abstract class of jframe settings.
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractPopupJFrameSetting extends JFrame {

	private static final Logger log = LoggerFactory.getLogger(AbstractPopupJFrameSetting.class);

	protected JPanel contentPane;

	/**
	 * Holds every built row's item, whatever its kind; validation and loading walk these keys, so
	 * an item kind initPanels does not handle never takes part.
	 */
	protected Map<String, AbstractSettingsItem> settingComponentMap;

	/**
	 * Only selective rows have an entry here, so a key found here marks a selective row.
	 */
	protected Map<String, JComboBox<String>> comboBoxMap;
	protected Map<String, JCheckBox> checkBoxMap;
	/**
	 * Holds selective rows that accept input and plain input rows but never file rows, so a key
	 * missing from both this map and comboBoxMap is read as a file row.
	 */
	protected Map<String, JTextField> textFieldMap;

	/**
	 * For each selective key, the popups that may open; they are matched against the combo's shown
	 * text when the settings load.
	 */
	protected Map<String, Collection<PopupInfo>> extraPopSettingNeeded;

	/**
	 * Kept so each newly listed pack can be brought into view by moving the bar to its maximum.
	 */
	private JScrollBar scrollBar;
	/**
	 * Stays null when the frame is built without the list; the code that lists packs checks it
	 * first.
	 */
	private DefaultListModel<SettingPack> jListModel;

	public AbstractPopupJFrameSetting(final String title, final int width, final int height, final int column) {
		this(title, width, height, column, true);
	}

	public AbstractPopupJFrameSetting(final String title, final int width, final int height, final int column,
			final boolean jlist) {
		super(title);

		// The maps must exist before initJFrame, since building the rows fills them;
		// comboBoxesSelect1st runs last so it sees every combo box.
		initData();
		initJFrame(width, height, column, jlist);
		adjust();

		comboBoxesSelect1st();
	}

	/**
	 * Returns a new collection of the listed packs in list order; later list changes do not alter
	 * it, though the packs themselves are the same objects.
	 */
	public Collection<SettingPack> getSettings() {
		final Collection<SettingPack> settings = new ArrayList<>(jListModel.size());

		final Enumeration<SettingPack> enumeration = jListModel.elements();
		while (enumeration.hasMoreElements()) {
			settings.add(enumeration.nextElement());
		}

		return settings;
	}

	/**
	 * Called from the constructor through initPanels before any subclass field initializer has
	 * run, so implementations cannot rely on subclass fields.
	 */
	public abstract AbstractSettingsItem[] settingsItems();

	/**
	 * Invoked before showing the panel.
	 *
	 */
	protected void adjust() {
	}

	/**
	 * Validates the inputs, loads them into settings and pops any extra settings needed.
	 *
	 */
	protected void confirmAction() {

		if (!inputsAllValid()) {
			return;
		}

		// A fresh map on each confirmation, so the keys of an earlier confirmation never reach
		// this pack.
		final Map<String, Object> settings = new HashMap<>();
		final Collection<PopupInfo> popupInfos = loadInputsIntoSettings(settings);

		popAndLoadSubSettings(popupInfos, settings);
	}

	protected final void comboBoxesSelect1st() {
		for (final JComboBox<String> cb : comboBoxMap.values()) {
			// Selecting index 1 and then 0 forces a real selection change, so the item listener
			// sets the text field for the first option even when index 0 was already selected; a
			// combo with a single item gets no such change.
			if (cb.getItemCount() > 1) {
				cb.setSelectedIndex(1);
			}
			cb.setSelectedIndex(0);
		}
	}

	protected final void addExtraPopupSetting(final String settingKey, final Object activeValue,
			final Class<? extends SettingPackLoaded> popupClass) {
		// Values go into a HashSet, and PopupInfo's Lombok equals makes a repeated pair of value
		// and class register only once.
		Collection<PopupInfo> actives = extraPopSettingNeeded.get(settingKey);
		if (actives == null) {
			extraPopSettingNeeded.put(settingKey, actives = new HashSet<>());
		}

		actives.add(new PopupInfo(activeValue, popupClass));
	}

	/**
	 * Confirm whether the inputs are all valid.
	 *
	 * @return true if valid, or else, false.
	 *
	 */
	protected final boolean inputsAllValid() {
		for (final String key : settingComponentMap.keySet()) {

			if (!checkBoxMap.get(key).isSelected()) {
				// only check selected items.
				continue;
			}

			final JComboBox<String> option = comboBoxMap.get(key);
			final JTextField inputTextField = this.textFieldMap.get(key);

			// Row kind comes from the maps: a combo box means selective, otherwise a text field
			// means plain input, and neither means a file row.
			if (option != null) {

				final SelectiveSettingsItem<?> settingItem = (SelectiveSettingsItem<?>) settingComponentMap.get(key);

				for (final ItemValue<?> opt : settingItem.getValue()) {

					// Only the option whose shown name equals the selection is checked; a field
					// locked by the listener (input type NONE) needs no text.
					if (opt.getShowName().equals(option.getSelectedItem())) {
						if (inputTextField != null && inputTextField.isEditable()) {
							// Text that is blank after trimming fails, e.g. three spaces; the
							// first failing row in the map's iteration order is the one reported.
							if (inputTextField.getText().trim().length() == 0) {
								JOptionPane.showMessageDialog(this, "Illegal input of " + opt.getShowName() + "!",
										"Error", JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
						break;
					}
				}

			} else {

				if (inputTextField != null) {
					final InputSettingsItem settingItem = (InputSettingsItem) settingComponentMap.get(key);
					if (inputTextField != null && inputTextField.isEditable()) {
						if (inputTextField.getText().trim().length() == 0) {
							JOptionPane.showMessageDialog(this, "Illegal input of " + settingItem.getKey() + "!",
									"Error", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				} else {
					final FileSettingsItem settingItem = (FileSettingsItem) settingComponentMap.get(key);

					// A file row passes only when a file has been chosen and it exists on disk at
					// confirm time.
					if (settingItem == null || settingItem.getChosenFile() == null
							|| !settingItem.getChosenFile().exists()) {
						JOptionPane.showMessageDialog(
								this, "Illegal file of "
										+ (settingItem.getChosenFile() == null ? "null"
												: settingItem.getChosenFile().getName())
										+ "!",
								"Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}

		return true;
	}

	protected final Collection<PopupInfo> loadInputsIntoSettings(final Map<String, Object> settings) {
		final Collection<PopupInfo> popupInfos = new LinkedList<>();

		LoggerUtil.printLine(log, "=", 75);
		log.info("Settings :");
		LoggerUtil.printLine(log, "-", 75);

		for (final String key : settingComponentMap.keySet()) {

			// Unticked rows are left out, and remove also drops that key from a map the caller
			// passed in.
			if (!checkBoxMap.get(key).isSelected()) {
				settings.remove(key);
				continue;
			}

			final JComboBox<String> option = comboBoxMap.get(key);
			final JTextField inputTextField = this.textFieldMap.get(key);

			if (option != null) {

				final SelectiveSettingsItem<?> settingItem = (SelectiveSettingsItem<?>) settingComponentMap.get(key);

				for (final ItemValue<?> opt : settingItem.getValue()) {
					if (opt.getShowName().equals(option.getSelectedItem())) {
						if (inputTextField != null && inputTextField.isEditable()) {
							log.info(LoggerUtil.spaceFormat(1, "{} = {}, {}"), key, opt.getShowName(),
									inputTextField.getText());
							// Editable text gives a two-element array with the option's value
							// first, e.g. an option value of 5 with text "abc" stores {5, "abc"}.
							settings.put(key, new Object[] { opt.getValue(), inputTextField.getText() });
						} else {
							log.info(LoggerUtil.spaceFormat(1, "{} = {}"), key, opt.getShowName());
							settings.put(key, opt.getValue());
						}

						break;
					}
				}
			} else {
				if (inputTextField != null) {
					// Plain input fields are created editable and nothing here locks them, so
					// their raw text is stored.
					if (inputTextField != null && inputTextField.isEditable()) {
						log.info(LoggerUtil.spaceFormat(1, "{} = {}"), key, inputTextField.getText());
						settings.put(key, inputTextField.getText());
					}
				} else {
					final FileSettingsItem fileSettingsItem = (FileSettingsItem) settingComponentMap.get(key);
					log.info(LoggerUtil.spaceFormat(1, "{} = {}"), key, fileSettingsItem.getChosenFile().getName());
					// Stores the File object itself; when called after inputsAllValid, as
					// confirmAction does, the file is known to be non-null here.
					settings.put(key, fileSettingsItem.getChosenFile());
				}
			}

			// additional popping
			if (extraPopSettingNeeded.containsKey(key) && option != null) {

				if (option.getSelectedItem() == null) {
					continue;
				}

				for (final PopupInfo popInfo : extraPopSettingNeeded.get(key)) {
					// Compares the shown text, not the option's value, with activeValue; only the
					// first match in the set's iteration order is queued for each key.
					if (option.getSelectedItem().equals(popInfo.getActiveValue())) {
						popupInfos.add(popInfo);
						break;
					}
				}
			}
		}

		LoggerUtil.printLine(log, "=", 75);

		return popupInfos;
	}

	protected final SettingPack initProcedureSetting(final Map<String, Object> settings) {
		// Builds the pack that gets listed: its items come from CollectionUtils.copyHashMap
		// applied to settings, and transformSettingNumbers then runs on the pack's items.
		final SettingPack procedureSetting = new SettingPack();

		// set final procedure setting.
		procedureSetting.setSettingItems(CollectionUtils.copyHashMap(settings));
		SettingsInputUtils.transformSettingNumbers(procedureSetting.getSettingItems());

		return procedureSetting;
	}

	/**
	 * With popups, a worker thread waits for every popup to supply its settings, then the pack is
	 * listed on the event thread. Without popups, it is listed at once.
	 */
	protected final void popAndLoadSubSettings(final Collection<PopupInfo> popupInfos,
			final Map<String, Object> currentSettings) {
		if (!popupInfos.isEmpty()) {
			final Iterator<PopupInfo> iterator = popupInfos.iterator();
			// A one-thread pool with a SynchronousQueue: the single task goes straight to a new
			// worker, so the waits below run off the event thread that handles Confirm.
			final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
					new SynchronousQueue<>());

			try {
				threadPoolExecutor.execute(() -> {
					// wait() needs the frame's monitor and releases it while waiting, so a popup
					// given this frame can synchronize on it and notify once its pack is ready.
					synchronized (AbstractPopupJFrameSetting.this) {
						SettingPackLoaded settingsLoaded = null;
						while (iterator.hasNext()) {
							try {
								// newInstance needs an accessible no-argument constructor on the
								// popup class; inside the lambda, this is the enclosing frame,
								// which is passed to loadSettings as its data.
								settingsLoaded = iterator.next().getPopupClass().newInstance();
								settingsLoaded.loadSettings(this);

								// Blocks until another thread notifies on this frame, so popups
								// open one at a time in queue order.
								wait();
							} catch (InstantiationException | IllegalAccessException | InterruptedException e) {
								log.error("", e);
							}

							final SettingPack settings = settingsLoaded.getSetting();
							if (settings == null) {
								// no settings returned, abort.
								return;
							}
							// Popup items merge into the same map, and a popup key equal to an
							// existing key overwrites its value.
							currentSettings.putAll(settings.getSettingItems());
						}
					}

					if (jListModel != null) {
						// The list is changed on the event thread, as in the case without popups.
						EventQueue.invokeLater(() -> {
							jListModel.addElement(initProcedureSetting(currentSettings));
							scrollBar.setValue(scrollBar.getMaximum());
						});
					}
				});
			} finally {
				// shutdown lets the task already handed over finish and then ends the worker, so
				// each confirmation builds and discards its own pool.
				threadPoolExecutor.shutdown();
			}

		} else if (jListModel != null) {
			// Without popups the pack is listed on the caller's thread, which for the Confirm
			// button is the event thread.
			jListModel.addElement(initProcedureSetting(currentSettings));
			scrollBar.setValue(scrollBar.getMaximum());
		}
	}

	/**
	 * Lays out a row as two equal cells; with more than two components the first takes the left
	 * cell and the rest share the right one. For example, a check box, a combo and a text field
	 * give a left check box and a right panel of two columns.
	 */
	protected final JPanel newPanelAsRow(final Component... components) {
		final JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 2, 0, 0));

		if (components.length > 2) {
			panel.add(components[0]);

			final JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridLayout(0, components.length - 1, 0, 0));
			for (int i = 1; i < components.length; i++) {
				inputPanel.add(components[i]);
			}
			panel.add(inputPanel);
		} else {
			for (final Component com : components) {
				panel.add(com);
			}
		}

		return panel;
	}

	private void initJFrame(final int width, final int height, final int column, final boolean jlist) {

		// Hides rather than disposes on close, so the frame and its listed packs survive being
		// closed and shown again.
		setResizable(false);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(100, 100, width, height);

		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		setContentPane(contentPane);

		initPanels(column);

		// The list sits below the form; without it, jListModel and scrollBar stay null.
		if (jlist) {
			initSettingLists();
		}
	}

	private void initData() {
		this.settingComponentMap = new HashMap<>();
		this.checkBoxMap = new HashMap<>();
		this.comboBoxMap = new HashMap<>();
		this.textFieldMap = new HashMap<>();

		this.extraPopSettingNeeded = new HashMap<>();
	}

	private void initPanels(final int column) {

		final AbstractSettingsItem[] settingsItems = settingsItems();

		final JPanel wrapPanel = new JPanel();
		wrapPanel.setLayout(new BorderLayout());
		contentPane.add(wrapPanel, BorderLayout.CENTER);

		final JPanel jPanel = new JPanel();
		wrapPanel.add(jPanel, BorderLayout.CENTER);
		// Zero rows lets the grid grow as many rows as the items need across column columns.
		jPanel.setLayout(new GridLayout(0, column, 0, 0));

		for (final AbstractSettingsItem settingsItem : settingsItems) {
			if (settingsItem instanceof SelectiveSettingsItem<?>) {

				initSelectiveSettingsItem(jPanel, (SelectiveSettingsItem<?>) settingsItem);

			} else if (settingsItem instanceof InputSettingsItem) {

				initInputSettingsItem(jPanel, (InputSettingsItem) settingsItem);

			} else if (settingsItem instanceof FileSettingsItem) {

				initFileSettingsItem(jPanel, (FileSettingsItem) settingsItem);

			} else {
				// Unknown item kinds get no row and no map entries, so validation and loading skip
				// them.
				log.warn("{}[{}] is not set for not having implemented codes for the class.",
						settingsItem.getClass().getSimpleName(), settingsItem.getKey());
			}
		}

		final JPanel btnsPanel = new JPanel();
		wrapPanel.add(btnsPanel, BorderLayout.SOUTH);
		btnsPanel.add(initConfirmBtn());
		btnsPanel.add(initResetBtn());
	}

	private void initSelectiveSettingsItem(final JPanel jPanel,
			final SelectiveSettingsItem<?> settingsItem) {

		final JCheckBox jcheckBox;
		final JComboBox<String> comboBox;

		// A text field is added only if at least one option asks for input; after that, whether it
		// is editable follows the selected option.
		if (inputEnabled(settingsItem)) {

			final JTextField jtextField;
			jPanel.add(newPanelAsRow(jcheckBox = new JCheckBox(settingsItem.getKey()),
					comboBox = new JComboBox<>(), jtextField = new JTextField()));
			this.textFieldMap.put(settingsItem.getKey(), jtextField);

			comboBox.addItemListener(l -> {
				// The components are looked up in the maps when the event fires, so their entries
				// must be in place before items are added below.
				final JTextField tf = textFieldMap.get(settingsItem.getKey());

				if (l.getStateChange() == ItemEvent.SELECTED) {

					final JComboBox<String> cb = comboBoxMap.get(settingsItem.getKey());

					loop: for (final ItemValue<?> itemValue : settingsItem.getValue()) {

						if (cb.getSelectedItem().equals(itemValue.getShowName())) {

							// Any input type other than NONE unlocks the field, and each selection
							// clears the text.
							switch (itemValue.getInputType()) {

							case NONE:
								tf.setText("");
								tf.setEditable(false);
								break loop;

							default:
								tf.setText("");
								tf.setEditable(true);
								break loop;
							}

						}
					}
				} else {
					// A DESELECTED event clears and locks the field; the SELECTED event for the
					// new option then sets it again.
					tf.setText("");
					tf.setEditable(false);
				}
			});
		}

		else {
			jPanel.add(newPanelAsRow(jcheckBox = new JCheckBox(settingsItem.getKey()),
					comboBox = new JComboBox<>()));
		}

		// Rows start ticked; a required row's check box is disabled, so the row stays ticked and
		// is always validated and loaded.
		jcheckBox.setSelected(true);
		if (settingsItem.isRequired()) {
			jcheckBox.setEnabled(false);
		}

		this.settingComponentMap.put(settingsItem.getKey(), settingsItem);
		this.checkBoxMap.put(settingsItem.getKey(), jcheckBox);
		// The combo must be in comboBoxMap before the first addItem, because adding the first item
		// to an empty combo selects it and fires the listener, which reads this map.
		this.comboBoxMap.put(settingsItem.getKey(), comboBox);

		for (final ItemValue<?> itemValue : settingsItem.getValue()) {
			comboBox.addItem(itemValue.getShowName());
		}

	}

	private void initInputSettingsItem(final JPanel jPanel, final InputSettingsItem settingsItem) {
		final JCheckBox jcheckBox;
		final JTextField jtextField;

		jPanel.add(newPanelAsRow(jcheckBox = new JCheckBox(settingsItem.getKey()),
				jtextField = new JTextField()));

		// A null or blank default leaves the field empty, which fails validation while the row is
		// ticked.
		if (settingsItem.getDefaultValue() != null && settingsItem.getDefaultValue().trim().length() > 0) {
			jtextField.setText(settingsItem.getDefaultValue());
		}

		this.textFieldMap.put(settingsItem.getKey(), jtextField);

		jcheckBox.setSelected(true);
		if (settingsItem.isRequired()) {
			jcheckBox.setEnabled(false);
		}

		this.settingComponentMap.put(settingsItem.getKey(), settingsItem);
		this.checkBoxMap.put(settingsItem.getKey(), jcheckBox);
	}

	private void initFileSettingsItem(final JPanel jPanel, final FileSettingsItem settingsItem) {
		// The chooser opens in the working directory; the button's listener keeps this one
		// instance, so it reopens where it was last left.
		final JFileChooser fileChooser = new JFileChooser(".");
		if (settingsItem.getFileFilter() != null) {
			fileChooser.setFileFilter(settingsItem.getFileFilter());
		}

		final JTextField tf_file = new JTextField();
		tf_file.setFont(ConstantSettings.DEFAULT_FONT);
		// The field is read-only and kept out of textFieldMap, so validation and loading treat
		// this as a file row and read the file from the item.
		tf_file.setEditable(false);
		tf_file.setColumns(15);

		final JButton b_select = new JButton("import");
		b_select.setFont(ConstantSettings.DEFAULT_FONT);
		b_select.addActionListener(l -> {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				final File selectedFile = fileChooser.getSelectedFile();

				// The chosen file is stored on the settings item itself, which is where
				// inputsAllValid and loadInputsIntoSettings read it.
				settingsItem.setChosenFile(selectedFile);
				tf_file.setText(selectedFile.getAbsolutePath());
				JOptionPane.showMessageDialog(this, "OK !", "File selected", JOptionPane.INFORMATION_MESSAGE);
			}
		});

		final JCheckBox jcheckBox;
		jPanel.add(newPanelAsRow(jcheckBox = new JCheckBox(settingsItem.getKey()), tf_file, b_select));

		jcheckBox.setSelected(true);
		if (settingsItem.isRequired()) {
			jcheckBox.setEnabled(false);
		}
		this.settingComponentMap.put(settingsItem.getKey(), settingsItem);
		this.checkBoxMap.put(settingsItem.getKey(), jcheckBox);
	}

	private JButton initConfirmBtn() {
		final JButton confirmBtn = new JButton("Confirm");
		confirmBtn.addActionListener(l -> confirmAction());
		return confirmBtn;
	}

	private JButton initResetBtn() {
		final JButton resetBtn = new JButton("Reset");
		// Reset only puts each combo back on its first option; ticks, typed text and chosen files
		// stay as they are.
		resetBtn.addActionListener(l -> {
			for (final JComboBox<String> comboBox : comboBoxMap.values()) {
				comboBox.setSelectedIndex(0);
			}
		});
		return resetBtn;
	}

	private void initSettingLists() {
		final JPanel jPanel = new JPanel();
		contentPane.add(jPanel, BorderLayout.SOUTH);
		jPanel.setLayout(new BorderLayout());

		final JScrollPane scrollPane = new JScrollPane();
		jPanel.add(scrollPane, BorderLayout.CENTER);

		final JList<SettingPack> jList = new JList<>();
		scrollPane.setViewportView(jList);

		final JPanel deleteBtnPanel = new JPanel();
		jPanel.add(deleteBtnPanel, BorderLayout.SOUTH);

		JButton deleteBtn;
		deleteBtnPanel.add(deleteBtn = new JButton("Delete"));

		scrollPane.setSize(100, 100);

		jList.setModel(jListModel = new DefaultListModel<>());
		jList.setVisibleRowCount(5);
		jList.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(final MouseEvent e) {
				// A double click on a listed pack opens a PopupJFrameSettingInfo for it, created
				// later on the event queue.
				if (e.getClickCount() == 2 && jList.getSelectedValue() != null) {
					EventQueue.invokeLater(() -> new PopupJFrameSettingInfo(jList.getSelectedValue()).setVisible(true));
				}
			}

			@Override
			public void mousePressed(final MouseEvent e) {
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
			}

			@Override
			public void mouseEntered(final MouseEvent e) {
			}

			@Override
			public void mouseExited(final MouseEvent e) {
			}
		});
		// Removes the first list element equal to the selection; nothing happens when no pack is
		// selected.
		deleteBtn.addActionListener(l -> {
			final SettingPack selectedSetting = jList.getSelectedValue();
			if (selectedSetting != null) {
				jListModel.removeElement(selectedSetting);
			}
		});
		// Kept for popAndLoadSubSettings, which scrolls to the bottom after each new pack.
		scrollBar = scrollPane.getVerticalScrollBar();
	}

	/**
	 * Stops at the first option whose input type is not NONE; an item with no options yields
	 * false.
	 */
	private boolean inputEnabled(final SelectiveSettingsItem<?> settingsItem) {
		boolean inputEnabled = false;

		for (final ItemValue<?> itemValue : settingsItem.getValue()) {

			switch (itemValue.getInputType()) {

			case NONE:
				break;

			default:
				inputEnabled = true;
				break;
			}

			if (inputEnabled) {
				break;
			}
		}

		return inputEnabled;
	}
}
