/*
 * Small helpers for numeric arrays: build an arithmetic sequence, or sum one row or one column of
 * a 2-D double array.
 */
package zenranix.commonUtilities;

public class ArrayUtils {
	public static int[] initIncrementalValueIntArray(int length, int startValue, int increment) {
		int[] array = new int[length];
		// value advances with i, e.g. length 3, start 5, increment 2 gives {5, 7, 9}.
		for (int i = 0, value = startValue; i < length; i++, value += increment) {
			array[i] = value;
		}
		return array;
	}

	public static double rowSum(double[][] data, int row) {
		double value = 0;
		for (int c = 0; c < data[row].length; c++) {
			value += data[row][c];
		}
		return value;
	}

	/**
	 * Reads data[r][col] in every row, so every row needs more than col elements.
	 */
	public static double colSum(double[][] data, int col) {
		double value = 0;
		for (int r = 0; r < data.length; r++) {
			value += data[r][col];
		}
		return value;
	}
}
