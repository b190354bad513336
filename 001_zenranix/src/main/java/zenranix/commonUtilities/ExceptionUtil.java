/*
 * Turns an exception into its message, CRLF and stack trace; null gives null.
 */
package zenranix.commonUtilities;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionUtil {
	public static String format(Exception e) {
		return e == null ? null : ExceptionUtils.getMessage(e) + "\r\n" + ExceptionUtils.getStackTrace(e);
	}
}
