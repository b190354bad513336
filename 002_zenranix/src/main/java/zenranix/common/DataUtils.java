package zenranix.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;

/**
 * Loads delimited text or CSV files into rows of Object. Numeric cells are converted, and the
 * decision column is moved to the end of each row.
 */
public class DataUtils {

	/**
	 * Reads a data set from a file.
	 * 
	 * @param file    Data file.
	 * @param regex   Earch line will be spitted by this regular expression.
	 * @param decVar  Specified the index of decision variable (0-based, minus
	 *                means reverse index, where the truth data will be placed at
	 *                the last column after processed)
	 * @return Data model.
	 * @throws Exception IO or Format exceptions.
	 */
	public static Object[][] readDatasetByLines(File file, String regex, int decVar) throws Exception {
		// Uses UTF-8 when no charset is given.
		return readDatasetByLines(file, regex, decVar, "UTF-8");
	}

	/**
	 * Reads a data set from a file.
	 * 
	 * @param file    Data file.
	 * @param regex   Earch line will be spitted by this regular expression.
	 * @param decVar  Specified the index of decision variable (0-based, minus
	 *                means reverse index, where the truth data will be placed at
	 *                the last column after processed)
	 * @param charset Charset of data file.
	 * @return Data model.
	 * @throws Exception IO or Format exceptions.
	 */
	public static Object[][] readDatasetByLines(File file, String regex, int decVar, String charset) throws Exception {
		if (!file.exists())
			throw new FileNotFoundException(file.getAbsolutePath());

		// Only names ending in ".csv" (case-sensitive) take the CSV path, and regex is ignored
		// there.
		if (file.getName().endsWith(".csv")) {
			return importFromExcelFormat(file, decVar, charset);
		} else {
			// A first pass counts the non-blank lines so the array can be sized to match the rows
			// filled below.
			int row = countFileLines(file, charset);
			Object[][] data = new Object[row][];
			int r = 0;
			try (LineIterator it = IOUtils.lineIterator(FileUtils.openInputStream(file), charset)) {
				while (it.hasNext()) {
					String line = it.next();
					// Whitespace-only lines are skipped so they never become rows.
					if (line.trim().length() > 0)
						data[r++] = getRowData(line.split(regex), decVar);
				}
			}
			return data;
		}

	}

	/**
	 * Counting file lines.
	 * 
	 * @param f Data file.
	 * @param charset Charset of data file.
	 * @return Valid file line (no whitespace).
	 * @throws IOException File error.
	 */
	private static int countFileLines(File f, String charset) throws IOException {
		int line = 0;
		try (LineIterator it = IOUtils.lineIterator(FileUtils.openInputStream(f), charset)) {
			while (it.hasNext())
				if (it.next().trim().length() > 0)
					line++;
		}
		return line;
	}

	private static Object[] getRowData(String[] data, int decVar) {
		int column = data.length;
		if (decVar < 0) {
			// A negative index counts from the end, so with 5 columns, -1 becomes 4.
			decVar = column + decVar;
		}
		Object[] dataArray = new Object[column];
		for (int c = 0; c < column; c++) {
			setValue(c, dataArray, decVar, data[c]);
		}
		return dataArray;
	}

	/**
	 * Adding information to a single row of data, the decision variable will be
	 * moved to the last column and the following columns shifted left by one.
	 * 
	 * @param colNo       Current column number.
	 * @param row_data    The containing data of row.
	 * @param decVar      The decision variable index
	 * @param columnValue Current column value.
	 */
	private static void setValue(int colNo, Object[] row_data, int decVar, Object columnValue) {
		// Numeric text becomes a Double, and whole values become an Integer: " 3.0 " gives 3,
		// while "2.5" stays 2.5. Text that fails to parse keeps its original value because the
		// exception is ignored.
		try {
			columnValue = Double.valueOf(columnValue.toString().trim());
			if (columnValue.toString().endsWith(".0"))
				columnValue = ((Double) columnValue).intValue();
		} catch (Exception e) {
		} finally {
			// The decision column goes last, and the columns after it shift left by one. With
			// a,b,c,d and decVar 1, the row becomes a,c,d,b.
			if (colNo == decVar)
				row_data[row_data.length - 1] = columnValue;
			else if (colNo > decVar)
				row_data[colNo - 1] = columnValue;
			else
				row_data[colNo] = columnValue;
		}
	}

	/**
	 * Load data from CSV file.
	 * 
	 * @param f           Data file.
	 * @param decVar      Specified the index of decision variable (0-based, minus
	 *                    means reverse index, where the truth data will be placed
	 *                    at the last column after processed)
	 * @param charset     Charset of data file.
	 * @return Data model.
	 * @throws FileNotFoundException File error.
	 * @throws IOException           File error.
	 */
	private static Object[][] importFromExcelFormat(File f, int decVar, String charset) throws FileNotFoundException, IOException {
		return importFromExcelFormat(f, decVar, charset, CSVFormat.EXCEL);
	}

	/**
	 * Loading data from CSV file.
	 * 
	 * @param f               Data file.
	 * @param decVar          Specified the index of decision variable (0-based,
	 *                        minus means reverse index, where the truth data will
	 *                        be placed at the last column after processed)
	 * @param charset         Charset of data file.
	 * @param csvFormat       CSV file format.
	 * @return Data model.
	 * @throws FileNotFoundException File error.
	 * @throws IOException           File errro.
	 */
	private static Object[][] importFromExcelFormat(File f, int decVar, String charset, CSVFormat csvFormat) throws FileNotFoundException, IOException {
		// CSVFormat.EXCEL reads no header, so every record, including a title line, becomes a row.
		// The parser and its stream are closed on return.
		try (CSVParser ccsvParser = csvFormat.parse(new BufferedReader(new InputStreamReader(FileUtils.openInputStream(f), charset)))) {
			Collection<CSVRecord> records = ccsvParser.getRecords();

			int lines = records.size();
			Object[][] table = new Object[lines][];
			int line = 0;
			for (CSVRecord record : records) {
				// A negative index is resolved per record, so rows of different lengths each count
				// from their own end.
				int dIndex = decVar < 0 ? record.size() + decVar : decVar;
				table[line] = new Object[record.size()];
				for (int c = 0; c < record.size(); c++) {
					setValue(c, table[line], dIndex, record.get(c));
				}
				line++;
			}
			return table;
		}
	}

	/**
	 * Checking if the data given by 2D array is same lengthed in every row.
	 * 
	 * @param data Data matrix.
	 * @throws Exception Variable column exception.
	 */
	public static void check2DDataStructure(Object[][] data) throws Exception {
		// Every row is compared with the first. An empty array fails at data[0]. Reported row
		// numbers are 1-based.
		int col = data[0].length;
		for (int row = 1; row < data.length; row++) {
			if (data[row].length != col)
				throw new Exception(String.format("%d column(s) expected at row %d, get: %d", col, row + 1, data[row].length));
		}
	}

}
