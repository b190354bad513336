/*
 * A Swing panel that discretizes the numeric attribute columns of one or more comma-separated
 * dataset files, using entropy-based MDLP and/or multi-run k-means++. The Execute button sets
 * startTime and calls exec, which runs the whole job on a background thread. For each file it
 * reads the data, may drop rows that hold the missing-value token, then runs each ticked method.
 * Each method fits every column except the last (the decision label) in its own fixed pool, writes
 * a prefixed CSV next to the input and appends to a report. Progress is counted in file bytes
 * through the shared fields execProgress and sumProgress, and a 30-second timer refreshes the
 * elapsed time while startTime is set.
 */
package zenranix.front.windows.pane;

import zenranix.common.DataUtils;
import zenranix.common.ReportUtils;
import zenranix.commonUtilities.DateUtil;
import zenranix.commonUtilities.ExcelUtil;
import zenranix.discrete.repository.Discrete4EntropyBasedMDLP;
import zenranix.discrete.repository.kmeansCluster.Discrete4ApacheMath3MultiKMeansPlusPlus;
import zenranix.front.web.entity.common.DataLabelReflectionResult;
import zenranix.front.windows.ConstantSettings;
import zenranix.front.windows.popupSettings.basic.entity.SettingPack;
import zenranix.front.windows.popupSettings.cluster.PopupJFrame4ApacheMath3MultiKMeansPlusPlus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.math3.exception.NumberIsTooSmallException;
import org.apache.commons.math3.util.FastMath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * Discrete preprocess
 * </pre>
 */
@SuppressWarnings("serial")
public class DiscreteMainPanel extends JPanel {
	private static final Logger log = LoggerFactory.getLogger(DiscreteMainPanel.class);

	/**
	 * Set by the Select button. Execute does nothing while this is null or empty, and a new
	 * selection replaces it as a whole.
	 */
	private File[] files;
	private JFileChooser fileChooser;
	/**
	 * Filled only through monitorPrintln, which clears it once it grows past
	 * ConstantSettings.MONITOR_MAX_LENGTH.
	 */
	private JTextArea jta_monitor;
	/**
	 * Shows getPercentage across all files and method runs, while singleProgressBar shows the
	 * share of columns finished in the current run.
	 */
	private JProgressBar totalProgressBar;
	private JProgressBar singleProgressBar;

	private JButton jbtn_execute;
	private JTextField jtf_threadNumber;

	/**
	 * Set when Execute is pressed and cleared after a run finishes normally; the timer and the
	 * time-left estimate both measure from it.
	 */
	private Date startTime;
	private JTextField jtf_execStartTime;
	private JTextField jtf_execLastPeriod;
	private JTextField jtf_predictTime;
	private JTextField jtf_execFile;
	private JTextField jtf_execColumn;
	private JTextField jtf_inCharset;
	private JTextField jtf_outCharset;

	private JCheckBox jcb_removeMissingVRows;
	private JTextField jtf_missingValue;

	/**
	 * A new single-thread executor is made on each exec call, so the long job runs off the Swing
	 * event thread.
	 */
	private ExecutorService executorService;
	private Timer executionInfoTimer;
	/**
	 * Units of work done so far, in bytes: each method run over a file adds that file's length,
	 * spread evenly over its attribute columns.
	 */
	private double execProgress;
	/**
	 * Total units for the whole run, set by calculateSumProgress before any file is read.
	 */
	private long sumProgress;

	// by entropyMDLP
	private JCheckBox jcb_entropyMDLP;
	// MK++
	private JCheckBox jcb_math3MultiKMeansPP;
	/**
	 * Popup that supplies the k-means SettingPacks, each read for the keys "k" and "Trial".
	 */
	private PopupJFrame4ApacheMath3MultiKMeansPlusPlus settings_math3MultiKMeansPP;

	/**
	 * Built anew in each exec run, handed to every Discrete4EntropyBasedMDLP instance, and shut
	 * down in exec's finally block.
	 */
	private ThreadPoolExecutor threadPoolExecutor;

	public DiscreteMainPanel() {
		init();
	}

	/**
	 * Places file selection in the north, the algorithm checkboxes in the centre, and the monitor,
	 * briefing and buttons in the south. It then creates the timer that exec starts later.
	 */
	private void init() {
		super.setLayout(new BorderLayout(0, 0));

		// file chooser
		iniFileChooser();
		super.add(initFileImportPanel(), BorderLayout.NORTH);

		// discrete methods
		super.add(initExecutePanel(), BorderLayout.CENTER);

		// exection
		super.add(initSouthPanel(), BorderLayout.SOUTH);

		// timer
		setExecutionInfoTimer();
	}

	/**
	 * Prefixes a "【MM-dd HH:mm】" timestamp and ends the line with CRLF. Once the text already
	 * exceeds MONITOR_MAX_LENGTH, the whole area is replaced by this one line rather than trimmed.
	 */
	private void monitorPrintln(String line) {
		line = "【" + DateUtil.Strings.toString("MM-dd HH:mm", new Date()) + "】" + line;
		if (jta_monitor.getDocument().getLength() > ConstantSettings.MONITOR_MAX_LENGTH) {
			jta_monitor.setText(line + "\r\n");
		} else {
			jta_monitor.append(line + "\r\n");
		}
		// Moving the caret to the end keeps the scroll pane showing the newest line.
		jta_monitor.setCaretPosition(jta_monitor.getDocument().getLength());
	}

	private JPanel initFileImportPanel() {
		// The panel keeps JPanel's default FlowLayout, so its children appear in the order they
		// are added.
		JPanel panel = new JPanel();
		panel.add(new JLabel("Dataset File: "), BorderLayout.WEST);

		JTextField jtf_filePath = new JTextField();
		jtf_filePath.setColumns(35);
		jtf_filePath.setEditable(false);
		panel.add(jtf_filePath, BorderLayout.CENTER);

		JButton jbtn_import = new JButton("Select");
		// Only an approved dialog changes the selection. The field is rebuilt with "; " before
		// each name, so a.csv and b.txt show "; a.csv; b.txt".
		jbtn_import.addActionListener(l -> {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				files = fileChooser.getSelectedFiles();
				jtf_filePath.setText("");
				for (File f : files) {
					jtf_filePath.setText(jtf_filePath.getText() + "; " + f.getName());
				}
			}
		});
		panel.add(jbtn_import, BorderLayout.EAST);

		JPanel p_charset = new JPanel();
		p_charset.add(new JLabel(ConstantSettings.JTF_IN_CHARSET));
		// Charset passed to DataUtils.readDatasetByLines for every file; exec locks the field
		// while a run is active.
		jtf_inCharset = new JTextField("UTF-8");
		p_charset.add(jtf_inCharset);
		jtf_inCharset.setColumns(6);
		panel.add(p_charset, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * The chooser opens in the working directory and allows several files at once.
	 */
	private void iniFileChooser() {
		this.fileChooser = new JFileChooser(".");
		this.fileChooser.setMultiSelectionEnabled(true);
		this.fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories pass so the user can browse. Files pass on a plain suffix match
				// without a dot, so both "x.data" and "mydata" are accepted.
				return f.isDirectory() || f.getName().endsWith("txt") || f.getName().endsWith("csv")
						|| f.getName().endsWith("data");
			}

			@Override
			public String getDescription() {
				return ".txt .csv";
			}
		});
	}

	/**
	 * The call order decides the left-to-right order of the two checkboxes in the single
	 * GridLayout row, and count gives each one its index.
	 */
	private JPanel initExecutePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 0, 0, 0));

		int count = 0;
		initEntropyBasedMDLP(panel, count++, 0);
		initMath3MultiKMeansPP(panel, count++, 0);

		return panel;
	}

	/**
	 * Stacks the monitor with its progress bars, the execution briefing, and the button row from
	 * top to bottom.
	 */
	private JPanel initSouthPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));

		panel.add(initMonitorNProgressBarPanel(), BorderLayout.NORTH);
		panel.add(initExecutionInfoPanel(), BorderLayout.CENTER);
		panel.add(initExecutionButtonPanel(), BorderLayout.SOUTH);
		return panel;
	}

	private JPanel initMonitorNProgressBarPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		panel.add(initMonitor(), BorderLayout.CENTER);

		JPanel progessPanel = new JPanel();
		progessPanel.setLayout(new BorderLayout());
		{
			totalProgressBar = new JProgressBar();
			totalProgressBar.setStringPainted(true);
			progessPanel.add(totalProgressBar, BorderLayout.NORTH);
		}
		{
			singleProgressBar = new JProgressBar();
			singleProgressBar.setStringPainted(true);
			progessPanel.add(singleProgressBar, BorderLayout.CENTER);
		}
		panel.add(progessPanel, BorderLayout.SOUTH);
		return panel;
	}

	private JScrollPane initMonitor() {
		JScrollPane scroll = new JScrollPane();
		jta_monitor = new JTextArea();
		jta_monitor.setFont(new Font("微软雅黑", Font.PLAIN, 16));
		jta_monitor.setEditable(false);
		jta_monitor.setWrapStyleWord(true);
		jta_monitor.setColumns(8);
		jta_monitor.setRows(4);
		scroll.setViewportView(jta_monitor);
		return scroll;
	}

	/**
	 * Builds a 5×2 grid of label and read-only field pairs. The timer, initExecutionInfo and the
	 * per-column loops write to these fields.
	 */
	private JPanel initExecutionInfoPanel() {
		int rows = 5;
		int cols = 2;

		JLabel jlabel;
		JPanel jPanel = new JPanel();
		JPanel borderPanel = new JPanel();
		{
			borderPanel.setBorder(new TitledBorder(null, "Execution Briefing", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			borderPanel.setLayout(new BorderLayout(0, 0));
			jPanel.setLayout(new GridLayout(rows, cols));
			borderPanel.add(jPanel);
		}

		jPanel.add(jlabel = new JLabel("Execution starts"));
		jlabel.setFont(ConstantSettings.DEFAULT_FONT);
		jlabel.setHorizontalAlignment(SwingConstants.CENTER);
		jtf_execStartTime = new JTextField("");
		jPanel.add(jtf_execStartTime);
		jtf_execStartTime.setEditable(false);
		jtf_execStartTime.setFont(ConstantSettings.DEFAULT_FONT);
		jtf_execStartTime.setForeground(Color.RED);

		jPanel.add(jlabel = new JLabel(ConstantSettings.LABEL_EXECUTION_INFO_LASTS));
		jlabel.setFont(ConstantSettings.DEFAULT_FONT);
		jlabel.setHorizontalAlignment(SwingConstants.CENTER);
		// This placeholder stays until the first timer tick, 30 seconds after the run starts.
		jtf_execLastPeriod = new JTextField("(Update in 30s)");
		jPanel.add(jtf_execLastPeriod);
		jtf_execLastPeriod.setEditable(false);
		jtf_execLastPeriod.setFont(ConstantSettings.DEFAULT_FONT);
		jtf_execLastPeriod.setForeground(Color.RED);

		jPanel.add(jlabel = new JLabel("Time left estimate"));
		jlabel.setFont(ConstantSettings.DEFAULT_FONT);
		jlabel.setHorizontalAlignment(SwingConstants.CENTER);
		jtf_predictTime = new JTextField("");
		jPanel.add(jtf_predictTime);
		jtf_predictTime.setEditable(false);
		jtf_predictTime.setFont(ConstantSettings.DEFAULT_FONT);
		jtf_predictTime.setForeground(Color.RED);

		jPanel.add(jlabel = new JLabel("Current File"));
		jlabel.setFont(ConstantSettings.DEFAULT_FONT);
		jlabel.setHorizontalAlignment(SwingConstants.CENTER);
		jtf_execFile = new JTextField("");
		jPanel.add(jtf_execFile);
		jtf_execFile.setEditable(false);
		jtf_execFile.setFont(ConstantSettings.DEFAULT_FONT);
		jtf_execFile.setForeground(Color.RED);

		jPanel.add(jlabel = new JLabel("Current Column"));
		jlabel.setFont(ConstantSettings.DEFAULT_FONT);
		jlabel.setHorizontalAlignment(SwingConstants.CENTER);
		jtf_execColumn = new JTextField("");
		jPanel.add(jtf_execColumn);
		jtf_execColumn.setEditable(false);
		jtf_execColumn.setFont(ConstantSettings.DEFAULT_FONT);
		jtf_execColumn.setForeground(Color.RED);
		return borderPanel;
	}

	private JPanel initExecutionButtonPanel() {
		JPanel panel = new JPanel();
		jbtn_execute = new JButton(ConstantSettings.BTN_EXECUTE);
		// Clicks before any file is chosen are ignored. Otherwise the button disables itself, and
		// the worker re-enables it only after a run finishes normally, so two runs cannot overlap.
		jbtn_execute.addActionListener(l -> {
			if (files != null && files.length > 0) {
				initExecutionInfo();
				jbtn_execute.setEnabled(false);
				exec();
			}
		});
		panel.add(jbtn_execute);

		{
			// These feed filterRowsWithMissingValues: filtering is on by default, with "?" as the
			// token.
			jcb_removeMissingVRows = new JCheckBox(ConstantSettings.JCB_DELETE_MISSING_VALUE_ROWS);
			jcb_removeMissingVRows.setSelected(true);
			panel.add(jcb_removeMissingVRows);
			jtf_missingValue = new JTextField("?");
			jtf_missingValue.setColumns(3);
			panel.add(jtf_missingValue);
		}
		panel.add(new JLabel(ConstantSettings.JTF_OUT_CHARSET));
		// Charset used by outputDiscretedData for every CSV written.
		jtf_outCharset = new JTextField("UTF-8");
		panel.add(jtf_outCharset);
		jtf_outCharset.setColumns(2);

		panel.add(new JLabel(ConstantSettings.JTF_THEAD_NUM));
		// Defaults to the processor count. Only execEntropyMDLP reads this field; the k-means pool
		// always uses the processor count.
		jtf_threadNumber = new JTextField(Runtime.getRuntime().availableProcessors() + "");
		panel.add(jtf_threadNumber);
		jtf_threadNumber.setColumns(2);

		return panel;
	}

	/**
	 * Shows the given frame each time one of the boxes becomes ticked. Unticking a box does not
	 * hide the frame.
	 */
	private void onSelectShowJFrameButton(JFrame frame, JCheckBox... jCheckBoxs) {
		Arrays.stream(jCheckBoxs).forEach(jCheckBox -> {
			jCheckBox.addActionListener(l -> {
				if (jCheckBox.isSelected()) {
					frame.setVisible(true);
				}
			});
		});
	}

	private void setExecutionInfoTimer() {
		// Fires every 30,000 ms and writes the time elapsed since startTime. It writes nothing
		// while startTime is null, which is the state between runs.
		this.executionInfoTimer = new Timer(30 * 1000, e -> {
			if (startTime != null) {
				jtf_execLastPeriod
						.setText(DateUtil.Translations.readableUnit(System.currentTimeMillis() - startTime.getTime(), 4));
			}
		});
	}

	/**
	 * Called from the Execute button just before exec, so startTime is set before the worker
	 * computes any progress or time estimate.
	 */
	private void initExecutionInfo() {
		startTime = new Date();
		jtf_execStartTime.setText(DateUtil.Strings.toString("MM-dd HH:mm:ss", startTime));
	}

	/**
	 * Truncated integer percent. For example, execProgress 1,500,000 of sumProgress 4,000,000
	 * gives 37. It returns 0 before files are chosen or when no method is ticked, because
	 * sumProgress is then 0.
	 */
	private int getPercentage() {
		if (files == null || files.length == 0 || sumProgress == 0) {
			return 0;
		}
		return (int) (execProgress / sumProgress * 100);
	}

	/**
	 * Counts passes over the data: MDLP counts as one pass, and k-means counts one pass per
	 * setting pack. With both ticked, three packs and files totalling 2,097,152 bytes, sumProgress
	 * is 4 × 2,097,152 = 8,388,608.
	 */
	private void calculateSumProgress(long totalFileSize) {
		int times = 0;
		if (execEntropyBasedMDLP()) {
			++times;
		}
		if (execMath3MultiKMeansPP()) {
			times += getMath3MultiKMeansPPSettingPack().size();
		}
		this.sumProgress = times * totalFileSize;
	}

	/**
	 * Estimates remaining time as elapsed × (1 − p) / p, clamped at zero. For example, p = 0.25
	 * after 60,000 ms gives 180,000 ms, shown as the current time plus that span. At exactly 1.0
	 * the field is cleared.
	 */
	private synchronized void updatePredictTime(double percent, long pastTime) {
		if (percent != 1.0) {
			long predictMS = (long) Math.max((pastTime - (pastTime * percent)) / percent, 0);
			jtf_predictTime.setText(DateUtil.Strings.toString("yyyy-MM-dd HH:mm:ss", new Date()) + " + "
					+ DateUtil.Translations.readableUnit(predictMS, 2));
		} else {
			jtf_predictTime.setText("");
		}
	}

	// entropyMDLP
	private void initEntropyBasedMDLP(JPanel panel, int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();

		this.jcb_entropyMDLP = new JCheckBox(ConstantSettings.ALG_ENTROPY_BASED_MDLP);
		jcb_entropyMDLP.setHorizontalAlignment(SwingConstants.CENTER);
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = x;
		gbc.gridy = y;
		panel.add(jcb_entropyMDLP, gbc);
	}

	/**
	 * check if execute entrop MDLP
	 */
	public boolean execEntropyBasedMDLP() {
		// Read by calculateSumProgress and again for each file inside the worker.
		return this.jcb_entropyMDLP.isSelected();
	}

	// MK++
	private void initMath3MultiKMeansPP(JPanel panel, int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();

		this.jcb_math3MultiKMeansPP = new JCheckBox(ConstantSettings.ALG_APACHE_MILTIKMEANS_PLUS_PLUS);
		jcb_math3MultiKMeansPP.setHorizontalAlignment(SwingConstants.CENTER);
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = x;
		gbc.gridy = y;
		panel.add(jcb_math3MultiKMeansPP, gbc);
		// settings
		settings_math3MultiKMeansPP = new PopupJFrame4ApacheMath3MultiKMeansPlusPlus();
		onSelectShowJFrameButton(settings_math3MultiKMeansPP, jcb_math3MultiKMeansPP);
	}

	/**
	 * check if execute MK++
	 */
	public boolean execMath3MultiKMeansPP() {
		return this.jcb_math3MultiKMeansPP.isSelected();
	}

	/**
	 * parameters of
	 * {@linkplain org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer
	 * KMeansPlusPlusClusterer} clustering
	 */
	public Collection<SettingPack> getMath3MultiKMeansPPSettingPack() {
		// The iteration order of these packs decides the order in which k-means passes and their
		// output files are produced.
		return this.settings_math3MultiKMeansPP.getSettings();
	}

	/**
	 * 执行discrete
	 */
	private synchronized void exec() {
		// The timer survives across runs and is only restarted here; the worker stops it at the
		// end.
		if (!executionInfoTimer.isRunning()) {
			this.executionInfoTimer.start();
		}
		// A fresh executor is made per call. Calling shutdown right after execute lets the one
		// submitted job finish, after which the thread ends.
		this.executorService = Executors.newSingleThreadExecutor();
		this.executorService.execute(() -> {
			// These fields are locked so their values stay fixed while the run reads them; the
			// finally block unlocks them.
			jtf_inCharset.setEditable(false);
			jtf_outCharset.setEditable(false);
			jtf_threadNumber.setEditable(false);
			Object[][] data;
			// Total bytes of the selected files. This is combined with calculateSumProgress before
			// execProgress is reset, so each run starts at 0 %.
			long sumFileLength = Arrays.stream(files).map(f -> f.length()).reduce((l1, l2) -> l1 + l2).orElse(0L);
			calculateSumProgress(sumFileLength);
			execProgress = 0;

			int cpu = Runtime.getRuntime().availableProcessors();
			// Sized to ceil(2/3 of the processors), for example 6 threads with 8 CPUs, with an
			// unbounded queue. It is passed to the MDLP discretizers.
			this.threadPoolExecutor = new ThreadPoolExecutor((int) Math.ceil(cpu / 3d * 2),
					(int) Math.ceil(cpu / 3d * 2), 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
			try {
				for (File file : files) {
					jtf_execFile.setText(file.getName());
					monitorPrintln(String.format("Read File(size: %.4f MB): %s", file.length() / 1024.0 / 1024, file.getName()));
					data = null;
					long t_read = System.nanoTime();
					try {
						// read data from file
						data = DataUtils.readDatasetByLines(file, ",", -1, jtf_inCharset.getText());
						DataUtils.check2DDataStructure(data);
					} catch (Exception e) {
						log.error("", e);
						monitorPrintln("\tRead with error: " + e.getLocalizedMessage());
						continue;
					}
					t_read = System.nanoTime() - t_read;
					monitorPrintln(String.format("\tRead in %.3f ms (%.6f s).", DateUtil.Translations.nanoTimeToMillis(t_read),
							DateUtil.Translations.nanoTimeToMillis(t_read) / 1000));

					// Filtering runs before the empty check, so a file whose rows all contain the
					// token is skipped with a message.
					data = filterRowsWithMissingValues(data);
					if (data.length == 0) {
						monitorPrintln("\tNo row left without missing value.");
						continue;
					}

					// GC
					System.gc();

					// execute
					if (execEntropyBasedMDLP()) {
						execEntropyMDLP(file, data);
					}
					if (execMath3MultiKMeansPP()) {
						execMath3MultiKMeansPP(file, data);
					}

				}
			} finally {
				// The finally block shuts down the shared pool and unlocks the fields even if an
				// exception leaves the file loop.
				if (!this.threadPoolExecutor.isShutdown()) {
					this.threadPoolExecutor.shutdown();
				}
				jtf_inCharset.setEditable(true);
				jtf_outCharset.setEditable(true);
				jtf_threadNumber.setEditable(true);
			}

			// Reached only after normal completion. The message dialog blocks this worker thread
			// until it is dismissed; only then are startTime cleared and the button re-enabled.
			executionInfoTimer.stop();
			JOptionPane.showMessageDialog(null, "Discrete finished!");
			this.startTime = null;
			this.jtf_execFile.setText("");
			this.totalProgressBar.setValue(getPercentage());
			jbtn_execute.setEnabled(true);
			monitorPrintln("Finished at " + DateUtil.Strings.toString("yyyy-MM-dd HH:mm:ss", new Date()));
			monitorPrintln("");
		});
		this.executorService.shutdown();
	}

	/**
	 * 删除含缺失值的行
	 * 
	 * @param data
	 * @return
	 */
	private Object[][] filterRowsWithMissingValues(Object[][] data) {
		// Runs only when the box is ticked and the token is not blank. A row is dropped if any
		// cell's trimmed toString equals the trimmed token, so with "?" the row [1.2, " ? ", A] is
		// removed.
		if (this.jcb_removeMissingVRows.isSelected() && this.jtf_missingValue.getText().trim().length() > 0) {
			String missingValue = this.jtf_missingValue.getText().trim();
			Collection<Object[]> collector = Arrays.stream(data)
					.filter(row -> !Arrays.stream(row).anyMatch(v -> missingValue.equals((v.toString().trim()))))
					.collect(Collectors.toList());
			if (collector.size() != data.length) {
				log.info("Deleted rows with missing value, |row|: from {} -> {}!", data.length,
						collector.size());
				// A new array is built only when rows were actually removed; otherwise the same
				// array is returned.
				return collector.toArray(new Object[collector.size()][]);
			}
		}
		return data;
	}

	/**
	 * execute entropy MDLP
	 * 
	 * @param file
	 * @param data
	 */
	private void execEntropyMDLP(File file, Object[][] data) {
		monitorPrintln("\tExecute Entropy based MDLP discrete ... ");
		// The caller has already skipped files with no rows, so data[0] exists. The last column is
		// treated as the decision label and is never discretized.
		final int columnNum = data[0].length; // column number, including the decision column
		log.info("Execute Entropy based MDLP , {} attribute value column(s) in total!", (columnNum - 1));
		// execution progress
		double lastProgress = execProgress;
		// Uses the last column directly when every cell in it is an Integer; otherwise
		// labelReflection numbers the distinct labels from 1.
		final int[] decisionIntData = allIntegerLabel(data) ? Arrays.stream(data).mapToInt(d -> (int) d[d.length - 1])
				.toArray() : labelReflection(data).getReflectedLabel();
		final AtomicInteger finishedCount = new AtomicInteger();

		// 初始化discretedData, 列1～列n-1逐步填充;
		log.info("Initiate discreted data ....");
		// Shallow per-row copies, so transform writes into discretedData and leaves data unchanged
		// for the k-means pass that follows.
		Object[][] discretedData = new Object[data.length][];
		for (int i = 0; i < discretedData.length; i++) {
			discretedData[i] = Arrays.copyOf(data[i], data[i].length);
		}
		// 多线程discrete
		int threadNum;
		// A non-numeric entry falls back to the processor count, and FastMath.max raises zero or
		// negative values to 1.
		try {
			threadNum = Integer.parseInt(this.jtf_threadNumber.getText());
		} catch (Exception e) {
			threadNum = Runtime.getRuntime().availableProcessors();
		}
		threadNum = FastMath.max(threadNum, 1);
		log.info("Multi-threads(x{}) to discrete columns ...", threadNum);
		ExecutorService executorService4Columns = Executors.newFixedThreadPool(threadNum);
		// Sized for all columns, but only the first columnNum − 1 slots are filled, one per
		// attribute column.
		Future<Discrete4EntropyBasedMDLP>[] futures = new Future[columnNum];
		for (int c = 0; c < columnNum - 1; c++) {
			// The loop index c is not effectively final, so setCol copies it into the Callable's
			// own field before submission.
			futures[c] = executorService4Columns.submit(new Callable<Discrete4EntropyBasedMDLP>() {
				private int c;

				public Callable<Discrete4EntropyBasedMDLP> setCol(int col) {
					this.c = col;
					return this;
				}

				@Override
				public Discrete4EntropyBasedMDLP call() {
					// collect numeric data, focused on the column c, usually not all data are
					// numeric data in a single column
					Collection<Integer> numericDataIndexes = new LinkedList<>();
					for (int r = 0; r < data.length; r++) {
						if (data[r][c] instanceof Number) {
							numericDataIndexes.add(r);
						}
					}
					if (numericDataIndexes.isEmpty()) {
						log.info("\tColumn {} contains non-numeric data only.", c + 1);
						// A column with no numeric cells yields null. The collector then skips
						// transform and leaves that column's cutPoints entry null.
						return null;
					}
					if (numericDataIndexes.size() != data.length) {
						log.info("\tColumn {} contains {}/{} numeric data.", c + 1, numericDataIndexes.size(), data.length);
					}
					Number[] X = new Number[numericDataIndexes.size()];
					int[] y = new int[numericDataIndexes.size()];
					// collect data
					Iterator<Integer> numericDataIndexesIterator = numericDataIndexes.iterator();
					int index;
					for (int i = 0; i < numericDataIndexes.size(); i++) {
						index = numericDataIndexesIterator.next();
						X[i] = (Number) data[index][c];
						y[i] = decisionIntData[index];
					}
					numericDataIndexes.clear();
					numericDataIndexes = null;
					numericDataIndexesIterator = null;

					System.gc();
					// Every column's discretizer shares the per-run threadPoolExecutor made in
					// exec.
					Discrete4EntropyBasedMDLP discrete = new Discrete4EntropyBasedMDLP(threadPoolExecutor);
					discrete.fit(X, y);
					return discrete;
				}
			}.setCol(c));
		}
		// The submitted columns still run; the pool's threads end after them.
		executorService4Columns.shutdown();
		long lastUpdateTimeStamp = System.nanoTime();
		// 5 × 10^9 ns equals 5 seconds. Between those gaps, the UI also refreshes on the last
		// column or when overall progress reaches exactly 1.
		long updateGap = (long) FastMath.pow(10, 9) * 5;
		Discrete4EntropyBasedMDLP discrete;
		Collection<Number[]>[] cutPoints = new Collection[columnNum];
		// Futures are read in column order and get() blocks, so a slow column holds back the
		// progress updates for later columns that are already done.
		for (int c = 0; c < columnNum - 1; c++) {
			try {
				discrete = futures[c].get();
			} catch (InterruptedException | ExecutionException e) {
				log.error("", e);
				e.printStackTrace();
				continue;
			}
			if (discrete != null) {
				synchronized (discretedData) {
					discrete.transform(discretedData, c);
				}

				cutPoints[c] = discrete.getCutPoints();
			}
			discrete = null;
			System.gc();

			// update execution info (progress, execution time)
			int finished = finishedCount.addAndGet(1);
			// With a 1,000,000-byte file, 10 attribute columns and 4 finished, this adds 400,000
			// to lastProgress.
			execProgress = lastProgress + (double) finished / (columnNum - 1) * file.length();
			long currentTimeStamp = System.nanoTime();
			if (currentTimeStamp - lastUpdateTimeStamp > updateGap || c == columnNum - 2
					|| (execProgress / sumProgress) == 1) {
				updatePredictTime(execProgress / sumProgress, System.currentTimeMillis() - startTime.getTime());
				totalProgressBar.setValue(getPercentage());
				singleProgressBar.setValue((int) (((double) (c + 1) / (columnNum - 1)) * 100));
				jtf_execColumn.setText((1 + c) + " | " + (columnNum - 1));

				lastUpdateTimeStamp = currentTimeStamp;
			}
		}

		// Output goes to the input's directory. A name without the .csv ending has its last
		// extension replaced, so "iris.data" becomes "iris.csv", before the MDLP prefix is added.
		File parent = file.getParentFile();
		String fileName = file.getName();
		if (!fileName.endsWith(".csv")) {
			if (fileName.contains(".")) {
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
			}
			fileName = fileName + ".csv";
		}
		fileName = ConstantSettings.OUTPUT_PREFIX_ENTROPY_BASED_MDLP + fileName;
		File discretedFile = new File(parent, fileName);
		// write into file
		outputDiscretedData(discretedFile, discretedData);
		try {
			// The report is written in the working directory and gets this file's cut points per
			// column, with null for columns that were skipped or failed.
			ReportUtils.reportCutPoints(file.getName(), discretedFile.getAbsolutePath(),
					new File("./", ConstantSettings.OUTPUT_REPORT_ENTROPY_BASED_MDLP), cutPoints);
		} catch (IOException e) {
			log.error("", e);
		}
	}

	/**
	 * execute k-Means++ in math3
	 * 
	 * @param file
	 * @param data
	 */
	private void execMath3MultiKMeansPP(File file, Object[][] data) {
		// Runs one complete pass per setting pack. Each pass has its own data copy, progress base
		// and output file.
		monitorPrintln("\tExecute Math3.Multi-KMeans++ discrete ... ");

		final int columnNum = data[0].length; // column number, including the decision column
		log.info("Execute Math3.Multi-KMeans++, {} attribute value column(s) in total!", (columnNum - 1));

		int settingPackIndex = 1;
		Collection<SettingPack> settingPacks = getMath3MultiKMeansPPSettingPack();
		for (SettingPack settingPack : settingPacks) {
			log.info("{} of {} discrete settings ...", settingPackIndex++, settingPacks.size());
			// k and Trial are read from each pack as ints, and the Callables below capture them.
			int k = settingPack.get("k", int.class);
			int trial = settingPack.get("Trial", int.class);

			// execute progress
			double lastProgress = execProgress;
			final int[] decisionIntData = allIntegerLabel(data) ? Arrays.stream(data).mapToInt(d -> (int) d[d.length - 1])
					.toArray() : labelReflection(data).getReflectedLabel();
			final AtomicInteger finishedCount = new AtomicInteger();

			// 初始化discretedData, 列1～列n-1逐步填充;
			log.info("Initiate discreted data ....");
			Object[][] discretedData = new Object[data.length][];
			for (int i = 0; i < discretedData.length; i++) {
				discretedData[i] = Arrays.copyOf(data[i], data[i].length);
			}

			// 多线程discrete
			log.info("Multi-threads to discrete columns ...");
			// This pool uses the processor count and does not read the thread-number field.
			ExecutorService executorService4Columns = Executors
					.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
			Future<Map<Double, Double>>[] futures = new Future[columnNum];
			for (int c = 0; c < columnNum - 1; c++) {
				futures[c] = executorService4Columns.submit(new Callable<Map<Double, Double>>() {
					private int c;

					public Callable<Map<Double, Double>> setCol(int col) {
						this.c = col;
						return this;
					}

					@Override
					public Map<Double, Double> call() {
						// collect numeric data, focused on the column c, usually not all data are
						// numeric data in a single column
						Collection<Integer> numericDataIndexes = new LinkedList<>();
						for (int r = 0; r < data.length; r++) {
							if (data[r][c] instanceof Number) {
								numericDataIndexes.add(r);
							}
						}
						if (numericDataIndexes.isEmpty()) {
							log.info("\tColumn {} contains non-numeric data only.", c + 1);
							return null;
						}
						if (numericDataIndexes.size() != data.length) {
							log.info("\tColumn {} contains {}/{} numeric data.", c + 1, numericDataIndexes.size(), data.length);
						}
						Number[] X = new Number[numericDataIndexes.size()];
						// collect data
						Iterator<Integer> numericDataIndexesIterator = numericDataIndexes.iterator();
						int index;
						for (int i = 0; i < numericDataIndexes.size(); i++) {
							index = numericDataIndexesIterator.next();
							X[i] = (Number) data[index][c];
						}
						numericDataIndexes.clear();
						numericDataIndexes = null;
						numericDataIndexesIterator = null;

						System.gc();
						Discrete4ApacheMath3MultiKMeansPlusPlus discrete = new Discrete4ApacheMath3MultiKMeansPlusPlus(
								trial);
						try {
							// fit returns a Double-to-Double map. The collector passes it to
							// transform and gathers its distinct values for the report.
							return discrete.fit(k, X);
						} catch (NumberIsTooSmallException e) {
							// The exception leaves the column unchanged, and it is logged with its
							// 0-based index, unlike the 1-based numbers in the other messages.
							log.warn("\tColumn {}: {}", c, e.getMessage());
							return null;
						}
					}
				}.setCol(c));
			}
			executorService4Columns.shutdown();
			Map<Double, Double> dataClusterCenterInfo;
			Collection<Double>[] clusters = new Collection[columnNum];
			for (int c = 0; c < columnNum - 1; c++) {
				try {
					dataClusterCenterInfo = futures[c].get();
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
					log.error("", e);
					continue;
				}
				if (dataClusterCenterInfo != null) {
					// Distinct values from the fitted map, which reportClusters writes for column
					// c.
					clusters[c] = new HashSet<>(dataClusterCenterInfo.values());
					synchronized (discretedData) {
						try {
							Discrete4ApacheMath3MultiKMeansPlusPlus.transform(dataClusterCenterInfo, discretedData, c);
						} catch (Exception e) {
							e.printStackTrace();
							log.error("", e);
						}
					}
				}
				dataClusterCenterInfo = null;
				System.gc();

				// update execution info (progress, execution time)
				int finished = finishedCount.addAndGet(1);
				execProgress = lastProgress + (double) finished / (columnNum - 1) * file.length();
				// Unlike the MDLP loop, this one refreshes the estimate and the bars after every
				// column.
				updatePredictTime(execProgress / sumProgress, System.currentTimeMillis() - startTime.getTime());
				totalProgressBar.setValue(getPercentage());
				singleProgressBar.setValue((int) (((double) (c + 1) / (columnNum - 1)) * 100));
				jtf_execColumn.setText((1 + c) + " | " + (columnNum - 1));
			}

			File parent = file.getParentFile();
			String fileName = file.getName();
			if (!fileName.endsWith(".csv")) {
				if (fileName.contains(".")) {
					fileName = fileName.substring(0, fileName.lastIndexOf("."));
				}
				fileName = fileName + ".csv";
			}
			// For example, k = 3 and "data.txt" give "(Math3-KMeans++ discreted, k=3) data.csv".
			// Packs sharing a k add their trial count, e.g. "k=3, Trial=2", so none overwrites another.
			String packName = settingPacks.stream().filter(p -> p.get("k", int.class) == k).count() > 1 ? k + ", Trial=" + trial : k + "";
			// The "{k}" placeholder in the prefix template is replaced by packName, and the
			// input's base name with .csv follows it.
			fileName = ConstantSettings.OUTPUT_PREFIX_MATH3_MULTI_KMEANS_PLUS_PLUS.replace("{k}", packName) + fileName;
			File discretedFile = new File(parent, fileName);
			outputDiscretedData(discretedFile, discretedData);
			try {
				// The report goes to the working directory, one cluster collection per column,
				// with null for columns that were skipped.
				ReportUtils.reportClusters(file.getName(), discretedFile.getAbsolutePath(),
						new File("./", ConstantSettings.OUTPUT_REPORT_KMEANS), clusters);
			} catch (IOException e) {
				log.error("", e);
			}
		}
	}

	/**
	 * write into file
	 * 
	 * @param targetFile
	 * @param data
	 */
	private void outputDiscretedData(File targetFile, Object[][] data) {
		// Every cell is turned into a String with toString, one String[] per row, and saved in the
		// output charset. A write failure is logged and shown in the monitor, and the run goes on.
		log.info("Output discreted data into file: {}", targetFile.getAbsolutePath());
		Collection<String[]> lines = new ArrayList<>(data.length);
		for (Object[] each : data) {
			String[] strArray;
			lines.add(strArray = new String[each.length]);
			for (int i = 0; i < each.length; i++) {
				strArray[i] = each[i].toString();
			}
		}
		try {
			ExcelUtil.saveCSVFile(lines, targetFile, true, this.jtf_outCharset.getText());
		} catch (IOException e) {
			log.error("", e);
			e.printStackTrace();
			monitorPrintln("Fail to output data into file: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Returns true only when the last cell of every row is an Integer. A Long or the string "1"
	 * sends the caller to labelReflection instead. The data must have at least one row.
	 */
	private boolean allIntegerLabel(Object[][] data) {
		int decColumn = data[0].length - 1;
		for (int r = 0; r < data.length; r++) {
			if (!(data[r][decColumn] instanceof Integer)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Numbers labels in the order they are first seen, comparing their toString values. Labels
	 * ["b","a","b"] give the map b→1, a→2 and labels [1,2,1].
	 */
	private DataLabelReflectionResult labelReflection(Object[][] data) {
		Map<String, Integer> labelReflectMap = new HashMap<>();
		// map each distinct label to an integer value, starting from 1
		int[] labels = new int[data.length];
		int col = data[0].length - 1;
		String label;
		Integer value;
		for (int r = 0; r < data.length; r++) {
			label = data[r][col].toString();
			value = labelReflectMap.get(label);
			if (value == null) {
				labelReflectMap.put(label, value = labelReflectMap.size() + 1);
			}
			labels[r] = value;
		}
		return new DataLabelReflectionResult(labelReflectMap, labels);
	}
}
