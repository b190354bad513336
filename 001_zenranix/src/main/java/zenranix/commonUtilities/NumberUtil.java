/*
 * Parses decimal text into int or long, returning the caller's default on any
 * NumberFormatException. This covers null, blank, space-padded, non-numeric and out-of-range
 * input. Example: "12" gives 12, while "12a" or "3000000000" gives the int default.
 */
package zenranix.commonUtilities;

/**
 * 数字转换工具
 * 
 *
 */
public class NumberUtil {

    public static int stringToInteger(String numberToTransform, int defaultValue) {
        int number;
        try {
            number = Integer.valueOf(numberToTransform);
        } catch (NumberFormatException e) {
            number = defaultValue;
        }
        return number;
    }

    public static long stringToLong(String numberToTransform, long defaultValue) {
        long number;
        try {
            number = Long.valueOf(numberToTransform);
        } catch (NumberFormatException e) {
            number = defaultValue;
        }
        return number;
    }

}
