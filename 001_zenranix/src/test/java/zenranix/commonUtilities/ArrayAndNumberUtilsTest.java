/*
 * Checks the array, sum, boxing and number-parsing helpers against values worked out by hand,
 * including the fallback value each parser returns when the text does not parse.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class ArrayAndNumberUtilsTest {

	@Test
	void sequencesSumsAndIntArrays() {
		// Four values starting at 2, each 3 more than the last: 2, 5, 8, 11.
		assertArrayEquals(new int[] { 2, 5, 8, 11 }, ArrayUtils.initIncrementalValueIntArray(4, 2, 3));
		double[][] matrix = { { 1, 2 }, { 3, 4 } };
		// Row 0 is 1 + 2 = 3; column 1 on the next line is 2 + 4 = 6.
		assertEquals(3, ArrayUtils.rowSum(matrix, 0));
		assertEquals(6, ArrayUtils.colSum(matrix, 1));
		assertArrayEquals(new int[] { 1, 2 }, ArrayCollectionUtils.getIntArrayByInteger(new Integer[] { 1, 2 }));
		assertArrayEquals(new int[] { 3, 4 }, ArrayCollectionUtils.getIntArrayByCollection(List.of(3, 4)));
		// A null collection gives null, not an empty array.
		assertNull(ArrayCollectionUtils.getIntArrayByCollection(null));
		assertEquals(42, NumberUtil.stringToInteger("42", 0));
		assertEquals(9000000000L, NumberUtil.stringToLong("9000000000", 0));
	}

	@Test
	void numbersThatDoNotParseGiveTheDefault() {
		// One more than Integer.MAX_VALUE does not fit an int, so the default 7 comes back; null
		// on the next line does too.
		assertEquals(7, NumberUtil.stringToInteger("2147483648", 7));
		assertEquals(7, NumberUtil.stringToInteger(null, 7));
		// A leading space is enough to make the text unparsable.
		assertEquals(-1L, NumberUtil.stringToLong(" 5", -1L));
	}
}
