/*
 * Checks the k-means++ discretiser: fit maps each distinct value to the centre of its cluster, and
 * transform replaces each numeric cell with the rank of its centre in ascending order.
 */
package zenranix.discrete.repository.kmeansCluster;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.apache.commons.math3.exception.NumberIsTooSmallException;
import org.junit.jupiter.api.Test;

class Discrete4ApacheMath3MultiKMeansPlusPlusTest {

	private final Discrete4ApacheMath3MultiKMeansPlusPlus kmeans = new Discrete4ApacheMath3MultiKMeansPlusPlus(3);

	@Test
	void valuesMapToTheirCentreAndTransformNumbersCentresAscending() throws Exception {
		Map<Double, Double> centres = kmeans.fit(2, new Number[] { 9, 1, 1.2, 9.4, 1 });
		// The centre 1.1 is the mean of the distinct values 1 and 1.2. The mean of all three
		// entries 1, 1.2 and 1 would be about 1.067, so the repeated 1 does not pull the centre.
		assertEquals(1.1, centres.get(1.0), 1e-9);
		assertEquals(9.2, centres.get(9.4), 1e-9);

		Object[][] data = { { 9.4 }, { 1 }, { "?" }, { 1.2 } };
		Discrete4ApacheMath3MultiKMeansPlusPlus.transform(centres, data, 0);
		// Centre 1.1 ranks 0 and centre 9.2 ranks 1, while the non-numeric "?" is left untouched.
		assertArrayEquals(new Object[][] { { 1 }, { 0 }, { "?" }, { 0 } }, data);
	}

	@Test
	void aConstantColumnGetsCentreZeroAndTooFewValuesForKThrow() {
		// A single distinct value gets centre 0.0, not 5.0, even with k = 2. Asking for three
		// clusters from two values makes Commons Math throw.
		assertEquals(Map.of(5.0, 0.0), kmeans.fit(2, new Number[] { 5, 5 }));
		assertThrows(NumberIsTooSmallException.class, () -> kmeans.fit(3, new Number[] { 1, 2 }));
	}
}
