/*
 * Drives the whole application window through SwingDriver: choose files, pick a method, set
 * options, execute, then check the output files, the CSV reports, the monitor text, the progress
 * bars and the settings windows. Each test builds a new frame on the event thread and disposes
 * every window afterwards. Discretised files appear beside their input in the temporary folder,
 * while the reports are opened by relative name in the working directory.
 */
package zenranix.front.windows.pane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenranix.SwingDriver.all;
import static zenranix.SwingDriver.byText;
import static zenranix.SwingDriver.chooseFiles;
import static zenranix.SwingDriver.clickLater;
import static zenranix.SwingDriver.closeMessage;
import static zenranix.SwingDriver.fieldAfter;
import static zenranix.SwingDriver.frame;
import static zenranix.SwingDriver.onEdt;
import static zenranix.SwingDriver.press;
import static zenranix.SwingDriver.run;
import static zenranix.SwingDriver.waitFor;

import zenranix.SwingDriver;
import zenranix.front.windows.ApplicationSwingFrame;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiscreteMainPanelTest {

	@TempDir
	Path dir;

	private JFrame frame;
	private DiscreteMainPanel panel;

	@BeforeEach
	void open() throws Exception {
		// The frame is built on the event thread, and its content pane is the panel under test.
		frame = onEdt(ApplicationSwingFrame::new);
		panel = (DiscreteMainPanel) frame.getContentPane();
		run(() -> frame.setVisible(true));
	}

	@AfterEach
	void close() throws Exception {
		SwingDriver.disposeAll();
	}

	/**
	 * Resources are copied into the temporary folder because outputs are written next to their
	 * input file and read from there.
	 */
	private File copy(String resource) throws IOException {
		try (InputStream in = getClass().getResourceAsStream("/" + resource)) {
			Path target = dir.resolve(resource);
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			return target.toFile();
		}
	}

	private void click(String text) throws Exception {
		clickLater(byText(panel, text));
	}

	/**
	 * Clicks execute, closes "Discrete finished!" and waits until execute is enabled again and no
	 * pool thread that the run started is alive: every pool of the run is shut down.
	 */
	private void execute() throws Exception {
		// Threads are recorded before the run, so the later check only looks at "pool-" threads
		// that this run started. That prefix is the naming used by the default executor thread
		// factory.
		Set<Thread> before = Set.copyOf(Thread.getAllStackTraces().keySet());
		click("execute");
		// closeMessage returns the text of the message dialog it closes; here it must be the
		// completion notice.
		assertEquals("Discrete finished!", closeMessage());
		waitFor(() -> byText(panel, "execute").isEnabled(), 10000);
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")), 5000);
	}

	private String monitor() throws Exception {
		// The first JTextArea in the panel is taken to be the monitor log.
		return onEdt(() -> all(panel).stream().filter(JTextArea.class::isInstance).findFirst()
				.map(c -> ((JTextArea) c).getText()).get());
	}

	private static List<CSVRecord> csv(File file) throws IOException {
		try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			// The EXCEL format handles quoted fields, so report cells holding file paths parse as
			// single values.
			return CSVFormat.EXCEL.parse(reader).getRecords();
		}
	}

	@Test
	void chosenDataSetsAreListedInTheFileField() throws Exception {
		// Empty files are enough here because the test only selects them and never executes.
		File a = Files.createFile(dir.resolve("a.txt")).toFile();
		File b = Files.createFile(dir.resolve("b.csv")).toFile();

		chooseFiles(byText(panel, "Select"), a, b);

		// Each chosen name follows a "; " prefix. waitFor retries while the lambda returns null,
		// which it does while the field is still empty, for up to 5000 ms.
		assertEquals("; a.txt; b.csv", waitFor(() -> {
			String text = fieldAfter(panel, "Dataset File: ", 0).getText();
			return text.isEmpty() ? null : text;
		}, 5000));
	}

	@Test
	void entropyMdlpWritesDiscretedDataAndCutPointReport() throws Exception {
		File input = copy("iris-like.txt");
		File report = new File("MDLP Report.csv");
		// The report is deleted first so that a file left by an earlier run cannot satisfy the
		// checks.
		report.delete();
		chooseFiles(byText(panel, "Select"), input);
		click("Entropy+MDLP");

		execute();

		// The output name is "(Java MDLP discreted) " plus the input's base name, with a .csv
		// extension.
		List<String> out = Files.readAllLines(dir.resolve("(Java MDLP discreted) iris-like.csv"));
		// The row holding "?" is dropped; column 1 splits A (up to 5.3) from B (from 5.5).
		assertEquals(12, out.size());
		assertTrue(out.get(0).startsWith("0,") && out.get(0).endsWith(",A"), out.get(0));
		assertTrue(out.get(11).startsWith("1,") && out.get(11).endsWith(",B"), out.get(11));
		List<CSVRecord> rows = csv(report);
		assertEquals("Cut Point", rows.get(0).get(6));
		CSVRecord cut = rows.get(1);
		// The row reads file, column 1, cut 1, left value 5.3, right value 5.5 and midpoint 5.4,
		// which is (5.3 + 5.5) / 2, each printed with eight decimals.
		assertEquals(List.of("iris-like.txt", "1", "1", "5.30000000", "5.50000000", "5.40000000"),
				cut.toList().subList(1, 7));
		assertTrue(cut.get(7).endsWith("(Java MDLP discreted) iris-like.csv"));
		// The last report row belongs to column 2.
		assertEquals("2", rows.get(rows.size() - 1).get(2));

		assertTrue(monitor().contains("Execute Entropy based MDLP discrete"));
		assertTrue(monitor().contains("Finished at"));
		for (Object bar : all(panel).stream().filter(JProgressBar.class::isInstance).toArray())
			assertEquals(100, ((JProgressBar) bar).getValue());
		assertTrue(fieldAfter(panel, "Execution starts", 0).getText().length() > 0);
		assertEquals("2 | 2", fieldAfter(panel, "Current Column", 0).getText());
	}

	@Test
	void kMeansSettingsConfirmValidateDeleteAndShow() throws Exception {
		click("Math3.KMeans++");
		JFrame settings = frame("Apache Math3 Multi Kmeans++ settings");
		// The default settings are k = 2 and Trial = 1.
		assertEquals("2", fieldAfter(settings, "k", 0).getText());
		assertEquals("1", fieldAfter(settings, "Trial", 0).getText());
		@SuppressWarnings("unchecked")
		JList<Object> list = (JList<Object>) all(settings).stream().filter(JList.class::isInstance).findFirst().get();

		press(settings, "Confirm");
		assertEquals(1, list.getModel().getSize());
		assertTrue(list.getModel().getElementAt(0).toString().contains("{Trial: 1, k: 2}"));

		// Blank k text is rejected with a message, and the list keeps its single entry.
		run(() -> fieldAfter(settings, "k", 0).setText(" "));
		clickLater(byText(settings, "Confirm"));
		assertEquals("Illegal input of k!", closeMessage());
		assertEquals(1, list.getModel().getSize());

		run(() -> {
			list.setSelectedIndex(0);
			// The synthetic event has click count 2, which opens "Settings Info" for the selected
			// entry.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		JFrame info = frame("Settings Info");
		assertEquals("1", fieldAfter(info, "Trial", 0).getText());

		// Delete removes the selected entry, leaving the list empty.
		press(settings, "Delete");
		assertEquals(0, list.getModel().getSize());
	}

	@Test
	void kMeansWritesOneFilePerPackAndReportsClusterCentres() throws Exception {
		File input = copy("iris-like.txt");
		File report = new File("KMeans Report.csv");
		report.delete();
		chooseFiles(byText(panel, "Select"), input);
		click("Math3.KMeans++");
		press(frame("Apache Math3 Multi Kmeans++ settings"), "Confirm");

		execute();


		// The output name carries the k of the confirmed setting.
		File out = dir.resolve("(Math3-KMeans++ discreted, k=2) iris-like.csv").toFile();
		assertEquals(12, Files.readAllLines(out.toPath()).size());
		// Rows 1 to 4, after the header, are two columns times two clusters.
		List<CSVRecord> rows = csv(report).subList(1, 5);
		for (int c = 0; c < 2; c++) {
			// For column c, rows 2c and 2c+1 hold clusters 1 and 2. The centre of cluster 1 must
			// be smaller, and both rows must name the output file.
			CSVRecord first = rows.get(2 * c), second = rows.get(2 * c + 1);
			assertEquals(List.of("iris-like.txt", c + 1 + "", "1"), first.toList().subList(1, 4));
			assertEquals(List.of("iris-like.txt", c + 1 + "", "2"), second.toList().subList(1, 4));
			assertTrue(Double.parseDouble(first.get(4)) < Double.parseDouble(second.get(4)));
			assertEquals(out.getAbsolutePath(), new File(first.get(5)).getAbsolutePath());
		}
	}

	@Test
	void runOptionsDropMarkedRowsAndUseTheCharsetsGiven() throws Exception {
		// The labels become Chinese characters and "?" becomes "NA". The file is written in GBK,
		// so the run only works if it reads with GBK and treats "NA" as missing.
		List<String> lines = Files.readAllLines(copy("iris-like.txt").toPath()).stream()
				.map(l -> l.replace("A", "甲").replace("B", "乙").replace("?", "NA")).collect(Collectors.toList());
		File input = Files.write(dir.resolve("gbk.txt"), lines, Charset.forName("GBK")).toFile();
		chooseFiles(byText(panel, "Select"), input);
		click("Entropy+MDLP");
		run(() -> {
			fieldAfter(panel, "Delete rows with missing value: ", 0).setText("NA");
			fieldAfter(panel, "Charset:", 0).setText("GBK");
			// The second Charset field is the output charset, which is why the result is read back
			// as UTF-16.
			fieldAfter(panel, "Charset:", 1).setText("UTF-16");
			fieldAfter(panel, "Thread number:", 0).setText("1");
		});

		execute();

		List<String> out = Files.readAllLines(dir.resolve("(Java MDLP discreted) gbk.csv"), StandardCharsets.UTF_16);
		assertEquals(12, out.size());
		assertTrue(out.get(0).endsWith(",甲") && out.get(11).endsWith(",乙"), out.toString());
	}

	@Test
	void aFileWithRowsOfDifferentLengthIsReportedAndTheOthersStillRun() throws Exception {
		File bad = copy("bad.txt");
		// Every row of this file has "?", so dropping missing rows leaves nothing.
		File missing = Files.write(dir.resolve("missing.txt"), List.of("1,?,A", "2,?,B")).toFile();
		File good = copy("iris-like.txt");
		chooseFiles(byText(panel, "Select"), bad, missing, good);
		click("Entropy+MDLP");

		execute();

		// The message for bad.txt uses the same wording as the structure check. Both failures are
		// logged, and the valid file is still processed.
		assertTrue(monitor().contains("Read with error: 3 column(s) expected at row 2, get: 2"), monitor());
		assertTrue(monitor().contains("No row left without missing value."), monitor());
		assertTrue(dir.resolve("(Java MDLP discreted) iris-like.csv").toFile().exists());
		assertTrue(!dir.resolve("(Java MDLP discreted) bad.csv").toFile().exists());
	}
}
