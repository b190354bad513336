/*
 * Checks entropy-based MDLP discretisation. findACutPointIn picks the boundary of lowest weighted
 * entropy among value-sorted value/label entries, and fitMinimumDescriptionCutCriteria decides
 * whether a found cut is accepted. An instance's fit gathers cut points recursively using the
 * given thread pool, and transform then rewrites one column to interval numbers. Each test gets
 * its own two-thread pool, which is shut down afterwards.
 */
package zenranix.discrete.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenranix.discrete.repository.Discrete4EntropyBasedMDLP.findACutPointIn;
import static zenranix.discrete.repository.Discrete4EntropyBasedMDLP.fitMinimumDescriptionCutCriteria;

import zenranix.discrete.entity.entropyBasedMDLP.AttributeLabelEntry;
import zenranix.discrete.entity.entropyBasedMDLP.CutPointResult;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class Discrete4EntropyBasedMDLPTest {

	/**
	 * JUnit creates a new instance for each test, so this pool is fresh per test, and shutdown()
	 * ends it after each one.
	 */
	private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

	@AfterEach
	void shutdown() {
		pool.shutdown();
	}

	/** Entries in value order: value i + 1 carries labels[i]. */
	private static AttributeLabelEntry[] sorted(int... labels) {
		return IntStream.range(0, labels.length).mapToObj(i -> new AttributeLabelEntry(i + 1, labels[i]))
				.toArray(AttributeLabelEntry[]::new);
	}

	/**
	 * For example, values(3) gives {1, 2, 3}, matching the values that sorted() assigns.
	 */
	private static Number[] values(int n) {
		return IntStream.rangeClosed(1, n).boxed().toArray(Number[]::new);
	}

	@Test
	void cutSearchTakesTheLowestEntropyCutAndNeverPartsEqualValues() {
		CutPointResult<Integer> clean = findACutPointIn(sorted(1, 1, 1, 2, 2));
		// Index 2 is the last entry on the left. Entries 0 to 2 all carry label 1, so each side is
		// pure, with {1: 3} on the left, {2: 2} on the right and weighted entropy 0.
		assertEquals(2, clean.getIndex());
		assertEquals(0, clean.getEntropy().getWeightedSumEntropy());
		assertEquals(Map.of(1, 3), clean.getDataDistributes().getLeft());
		assertEquals(Map.of(2, 2), clean.getDataDistributes().getRight());

		// The pure split would fall between the two 2s.
		AttributeLabelEntry[] tied = { new AttributeLabelEntry(1, 1), new AttributeLabelEntry(2, 1),
				new AttributeLabelEntry(2, 2), new AttributeLabelEntry(3, 2) };
		// A cut at index 1 would put value 2 on both sides, so the search has to settle on another
		// boundary even though that one would be pure.
		assertNotEquals(1, findACutPointIn(tied).getIndex());
	}

	@Test
	void mdlCriterionAcceptsAClearSplitAndRejectsANoisyOne() {
		// Both sequences hold four 1s and four 2s and get the same 8 and 1.0, so only the found
		// cut decides the result. A clean half split is accepted, and an alternating one is not.
		assertTrue(fitMinimumDescriptionCutCriteria(8, 1.0, findACutPointIn(sorted(1, 1, 1, 1, 2, 2, 2, 2))));
		assertFalse(fitMinimumDescriptionCutCriteria(8, 1.0, findACutPointIn(sorted(1, 2, 1, 2, 1, 2, 1, 2))));

		Discrete4EntropyBasedMDLP noisy = new Discrete4EntropyBasedMDLP(pool);
		// With no accepted cut, transform maps every numeric cell to interval 0, leaves the text
		// "x" as it is, and returns 1, the number of cells it rewrote.
		noisy.fit(values(8), new int[] { 1, 2, 1, 2, 1, 2, 1, 2 });
		assertTrue(noisy.getCutPoints().isEmpty());
		Object[][] data = { { 3 }, { "x" } };
		assertEquals(1, noisy.transform(data, 0));
		assertArrayEquals(new Object[][] { { 0 }, { "x" } }, data);
	}

	@Test
	void fitSplitsRecursivelyAndTransformNumbersTheIntervals() {
		Discrete4EntropyBasedMDLP discrete = new Discrete4EntropyBasedMDLP(pool);
		// Labels change between 4 and 5 and between 8 and 9, so the recursion accepts two cuts.
		discrete.fit(values(12), new int[] { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 });
		assertEquals(2, discrete.getCutPoints().size());

		// Midpoints 4.5 and 8.5; a value on a midpoint gets the half step between.
		Object[][] data = { { 1 }, { 4.5 }, { "6" }, { 8.5 }, { 12 }, { "x" } };
		// Five cells are rewritten, including the numeric text "6", and "x" is skipped. Value 6
		// lies between 4.5 and 8.5 and so gets 1, while 4.5 and 8.5 themselves get 0.5 and 1.5.
		assertEquals(5, discrete.transform(data, 0));
		assertArrayEquals(new Object[][] { { 0 }, { 0.5 }, { 1 }, { 1.5 }, { 2 }, { "x" } }, data);
	}

	@Test
	void fitFailsInsteadOfKeepingThePartialCutsOfAnInterruptedSearch() {
		Discrete4EntropyBasedMDLP discrete = new Discrete4EntropyBasedMDLP(pool);
		// The pending interrupt disturbs fit's search, and the expected outcome is an
		// IllegalStateException rather than a result holding only some of the cuts.
		Thread.currentThread().interrupt();
		try {
			assertThrows(IllegalStateException.class, () -> discrete.fit(values(12), new int[] { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		} finally {
			// Clears the interrupt flag so it cannot leak into the teardown or into later tests on
			// the same thread.
			Thread.interrupted();
		}
	}
}
