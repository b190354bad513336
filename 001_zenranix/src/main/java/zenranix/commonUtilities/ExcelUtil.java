/*
 * Reads, writes and prints spreadsheet data through three routes: CSV output via Apache Commons
 * CSV, the JXL library and Apache POI. On the JXL side, Writer builds a WritableWorkbook and
 * creates sheets in it; it turns strings into Label cells, adds them to a sheet with addCells, and
 * write then flushes and closes the workbook. Reader opens a jxl.Workbook and renders its sheets
 * as bordered text tables. POI mirrors this: Writer fills cells on a Sheet and saves and closes
 * the Workbook into a file, while Reader loads .xls or .xlsx files and renders them, with
 * iniWidthsOfSheet sizing every column before any row is drawn. All nested classes share one
 * static logger; most file-touching methods log a failure and return null or false, while
 * saveCSVFile lets its IOException propagate.
 */
package zenranix.commonUtilities;

import zenranix.commonUtilities.logger.LoggerUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理有关Excel文件的工具类
 *
 */
public class ExcelUtil {

	/**
	 * Shared by every nested class; in cellsInRow, cellsInColumn and addCells a boolean parameter
	 * or loop name can shadow it, so check which log is meant before adding calls there.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(ExcelUtil.class);
	
	/* 导出CSV文件 */
	public static void saveCSVFile(Collection<String[]> dataLines, File file, boolean rewrite) throws IOException {
		// Defaults the charset to UTF-8 and otherwise behaves exactly like the four-argument
		// overload.
		saveCSVFile(dataLines, file, rewrite, "UTF-8");
	}
	
	/* 导出CSV文件 */
	public static void saveCSVFile(Collection<String[]> dataLines, File file, boolean rewrite, String charset) throws IOException {
		// Parent directories are not created, so a missing parent makes createNewFile throw an
		// IOException that reaches the caller; the boolean result is ignored.
		if(!file.exists()) {
			file.createNewFile();
		}
		
		// The stream opens in append mode when rewrite is false, so records follow existing
		// content; rewrite true truncates first. Closing the printer at the end of the try flushes
		// and closes the whole writer chain.
		try(CSVPrinter csvPrinter = new CSVPrinter (
				new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(file, !rewrite), charset)), CSVFormat.EXCEL)) {
			// Each array becomes one record in the EXCEL format (comma-separated, CRLF line ends,
			// quoting as needed); an empty collection writes nothing.
			for(String[] data: dataLines) {
				csvPrinter.printRecord(data);
			}
		}
	}
	
	/**
	 * Groups the JXL-based writer and reader, which work with the binary .xls format that jxl
	 * handles.
	 */
	public static class JXL{
		/** jxl写入器 */
		public static class Writer{
			
			//新建WritableWorkbook-------------------------------------------------------------------------
			/**
			 * 新建Workbook
			 * @param xls 作为输出目标的Excel文件
			 * @return 可写入的工作簿
			 */
			public static WritableWorkbook newWritableWorkbook(File xls) {
				log.info("Create Writable Work Book ...");
				// A directory target yields null rather than an exception, so callers must
				// null-check the returned workbook.
				if(xls.isDirectory()) {
					log.error(".xls file is needed instead of : " + xls.getAbsolutePath());
					return null;
				}
				// getParentFile is null for a bare name such as new File("a.xls"); then nothing is
				// created and the file lands in the working directory.
				if(xls.getParentFile() != null && !xls.getParentFile().exists()) {
					xls.getParentFile().mkdirs();
				}
				// An IOException from createNewFile is logged and turns into a null return.
				if(!xls.exists()) {
					log.info("Create new file : " + xls.getAbsolutePath());
					try {
						xls.createNewFile();
					} catch (IOException e) {
						log.error("", e);
						return null;
					}
				}
				try {
					// Builds the workbook in memory; nothing reaches the file until
					// write(WritableWorkbook) is called.
					return jxl.Workbook.createWorkbook(xls);
				} catch (IOException e) {
					// Failure goes to standard error rather than the logger, and null is returned.
					e.printStackTrace();
					return null;
				}
			}
			
			/**
			 * 新建Workbook<br>
			 * 记得在外部关闭oupput stream.
			 * @param xlsOutStream 输出流
			 * @return 可写入的工作簿
			 */
			public static WritableWorkbook newWritableWorkbook(OutputStream xlsOutStream) {
				log.info("Create Writable Work Book ...");
				try {
					// The caller keeps ownership of the stream: write(WritableWorkbook) closes the
					// workbook, but the stream must still be closed outside.
					return jxl.Workbook.createWorkbook(xlsOutStream);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			
			/**
			 * 在给定的WritableWorkbook中新建一个给定名称的Sheet
			 * @param workBook 
			 * @param name 生成的Sheet的名字
			 * @param sheetIndex 生成的Sheet的位置
			 * @return 写入的Sheet
			 */
			public static WritableSheet newSheet(WritableWorkbook workBook, String name, int sheetIndex) {
				log.info("Create Sheet ...");
				log.info(LoggerUtil.spaceFormat(1, "Workbook version: {}"), jxl.Workbook.getVersion());
				log.info(LoggerUtil.spaceFormat(1, "Sheet name: {}"), name);
				log.info(LoggerUtil.spaceFormat(1, "Sheet index: {}"), sheetIndex);
				// Only this call touches the workbook; the log lines before it just record the
				// library version, name and index.
				return workBook.createSheet(name, sheetIndex);
			}//newSheet()
			
			/**
			 * 创建一个要添加到WritableSheet的Cell
			 * @param column 列号(从0开始)
			 * @param row 行号(从0开始)
			 * @param data 内容
			 * @param logOn 是否显示
			 * @return 新建好的cell
			 */
			public static Label cell(int row, int column, String data, boolean logOn) {
				if(logOn) {
					// Coordinates are logged 1-based, so row 0, column 2 appears as (1, 3).
					log.info(LoggerUtil.spaceFormat(1, "({}, {})={}"), row + 1, column + 1, data);
				}
				// Label takes column before row, the reverse of this method's parameter order;
				// keep the swap if either signature changes.
				return new Label(column, row, data);
			}
			
			/**
			 * 在同一行按照顺序插入多个cell内容
			 * @param row 行号(从0开始)
			 * @param columnStarts 起始列号(从0开始)
			 * @param log 是否输出log
			 * @param data 数据
			 * @return 生成的所有cell内容的数组
			 */
			public static Label[] cellsInRow(int row, int columnStarts, boolean log, String... data) {
				// Only builds labels and does not add them to a sheet; pass the result to
				// addCells. Example: row 2, columnStarts 1, data "a","b" gives labels at column 1
				// and column 2 of row 2. No data gives an empty array.
				Label[] cells = new Label[data.length];
				// The boolean parameter named log shadows the static logger inside this method and
				// is only forwarded to cell.
				int i = columnStarts;
				for(int j = 0; j < cells.length; j ++) {
					cells[j] = cell(row, i, data[j], log);
					i ++;
				}
				return cells;
			}
			
			/**
			 * 在同一列按照顺序插入多个cell内容
			 * @param column 列号(从0开始)
			 * @param rowStarts 起始行号(从0开始)
			 * @param log 是否输出log
			 * @param data 数据
			 * @return 生成的所有cell内容的数组
			 */
			public static Label[] cellsInColumn(int column, int rowStarts, boolean log, String... data) {
				// Same as cellsInRow but advances the row: column 0, rowStarts 3, three values
				// fill rows 3, 4 and 5 of column 0.
				Label[] cells = new Label[data.length];
				int i = rowStarts;
				for(int j = 0; j < cells.length; j ++) {
					cells[j] = cell(i, column, data[j], log);
					i ++;
				}
				return cells;
			}
			
			/**
			 * 把多个cell添加到Sheet中
			 * @param sheet
			 * @param cells
			 */
			public static void addCells(WritableSheet sheet, Collection<WritableCell> cells) {
				// The success list is kept only for its size in the summary line.
				List<WritableCell> suc = new LinkedList<WritableCell>();
				List<WritableCell> fail = new LinkedList<WritableCell>();
				for(WritableCell c: cells) {
					try {
						// A WriteException on one cell is recorded and the loop continues, so the
						// remaining cells are still added.
						sheet.addCell(c);
						suc.add(c);
					} catch (WriteException e) {
						fail.add(c);
					}
				}
				// Example: three cells with one rejected logs "Added 3 cell(s), succeeded : 2 ,
				// failed : 1".
				log.info("Added " + cells.size() + " cell(s), "
						+ "succeeded : " + suc.size()
						+ " , failed : " + fail.size());
				if(fail.size() != 0) {
					log.warn("Failed cells : ");
					for(jxl.Cell c: fail) {
						// Each rejected cell is listed with 1-based row and column and its text.
						log.warn(LoggerUtil.spaceFormat(1, "({}, {})={}"), c.getRow() + 1, c.getColumn() + 1, c.getContents());
					}
				}
			}//addCells(WritableSheet, Collection<WritableCell>)
			
			public static void addCells(WritableSheet sheet, WritableCell...cells) {
				// Varargs are wrapped as a fixed-size list and passed on; calling with no cells
				// logs a summary of 0.
				addCells(sheet, Arrays.asList(cells));
			}//addCells(WritableSheet, WritableCell...)
			
			//写入WritableWorkbook---------------------------------------------------------------------
			/**
			 * 将WritableWorkbook中的内容写入相应的Excel文件
			 * @param workBook 要写入的工作簿
			 * @return 是否写入成功
			 */
			public static boolean write(WritableWorkbook workBook) {
				log.info("Writing Writable Work Book ...");
				boolean result = false;
				try {
					// Returns true only if both write and close finish without an exception; close
					// runs even when write fails.
					try {
						workBook.write();
					} finally {
						workBook.close();
					}
					result = true;
				} catch (WriteException | IOException e) {
					// A write or close failure is printed to standard error and leaves result
					// false.
					e.printStackTrace();
				}
				return result;
			}//write(WritableWorkbook)
		}
		
		/** jxl读取器 */
		public static class Reader{
			
			//读取给定Excel文件-------------------------------------------------------------------------
			/**
			 * 用jxl获取给定Excel文件的工作簿对象
			 * @param xls Excel文件
			 * @return Excel文件对应的工作簿对象
			 */
			public static jxl.Workbook getWorkBook(File xls) {
				// The null check comes after this line, so the log prints null for a missing
				// argument before the error is reported.
				log.info("Get Work Book: {}", xls == null ? null : xls.getName());
				if(xls == null) {
					log.error(LoggerUtil.spaceFormat(1, "Param[xls] is null !"));
					return null;
				}
				if(!xls.exists()) {
					log.error(LoggerUtil.spaceFormat(1, "File[xls] doesn't exist: {}"), xls.getAbsolutePath());
					return null;
				}
				jxl.Workbook book = null;
				try {
					// A parse or read failure is logged and null is returned, the same as for a
					// null or missing file.
					book = jxl.Workbook.getWorkbook(xls);
				} catch (BiffException | IOException e) {
					log.error("", e);
				}
				return book;
			}//getWorkBook(File)
			
			/**
			 * 用jxl获取给定Excel文件的工作簿对象
			 * @param inStream Excel文件输入流
			 * @return Excel文件对应的工作簿对象
			 */
			public static jxl.Workbook getWorkBook(InputStream inStream) {
				log.info("Get Work Book.");
				jxl.Workbook book = null;
				try {
					// The stream is neither checked for null nor closed here; the caller owns it.
					book = jxl.Workbook.getWorkbook(inStream);
				} catch (BiffException | IOException e) {
					log.error("", e);
				}
				return book;
			}
			
			//显示单个Sheet
			/**
			 * 展示某一行的内容
			 * @param sheet 给定Sheet
			 * @param row 显示哪一行(从0开始)
			 */
			public static void sheetRowDisplay(jxl.Sheet sheet, int row) {
				StringBuilder builder = new StringBuilder();
				builder.append("Row " + (row + 1) + " | ");
				// getRow returns only the cells jxl holds for that row, so the output has no
				// padding. Example: row 2 holding a and b logs "Row 3 | a | b | ".
				for (jxl.Cell c: sheet.getRow(row)) {
					builder.append(c.getContents() + " | ");
				}
				log.info(builder.toString());
			}//sheetRowDisplay(jxl.Sheet, int)			
			
			/**
			 * 据sheet中的内容生成控制台出现的格式
			 * @param sheet
			 */
			public static String sheetToString(jxl.Sheet sheet) {
				LoggerUtil.methodInit(log, Reader.class,"sheetToString", "sheet");
				//如果sheet内容为空则不显示
				if(sheet.getRows() == 0) return "";
				//初始化每列最大长度
				int[] width = iniWidthsOfSheet(sheet);
				//利用"Row\Col"初始化行号一列的长度
				int titleWidth = (int)Math.log10(sheet.getRows()) + 1;
				// The row-number column is as wide as the digit count of the row count, raised to
				// the 7 characters of "Row\Col". Example: 1234 rows gives log10 ≈ 3.09, so 4, then
				// 7.
				if("Row\\Col".length() > titleWidth) titleWidth = "Row\\Col".length();
				// The header line is built first because its length sets the length of every rule
				// in the table.
				StringBuilder builder = new StringBuilder();
				//显示第一行标题："Row\Col"
				builder.append(String.format("%" + titleWidth + "s | ", "Row\\Col"));
				//显示列号
				for(int col = 0; col < sheet.getColumns(); col ++) builder.append(String.format("%" + width[col] + "s | ", CellReference.convertNumToColString(col)));
				//输出横穿整个表格的"-"
				int blank = builder.length();
				// Inserting the rule at index 0 puts it above the header, so the text starts with
				// a rule sized to the header line.
				builder.insert(0, LoggerUtil.printLine("-", blank));
				builder.append("\r\n");
				builder.append(LoggerUtil.printLine("-", blank));
				//显示表格具体内容
				for(int row = 0; row < sheet.getRows(); row ++) {
					// A row's array can be shorter than getColumns, which is the widest row in the
					// sheet; the check below pads the missing trailing cells with blanks.
					jxl.Cell[] cell = sheet.getRow(row);
					// Row numbers are printed 1-based and right-aligned to titleWidth.
					builder.append(String.format("%" + titleWidth + "d | ", row + 1));
					for(int column = 0; column < sheet.getColumns(); column ++) {
						//如果cell中存在此列就显示其信息,否则显示空白
						builder.append(String.format("%" + width[column] + "s | "
								, column >= cell.length? "": cell[column].getContents()));
					}
					builder.append("\r\n");
					// Every data row is followed by a rule of the same length, so rows stay
					// visually separated.
					builder.append(LoggerUtil.printLine("-", blank));
				}
				// An empty sheet returns "" before any of this, with no header.
				return builder.toString();
			}
			
			/**
			 * 在控制台打印出sheet中的内容
			 * @param sheet
			 */
			public static void sheetDisplay(jxl.Sheet sheet) {
				// Draws the same table as sheetToString but logs each line separately, so a layout
				// change must be made in both methods.
				LoggerUtil.methodInit(log, Reader.class,"sheetDisplay", "sheet");
				//如果sheet内容为空则不显示
				if(sheet.getRows() == 0) return;
				//初始化每列最大长度
				int[] width = iniWidthsOfSheet(sheet);
				//利用"Row\Col"初始化行号一列的长度
				int titleWidth = (int)Math.log10(sheet.getRows()) + 1;
				if("Row\\Col".length() > titleWidth) titleWidth = "Row\\Col".length();
				// The header text is kept in builder only so its length can size the rules before
				// it is logged.
				StringBuilder builder = new StringBuilder(String.format("%" + titleWidth + "s | ", "Row\\Col"));
				//显示列号
				for(int col = 0; col < sheet.getColumns(); col ++) builder.append(String.format("%" + width[col] + "s | ", CellReference.convertNumToColString(col)));
				//输出横穿整个表格的"-"
				int blank = builder.length(); LoggerUtil.printLine(log, "-", blank);
				log.info(builder.toString()); LoggerUtil.printLine(log, "-", blank);
				//显示表格具体内容
				for(int row = 0; row < sheet.getRows(); row ++) {
					jxl.Cell[] cell = sheet.getRow(row);
					// A new builder per row, so each row becomes its own log line.
					builder = new StringBuilder(String.format("%" + titleWidth + "d | ", row + 1));
					for(int column = 0; column < sheet.getColumns(); column ++) {
						//如果cell中存在此列就显示其信息,否则显示空白
						builder.append(String.format("%" + width[column] + "s | "
								, column >= cell.length? "": cell[column].getContents()));
					}
					log.info(builder.toString());
					LoggerUtil.printLine(log, "-", blank);
				}
			}
			
			/**
			 * 初始化每列最大长度
			 * @param sheet
			 * @return 高为列数,值为最大列宽的数组
			 */
			private static int[] iniWidthsOfSheet(jxl.Sheet sheet) {
				//每列的宽度
				int[] width = new int[sheet.getColumns()];
				// At least 1 wide, since "%0s" is no valid format for a column with no content.
				Arrays.fill(width, 1);
				//初始化width,适应最宽内容
				for(int row = 0; row < sheet.getRows(); row ++) {
					// Widths are indexed by column position, which works because no row array is
					// longer than getColumns.
					jxl.Cell[] cell = sheet.getRow(row);
					for(int column = 0; column < cell.length; column ++) {
						// The widest text wins: contents "ab" and "abcd" in one column give width
						// 4.
						if(cell[column].getContents().length() > width[column])
							width[column] = cell[column].getContents().length();
					}//for
				}//for
				return width;
			}//iniWidthsOfSheet(jxl.Sheet)
		}
	}
	
	
	/* 本文用到的Excel包为Apache POI */
	public static class POI {
		
		/** POI下的写入器 */
		public static class Writer {
			
			//将内容写入给定工作簿--------------------------------------------------------------------
			/**
			 * 把内容写入指定行、列
			 * @param row 行标(从0开始)
			 * @param col 列标(从0开始)
			 * @param data 将写入的内容
			 * @param logOn 是否显示log
			 */
			public static void setData(Sheet sheet, int row, int col, String data, boolean logOn) {
				// Logs 1-based coordinates, so row 0, column 0 logs (1,1).
				if(logOn) log.info("(" + (row + 1) + "," + (col + 1) + ") = " + data);
				// getRow is null for a row never created; the row is created on demand.
				Row r = sheet.getRow(row);
				if(r == null) {
					r = sheet.createRow(row);
				}
				// The value is stored as a string, so numbers written here become text cells, and
				// any cell already in that column is replaced by the new one.
				r.createCell(col).setCellValue(data);
			}
			
			/**
			 * 把多个数据按顺序写入同一行的不同列
			 * @param sheet 所在Sheet
			 * @param row 行标(从0开始)
			 * @param colStarts 起始列(从0开始)
			 * @param logOn 是否显示log
			 * @param data 将写入的数据
			 */
			public static void setDatasInRow(Sheet sheet, int row, int colStarts, boolean logOn, String... data) {
				// The row is looked up or created once, since every value goes into it.
				Row r = sheet.getRow(row);
				if(r == null) {
					r = sheet.createRow(row);
				}
				int col = colStarts;
				for(int i = 0; i < data.length; i ++) {
					// Example: colStarts 2 and data "x","y" fill columns C and D of the row.
					r.createCell(col).setCellValue(data[i]);
					if(logOn) log.info("(" + (row + 1) + ", " + (col + 1) + ") = " + data[i]);
					col ++;
				}
			}
			
			/**
			 * 把多个数据按顺序写入同一列的不同行
			 * @param sheet 所在Sheet
			 * @param col 列标(从0开始)
			 * @param rowStarts 起始行(从0开始)
			 * @param logOn 是否显示log
			 * @param data 将写入的数据
			 */
			public static void setDatasInColumn(Sheet sheet, int col, int rowStarts, boolean logOn, String... data) {
				// Every value lands on a different row, so each row is looked up or created inside
				// the loop.
				int r = rowStarts;
				for(int i = 0; i < data.length; i ++) {
					Row row = sheet.getRow(r);
					if(row == null) {
						row = sheet.createRow(r);
					}
					row.createCell(col).setCellValue(data[i]);
					// Logged with a leading tab and 1-based coordinates.
					if(logOn) log.info("\t(" + (r + 1) + ", " + (col + 1) + ") = " + data[i]);
					r ++;
				}
			}
			
			//将Workbook写入填写后的Excel----------------------------------------------------------------
			/**
			 * 将写入过的Workbook写入给定的Excel文件
			 * @param workbook 写入的workbook
			 * @param xls 写入目标
			 * @return 是否写入成功
			 */
			public static boolean write(Workbook workbook, File xls) {
				log.info("Writing Work Book into {}.", xls.getName());
				// A directory target returns false before anything is written or closed.
				if(xls.isDirectory()) {
					log.error(LoggerUtil.spaceFormat(1, ".xls is needed instead of: {}"),
							xls.getAbsolutePath());
					return false;
				}
				if(!xls.exists()) {
					// getAbsoluteFile gives even a bare name a parent directory, so mkdirs always
					// has one to create.
					xls.getAbsoluteFile().getParentFile().mkdirs();
					try {
						xls.createNewFile();
					} catch (IOException e) {
						log.error("", e);
						return false;
					}
					log.warn("Created .xls file : " + xls.getAbsolutePath());
				}
				
				// Sheet names are only logged here, without checking their contents.
				log.info("{} sheet(s) in total.", workbook.getNumberOfSheets());
				Iterator<Sheet> sheets = workbook.sheetIterator();
				while(sheets.hasNext()) {
					Sheet sheet = sheets.next();
					log.info("[Sheet] " + sheet.getSheetName());
				}
				
				boolean isSuccess = false;
				// FileUtils.openOutputStream truncates the file and creates missing parents; the
				// stream closes before the finally block runs.
				try(OutputStream outstream = FileUtils.openOutputStream(xls)) {
					workbook.write(outstream);
					isSuccess = true;
				} catch (IOException e) {
					log.error("", e);
					isSuccess = false;
				}finally {
					try {
						// The workbook is closed whether or not the write worked, so callers must
						// not use it afterwards; a close failure alone also makes the result
						// false.
						workbook.close();
					} catch (IOException e) {
						log.error("", e);
						isSuccess = false;
					}
				}
				return isSuccess;
			}//write(Workbook, File)
		}
		
		/** POI下的读取器 */
		public static class Reader {
			
			/**
			 * 根据给定路径获取Excel,具有很好的兼容性，可同时处理xls和xlsx
			 * @param excel Excel文件
			 * @return 工作簿
			 */
			public static Workbook read(File excel) {
				// A null file fails here with an exception rather than returning null.
				log.info("Read {}", excel.getName());
				try {
					// FileUtils.openInputStream throws for a missing file or a directory; that
					// failure is caught at the outer catch and yields null.
					FileInputStream instream = FileUtils.openInputStream(excel);
					try {
						// The format is chosen by case-sensitive suffix only, so "DATA.XLS" or a
						// .csv name returns null. ".xlsx" does not end with ".xls", so the order
						// of checks is safe.
						if(excel.getName().endsWith(".xls")) {		//03版excel
							return new HSSFWorkbook(instream);
						}else if(excel.getName().endsWith(".xlsx")) {	//07版excel
							return new XSSFWorkbook(instream);
						}else return null;
					} catch (IOException e) {
						log.error("", e);
					}finally {
						// Both constructors read the whole stream while loading, so closing it
						// here leaves the returned workbook usable; the finally also runs after
						// each return.
						instream.close();//关闭流
					}
				} catch (IOException e) {
					// Catches failures from opening the stream and from closing it in the finally.
					log.error("", e);
				}
				return null;
			}
			
			/**
			 * 展示某一行的内容
			 * @param sheet 给定Sheet
			 * @param row 显示哪一行(从0开始)
			 */
			public static void sheetRowDisplay(Sheet sheet, int row) {
				StringBuilder builder = new StringBuilder();
				builder.append("Row " + (row + 1) + " | ");
				// cellIterator skips cells that were never created, so gaps collapse and the
				// output is not column-aligned.
				Iterator<Cell> cells = sheet.getRow(row).cellIterator();
				while(cells.hasNext()) {
					Cell cell = cells.next();
					if(CellType.NUMERIC.equals(cell.getCellTypeEnum())) {
						// Numeric cells print as doubles, so 3 shows as 3.0.
						builder.append(cell.getNumericCellValue() + " | ");
					}else if(CellType.BOOLEAN.equals(cell.getCellTypeEnum())) {
						builder.append(cell.getBooleanCellValue() + " | ");
					}else {
						// Every type other than numeric and boolean is shown as its text, so a
						// formula shows its formula and an error cell its error code.
						builder.append(cell + " | ");
					}//if..else()
				}
				log.info(builder.toString());
			}//sheetRowDisplay(Sheet, int)
			
			/**
			 * 据sheet中的内容生成控制台出现的格式
			 * @param sheet
			 */
			public static String sheetToString(Sheet sheet) {
				// The index is 0-based, so the first sheet reads "Sheet 0 [name]"; an empty sheet
				// returns only this line.
				String sheetInfo = "Sheet " + sheet.getWorkbook().getSheetIndex(sheet)
						+ " [" + sheet.getSheetName() + "]";
				//如果sheet内容为空则不显示
				if(sheet.getPhysicalNumberOfRows() == 0) return sheetInfo;
				//初始化每列最大长度
				int[] width = iniWidthsOfSheet(sheet);
				//利用"Row\Col"初始化行号一列的长度
				int titleWidth = (int)Math.log10(sheet.getLastRowNum()) + 1;
				// getLastRowNum is 0-based. When only row 0 exists, log10(0) is negative infinity,
				// the cast gives Integer.MIN_VALUE and adding 1 stays negative; this line then
				// raises it to 7.
				if("Row\\Col".length() > titleWidth) titleWidth = "Row\\Col".length();
				StringBuilder builder = new StringBuilder();
				//显示第一行标题："Row\Col"
				builder.append(String.format("%" + titleWidth + "s | ", "Row\\Col"));
				//显示列号
				for(int col = 0; col < width.length; col ++) builder.append(String.format("%" + width[col] + "s | ", CellReference.convertNumToColString(col)));
				//输出横穿整个表格的"-"
				int blank = builder.length();
				// Each insert at index 0 pushes earlier ones down, so the final order is rule,
				// sheet line, rule, header.
				builder.insert(0, LoggerUtil.printLine("-", blank));
				builder.insert(0, sheetInfo + "\r\n");
				builder.insert(0, LoggerUtil.printLine("-", blank));
				builder.append("\r\n");
				builder.append(LoggerUtil.printLine("-", blank));
				//显示表格具体内容
				for(int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r ++) {
					Row row = sheet.getRow(r);
					//显示行号
					builder.append(String.format("%" + titleWidth + "d | ", r + 1));
					for(int column = 0; column < width.length; column ++) {
						// A row that was never created shows as blank cells.
						Cell cell = row == null ? null : row.getCell(column);
						if(cell != null) {
							// Booleans and numbers use their getters, matching how
							// iniWidthsOfSheet measured them; other types print via the cell's
							// toString.
							if(CellType.BOOLEAN.equals(cell.getCellTypeEnum())) {
								builder.append(String.format("%" + width[column] + "s | ", cell.getBooleanCellValue()));
							}else if(CellType.NUMERIC.equals(cell.getCellTypeEnum())) {
								builder.append(String.format("%" + width[column] + "s | ", cell.getNumericCellValue()));
							}else {
								builder.append(String.format("%" + width[column] + "s | ", cell));
							}
						}else {
							// A missing cell prints "" padded to the column width, which is never
							// below 1.
							builder.append(String.format("%" + width[column] + "s | ", ""));
						}
					}
					builder.append("\r\n");
					builder.append(LoggerUtil.printLine("-", blank));
				}
				return builder.toString();
			}
			
			/**
			 * 在控制台打印出sheet中的内容
			 * @param sheet
			 */
			public static void sheetDisplay(Sheet sheet) {
				String sheetInfo = "Sheet " + sheet.getWorkbook().getSheetIndex(sheet)
						+ " [" + sheet.getSheetName() + "]";
				//如果sheet内容为空则不显示
				if(sheet.getPhysicalNumberOfRows() == 0) {
					log.info(sheetInfo);
					return;
				}//if
				//初始化每列最大长度
				int[] width = iniWidthsOfSheet(sheet);
				//利用"Row\Col"初始化行号一列的长度
				int titleWidth = (int)Math.log10(sheet.getLastRowNum()) + 1;
				if("Row\\Col".length() > titleWidth) titleWidth = "Row\\Col".length();
				StringBuilder builder = new StringBuilder();
				//显示第一行标题："Row\Col"
				builder.append(String.format("%" + titleWidth + "s | ", "Row\\Col"));
				//显示列号
				for(int col = 0; col < width.length; col ++) builder.append(String.format("%" + width[col] + "s | ", CellReference.convertNumToColString(col)));
				//输出横穿整个表格的"-"
				int blank = builder.length();
				// Same order as sheetToString: rule, sheet line, rule, header, rule, each logged
				// as its own line.
				LoggerUtil.printLine(log, "-", blank);
				log.info(sheetInfo);
				LoggerUtil.printLine(log, "-", blank);
				log.info(builder.toString());
				LoggerUtil.printLine(log, "-", blank);
				//显示表格具体内容
				for(int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r ++) {
					Row row = sheet.getRow(r);
					builder = new StringBuilder();
					//显示行号
					builder.append(String.format("%" + titleWidth + "d | ", r + 1));
					for(int column = 0; column < width.length; column ++) {
						Cell cell = row == null ? null : row.getCell(column);
						if(cell == null) {
							// A cell, or a whole row, that was never created prints as a blank,
							// padded to the column width.
							builder.append(String.format("%" + width[column] + "s | ", " "));
						}else if(CellType.NUMERIC.equals(cell.getCellTypeEnum())) {
							// Appending "" gives the same double text, e.g. 5.0, that
							// iniWidthsOfSheet measured for the width.
							builder.append(String.format("%" + width[column] + "s | "
									, cell.getNumericCellValue() + ""));
						}else if(CellType.BOOLEAN.equals(cell.getCellTypeEnum())) {
							builder.append(String.format("%" + width[column] + "s | "
									, cell.getBooleanCellValue()));
						}else {
							builder.append(String.format("%" + width[column] + "s | "
									, cell));
						}//if..else..
					}//for column
					log.info(builder.toString());
					LoggerUtil.printLine(log, "-", blank);
				}//for r
			}
			
			/**
			 * 初始化每列最大长度
			 * @param sheet
			 * @return 高为列数,值为最大列宽的数组
			 */
			private static int[] iniWidthsOfSheet(Sheet sheet) {
				// First pass: getLastCellNum is one past the last cell index, so cells in A and D
				// give 4 columns; empty rows return -1 and never raise the maximum.
				int maxColSize = 0;
				Iterator<Row> rows = sheet.rowIterator();
				while (rows.hasNext()) {
					Row row = rows.next();
					if(row.getLastCellNum() > maxColSize) {
						maxColSize = row.getLastCellNum();
					}
				}//while
				//每列的宽度
				int[] width = new int[maxColSize];
				// At least 1 wide, since "%0s" is no valid format for a column with no content.
				Arrays.fill(width, 1);
				//初始化width,适应最宽内容
				rows = sheet.rowIterator();
				// Second pass: widens each column to its longest rendered text, indexed by the
				// cell's own column.
				while (rows.hasNext()) {
					Row row = rows.next();
					Iterator<Cell> cells = row.cellIterator();
					while(cells.hasNext()) {
						Cell cell = cells.next();
						if(CellType.NUMERIC.equals(cell.getCellTypeEnum())) {
							// Measures the double's text: 12.5 has length 4, and 7 is measured as
							// "7.0", length 3.
							if((cell.getNumericCellValue() + "").length() > width[cell.getColumnIndex()])
								width[cell.getColumnIndex()] = (cell.getNumericCellValue() + "").length();
						}else if(CellType.BOOLEAN.equals(cell.getCellTypeEnum())) {
							// 4 and 5 are the lengths of "true" and "false".
							if((cell.getBooleanCellValue()? 4 : 5) > width[cell.getColumnIndex()])
								width[cell.getColumnIndex()] = cell.getBooleanCellValue()? 4 : 5;
						}else {
							// Strings, formulas, blanks and errors are measured by toString, the
							// same text the display methods print for them.
							if(cell.toString().length() > width[cell.getColumnIndex()])
								width[cell.getColumnIndex()] = cell.toString().length();
						}//if..else..
					}//while cells.hasNext
				}//while rows.hasNext
				return width;
			}//iniWidthsOfSheet(Sheet)
			
			/**
			 * 在控制台打印出一份Excel包含的Sheet<br>
			 * 	给定excel应该在存在标准存在，excel应该是Excel文件
			 * @param excel 给定excel
			 */
			public static void excelDisplay(File excel) {
				// The checks run in order (null, existence, regular file), and each failure logs
				// and returns without reading.
				LoggerUtil.methodInit(log, Reader.class,"excelDisplay", "excel");
				if(excel == null) {
					log.error("\tFile[excel] is null !");
					return;
				}
				if(!excel.exists()) {
					log.error("\tFile[excel] doesn't exist : " + excel.getAbsolutePath());
					return;
				}
				if(!excel.isFile()) {
					log.error("\tExcel file is needed instead of : " + excel.getAbsolutePath());
					return;
				}
				log.info("Excel : " + excel.getName());
				log.info("Path : " + excel.getParent());
				// read may still return null for an unknown suffix or a failed load; the Workbook
				// overload handles that.
				excelDisplay(read(excel));
			}
			
			/**
			 * 在控制台打印出指定workbook中的内容
			 * @param workbook 指定workbook
			 */
			public static void excelDisplay(Workbook workbook) {
				LoggerUtil.methodInit(log, Reader.class,"excelDisplay", "workbook");
				// read gives null for a name other than .xls or .xlsx and for a failed read.
				if(workbook == null) {
					log.error("\tWorkbook is null !");
					return;
				}
				// Sheets are displayed in workbook order, each through sheetDisplay with its own
				// header and rules.
				log.info("|sheet| : " + workbook.getNumberOfSheets());
				Iterator<Sheet> sheets = workbook.sheetIterator();
				while(sheets.hasNext()) {
					sheetDisplay(sheets.next());
				}//while(sheets.hasNext())
			}//excelDisplay(Workbook)
		}
	}
	
	
	/**
	 * Displays one workbook from a fixed absolute path; if the file is absent, excelDisplay logs
	 * that and returns.
	 */
	public static void main(String[] agrs) {
		String path = "F:/Study/凌乱文件存放/比赛与项目/2018年美国数学建模大赛/"
				+ "2018年比赛/题目/2018_MCM-ICM_Problems/ProblemCData.xlsx";
		// The path is passed through unchanged; excelDisplay does all checking.
		File data = new File(path);
		// Routes through the File overload, which validates the file and then calls read.
		POI.Reader.excelDisplay(data);
	}
}
