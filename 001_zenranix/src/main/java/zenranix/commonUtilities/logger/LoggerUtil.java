package zenranix.commonUtilities.logger;

import org.slf4j.Logger;

/**
 * 日志格式工具
 *
 */
public class LoggerUtil {

	/**
	 * The text indented by level tabs; slf4j placeholders such as "{}" are kept as they are.
	 */
	public static String spaceFormat(int level, String text) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < level; i++) {
			builder.append("\t");
		}
		return builder.append(text).toString();
	}

	/**
	 * The mark repeated length times, as a whole line ending in "\r\n".
	 */
	public static String printLine(String mark, int length) {
		return mark.repeat(length) + "\r\n";
	}

	/**
	 * Logs the mark repeated length times at info.
	 */
	public static void printLine(Logger log, String mark, int length) {
		log.info(mark.repeat(length));
	}

	/**
	 * Logs at info which method starts, e.g. "Reader.sheetToString(sheet)".
	 */
	public static void methodInit(Logger log, Class<?> type, String method, String... params) {
		log.info("{}.{}({})", type.getSimpleName(), method, String.join(", ", params));
	}
}
