package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

class ExcelUtilTest {

	private static final String DASHES = "-".repeat(22) + "\r\n";
	private static final String TABLE = DASHES + "Row\\Col |  A |    B | \r\n" + DASHES
			+ "      1 | id | name | \r\n" + DASHES + "      2 |  1 |  Bob | \r\n" + DASHES;

	@TempDir
	Path dir;

	@Test
	void csvFilesAreAppendedOrRewrittenInTheCharsetGiven() throws Exception {
		File csv = dir.resolve("out.csv").toFile();
		ExcelUtil.saveCSVFile(List.<String[]>of(new String[] { "a,b", "é" }), csv, false);
		ExcelUtil.saveCSVFile(List.<String[]>of(new String[] { "c" }), csv, false);
		assertEquals(List.of("\"a,b\",é", "c"), Files.readAllLines(csv.toPath()));

		ExcelUtil.saveCSVFile(List.<String[]>of(new String[] { "é" }), csv, true, "UTF-16");
		assertEquals(List.of("é"), Files.readAllLines(csv.toPath(), StandardCharsets.UTF_16));
	}

	@Test
	void jxlSheetsAreWrittenReadAndDisplayedAsATable() throws Exception {
		File xls = dir.resolve("sub/data.xls").toFile();
		WritableWorkbook book = ExcelUtil.JXL.Writer.newWritableWorkbook(xls);
		WritableSheet sheet = ExcelUtil.JXL.Writer.newSheet(book, "data", 0);
		ExcelUtil.JXL.Writer.addCells(sheet, ExcelUtil.JXL.Writer.cellsInRow(0, 0, false, "id", "name"));
		ExcelUtil.JXL.Writer.addCells(sheet, ExcelUtil.JXL.Writer.cellsInColumn(1, 1, false, "Bob"));
		ExcelUtil.JXL.Writer.addCells(sheet, ExcelUtil.JXL.Writer.cell(1, 0, "1", false));
		assertTrue(ExcelUtil.JXL.Writer.write(book));

		jxl.Sheet read = ExcelUtil.JXL.Reader.getWorkBook(xls).getSheet(0);
		assertEquals(TABLE, ExcelUtil.JXL.Reader.sheetToString(read));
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
		assertTrue(ExcelUtil.POI.Writer.write(workbook, xlsx));

		String table = ExcelUtil.POI.Reader.sheetToString(ExcelUtil.POI.Reader.read(xlsx).getSheetAt(0));
		assertEquals(DASHES + "Sheet 0 [data]\r\n" + TABLE, table);
		try (LogCapture log = new LogCapture(ExcelUtil.class)) {
			ExcelUtil.POI.Reader.excelDisplay(xlsx);
			assertTrue(log.lines().containsAll(List.of("|sheet| : 1", "Sheet 0 [data]", "      2 |  1 |  Bob | ")));
		}
	}
}
