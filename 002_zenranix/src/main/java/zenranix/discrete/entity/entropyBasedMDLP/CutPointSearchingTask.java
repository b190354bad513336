/*
 * Splits one sorted slice of a column at its best entropy boundary and returns follow-up tasks for
 * each half, so a caller can run the search generation by generation. Every task in one search
 * shares the same cut-point collection and appends to it; when tasks run on a pool those adds
 * happen concurrently, so that collection must accept concurrent adds.
 */
package zenranix.discrete.entity.entropyBasedMDLP;

import zenranix.entropy.ShannonEntropy;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import static zenranix.discrete.repository.Discrete4EntropyBasedMDLP.findACutPointIn;
import static zenranix.discrete.repository.Discrete4EntropyBasedMDLP.fitMinimumDescriptionCutCriteria;
import static zenranix.discrete.repository.Discrete4EntropyBasedMDLP.labelsOf;
import static zenranix.discrete.repository.Discrete4EntropyBasedMDLP.multiAttributesNLabelsOf;

@Slf4j
@AllArgsConstructor
public class CutPointSearchingTask implements Callable<Collection<CutPointSearchingTask>> {

    private AttributeLabelEntry[] data;
    /**
     * Receives one [last left value, first right value] pair per accepted split.
     */
    private Collection<Number[]> cutPoints;

    @Override
    public Collection<CutPointSearchingTask> call() throws Exception {
        return execute(data, cutPoints);
    }

    public static Collection<CutPointSearchingTask> execute(AttributeLabelEntry[] data, Collection<Number[]> cutPoints) {
        // Entropy of the whole slice is the baseline the MDL test measures the gain against.
        double globalEntropy = ShannonEntropy.calculate(labelsOf(data));
        //find possible cut point
        CutPointResult<Integer> cutPointInfo = findACutPointIn(data);
        boolean acceptCutPoint = fitMinimumDescriptionCutCriteria(data.length, globalEntropy, cutPointInfo);
        //split data and continue finding cut point
        Collection<CutPointSearchingTask> sequentialSearchingTask = new LinkedList<>();
        // An index below length-1 keeps the right part non-empty; five entries cut at index 2 give
        // a left of three and a right of two.
        if (acceptCutPoint && cutPointInfo.getIndex() < data.length - 1) {
            cutPoints.add(new Number[]{data[cutPointInfo.getIndex()].getAttributeValue(), data[cutPointInfo.getIndex() + 1].getAttributeValue()});
            AttributeLabelEntry[] leftData = Arrays.copyOfRange(data, 0, cutPointInfo.getIndex() + 1);
            AttributeLabelEntry[] rightData = Arrays.copyOfRange(data, cutPointInfo.getIndex() + 1, data.length);
            // A half with a single value or a single label cannot be split further, so it gets no
            // follow-up task.
            if (multiAttributesNLabelsOf(leftData)) {
                sequentialSearchingTask.add(new CutPointSearchingTask(leftData, cutPoints));
            }
            if (multiAttributesNLabelsOf(rightData)) {
                sequentialSearchingTask.add(new CutPointSearchingTask(rightData, cutPoints));
            }
        }
        return sequentialSearchingTask;
    }
}
