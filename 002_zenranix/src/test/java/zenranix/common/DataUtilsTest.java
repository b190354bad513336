/*
 * Checks dataset reading and settings conversion. readDatasetByLines turns each non-blank line
 * into a row of parsed cells and moves the chosen decision column to the end. check2DDataStructure
 * rejects a ragged array with a message that names the first bad row. transformSettingNumbers
 * rewrites numeric text in a settings map in place.
 */
package zenranix.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataUtilsTest {

	@TempDir
	Path dir;

	@Test
	void linesAreSplitWithNumbersParsedAndTheDecisionColumnMovedLast() throws Exception {
		File file = Files.write(dir.resolve("d.data"), List.of("a; 3.0 ;2.5;x", "  ", "b;1;2;y")).toFile();

		// Index 1 picks " 3.0 ", which is trimmed and becomes Integer 3 because it has no
		// fraction, while 2.5 stays a Double; it then moves after "x". The blank "  " line yields
		// no row.
		Object[][] data = DataUtils.readDatasetByLines(file, ";", 1);

		assertArrayEquals(new Object[][] { { "a", 2.5, "x", 3 }, { "b", 2, "y", 1 } }, data);
	}

	@Test
	void csvRecordsCountANegativeDecisionIndexFromTheirEnd() throws Exception {
		File file = Files.write(dir.resolve("d.csv"), List.of("1,\"a,b\",A", "2,c,B")).toFile();

		// The .csv file is parsed as quoted CSV, so "a,b" stays one cell despite the ";"
		// separator. Index -2 counts from the end, -1 being "A", so the middle column moves last.
		Object[][] data = DataUtils.readDatasetByLines(file, ";", -2);

		assertArrayEquals(new Object[][] { { 1, "A", "a,b" }, { 2, "B", "c" } }, data);
	}

	@Test
	void structureCheckNamesTheFirstRowOfAnotherLength() {
		Exception e = assertThrows(Exception.class,
				() -> DataUtils.check2DDataStructure(new Object[][] { { 1, 2 }, { 1, 2 }, { 1 } }));
		// The expected width comes from the first row, and the row number in the message is
		// 1-based.
		assertEquals("2 column(s) expected at row 3, get: 1", e.getMessage());
	}

	@Test
	void settingTextBecomesIntegerOrDoubleAndOtherTextStays() {
		Object[] pair = { "v", "+4" };
		// The map is copied into a HashMap because the call writes the converted values back into
		// it.
		Map<String, Object> settings = new HashMap<>(Map.of("k", "3", "d", "-2.5", "e", "1e3", "p", pair));

		SettingsInputUtils.transformSettingNumbers(settings);

		assertEquals(3, settings.get("k"));
		assertEquals(-2.5, settings.get("d"));
		assertEquals("1e3", settings.get("e"));
		// The pair array itself is changed: "+4" becomes Integer 4 while "v" stays text, and
		// exponent text such as "1e3" is not converted.
		assertArrayEquals(new Object[] { "v", 4 }, pair);
	}
}
