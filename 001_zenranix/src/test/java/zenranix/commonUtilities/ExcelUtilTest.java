/*
 * Writes spreadsheets through ExcelUtil's CSV, JXL (.xls) and POI (.xlsx) helpers into a temporary
 * folder, reads them back, and compares the text tables the readers build. The display methods log
 * that same table one line per message, which LogCapture collects; display lines carry no "\r\n"
 * since each is a log message of its own. Both writers place single cells by row first, then
 * column.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

class ExcelUtilTest {

	/**
	 * 22 is the width of each table line without its CRLF: "Row\Col" (7) + " | " + "id" + " | " +
	 * "name" + " | " gives 7 + 3 + 2 + 3 + 4 + 3 = 22.
	 */
	private static final String DASHES = "-".repeat(22) + "\r\n";
	/**
	 * Each column is right-aligned to its widest text, header included: row labels to 7 for
	 * "Row\Col", column A to 2 for "id", column B to 4 for "name". Every row is followed by a
	 * dashed line.
	 */
	private static final String TABLE = DASHES + "Row\\Col |  A |    B | \r\n" + DASHES
			+ "      1 | id | name | \r\n" + DASHES + "      2 |  1 |  Bob | \r\n" + DASHES;

	@TempDir
	Path dir;

	@Test
	void csvFilesAreAppendedOrRewrittenInTheCharsetGiven() throws Exception {
		File csv = dir.resolve("out.csv").toFile();
		// With false the file is appended to, so both calls' rows remain. A value holding a comma
		// is quoted, and é reads back under the UTF-8 default of readAllLines.
		ExcelUtil.saveCSVFile(List.<String[]>of(new String[] { "a,b", "é" }), csv, false);
		ExcelUtil.saveCSVFile(List.<String[]>of(new String[] { "c" }), csv, false);
		assertEquals(List.of("\"a,b\",é", "c"), Files.readAllLines(csv.toPath()));

		// True rewrites the file, and the fourth argument picks the charset, so only the new row
		// is left, in UTF-16.
		ExcelUtil.saveCSVFile(List.<String[]>of(new String[] { "é" }), csv, true, "UTF-16");
		assertEquals(List.of("é"), Files.readAllLines(csv.toPath(), StandardCharsets.UTF_16));
	}

	@Test
	void jxlSheetsAreWrittenReadAndDisplayedAsATable() throws Exception {
		// The "sub" folder does not exist beforehand, yet the write below is expected to succeed.
		File xls = dir.resolve("sub/data.xls").toFile();
		WritableWorkbook book = ExcelUtil.JXL.Writer.newWritableWorkbook(xls);
		WritableSheet sheet = ExcelUtil.JXL.Writer.newSheet(book, "data", 0);
		ExcelUtil.JXL.Writer.addCells(sheet, ExcelUtil.JXL.Writer.cellsInRow(0, 0, false, "id", "name"));
		ExcelUtil.JXL.Writer.addCells(sheet, ExcelUtil.JXL.Writer.cellsInColumn(1, 1, false, "Bob"));
		// Row first: row 1, column 0 is cell A2, which holds "1" in the expected table.
		ExcelUtil.JXL.Writer.addCells(sheet, ExcelUtil.JXL.Writer.cell(1, 0, "1", false));
		assertTrue(ExcelUtil.JXL.Writer.write(book));

		jxl.Sheet read = ExcelUtil.JXL.Reader.getWorkBook(xls).getSheet(0);
		assertEquals(TABLE, ExcelUtil.JXL.Reader.sheetToString(read));

		// Cells at columns 0 and 2 leave B1 empty. The empty column still gets a
		// one-character-wide blank, set by its letter "B".
		File gapped = dir.resolve("gap.xls").toFile();
		WritableWorkbook gap = ExcelUtil.JXL.Writer.newWritableWorkbook(gapped);
		ExcelUtil.JXL.Writer.addCells(ExcelUtil.JXL.Writer.newSheet(gap, "gap", 0),
				ExcelUtil.JXL.Writer.cell(0, 0, "a", false), ExcelUtil.JXL.Writer.cell(0, 2, "c", false));
		assertTrue(ExcelUtil.JXL.Writer.write(gap));
		assertTrue(ExcelUtil.JXL.Reader.sheetToString(ExcelUtil.JXL.Reader.getWorkBook(gapped).getSheet(0))
				.contains("      1 | a |   | c | \r\n"));
		// sheetDisplay logs the method call first, then the dashed line and the header row.
		try (LogCapture log = new LogCapture(ExcelUtil.class)) {
			ExcelUtil.JXL.Reader.sheetDisplay(read);
			assertEquals(List.of("Reader.sheetDisplay(sheet)", "-".repeat(22), "Row\\Col |  A |    B | "),
					log.lines().subList(0, 3));
			assertTrue(log.lines().contains("      2 |  1 |  Bob | "));
		}
	}

	@Test
	void poiWorkbooksAreWrittenReadAndDisplayed() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("data");
		ExcelUtil.POI.Writer.setDatasInRow(sheet, 0, 0, false, "id", "name");
		ExcelUtil.POI.Writer.setDatasInColumn(sheet, 1, 1, false, "Bob");
		ExcelUtil.POI.Writer.setData(sheet, 1, 0, "1", false);
		File xlsx = dir.resolve("data.xlsx").toFile();
		// The workbook is built in memory with the same cells as the JXL sheet, so the same table
		// is expected back.
		assertTrue(ExcelUtil.POI.Writer.write(workbook, xlsx));

		String table = ExcelUtil.POI.Reader.sheetToString(ExcelUtil.POI.Reader.read(xlsx).getSheetAt(0));
		// POI's table is preceded by a dashed line and the sheet's index and name.
		assertEquals(DASHES + "Sheet 0 [data]\r\n" + TABLE, table);
		try (LogCapture log = new LogCapture(ExcelUtil.class)) {
			ExcelUtil.POI.Reader.excelDisplay(xlsx);
			// excelDisplay reads the file itself and first logs how many sheets it holds.
			assertTrue(log.lines().containsAll(List.of("|sheet| : 1", "Sheet 0 [data]", "      2 |  1 |  Bob | ")));
		}
	}

	@Test
	void poiDisplayShowsMissingRowsFormulasAndErrorsAndSkipsOtherFiles() throws Exception {
		// Row 2 is never created, A3 holds a formula and C3 a division-by-zero error.
		Sheet sheet = new XSSFWorkbook().createSheet("calc");
		ExcelUtil.POI.Writer.setData(sheet, 0, 0, "a", false);
		sheet.createRow(2).createCell(0).setCellFormula("1+1");
		sheet.getRow(2).createCell(2).setCellErrorValue(FormulaError.DIV0.getCode());

		String table = ExcelUtil.POI.Reader.sheetToString(sheet);
		// The missing row 2 is still printed, with blanks. Widths come from the widest text per
		// column: A is 3 for "1+1", B is 1, C is 7 for "#DIV/0!".
		assertTrue(table.contains("      2 |     |   |         | \r\n"), table);
		// A formula cell shows its formula, not its result, and an error cell shows its error
		// text.
		assertTrue(table.contains("      3 | 1+1 |   | #DIV/0! | \r\n"), table);
		try (LogCapture log = new LogCapture(ExcelUtil.class)) {
			ExcelUtil.POI.Reader.sheetDisplay(sheet);
			assertTrue(log.lines().containsAll(List.of("      2 |     |   |         | ", "      3 | 1+1 |   | #DIV/0! | ")));
			// A text file is no workbook; excelDisplay logs a tab-indented note as its last line
			// instead of throwing.
			ExcelUtil.POI.Reader.excelDisplay(Files.writeString(dir.resolve("notes.txt"), "a").toFile());
			assertEquals("\tWorkbook is null !", log.lines().get(log.lines().size() - 1));
		}
	}

	@Test
	void bareFileNamesAreWrittenInTheWorkingDirectory() throws Exception {
		// File names with no parent folder land in the working directory; the finally block
		// deletes them even when an assertion fails.
		File xls = new File("bare.xls"), xlsx = new File("bare.xlsx");
		try {
			WritableWorkbook book = ExcelUtil.JXL.Writer.newWritableWorkbook(xls);
			ExcelUtil.JXL.Writer.newSheet(book, "jxl", 0);
			assertTrue(ExcelUtil.JXL.Writer.write(book));
			assertEquals("jxl", ExcelUtil.JXL.Reader.getWorkBook(xls).getSheet(0).getName());

			Workbook workbook = new XSSFWorkbook();
			workbook.createSheet("poi");
			assertTrue(ExcelUtil.POI.Writer.write(workbook, xlsx));
			assertEquals("poi", ExcelUtil.POI.Reader.read(xlsx).getSheetName(0));
		} finally {
			xls.delete();
			xlsx.delete();
		}
	}
}
