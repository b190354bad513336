/*
 * Learns cut points for one numeric column from integer labels, then maps values to interval
 * numbers. fit sorts value-label pairs and runs search tasks on the thread pool in generations:
 * each accepted split adds a pair to the shared cutPoints queue and yields tasks for its halves
 * until none remain. transform reads the midpoints of those pairs, so it needs fit to have run
 * first, and each later fit replaces the collection.
 */
package zenranix.discrete.repository;

import zenranix.commonUtilities.CollectionUtils;
import zenranix.discrete.entity.entropyBasedMDLP.AttributeLabelEntry;
import zenranix.discrete.entity.entropyBasedMDLP.CutPointEntropy;
import zenranix.discrete.entity.entropyBasedMDLP.CutPointResult;
import zenranix.discrete.entity.entropyBasedMDLP.CutPointSearchingTask;
import zenranix.discrete.entity.entropyBasedMDLP.DataDistributes;
import zenranix.entropy.ShannonEntropy;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.extern.slf4j.Slf4j;

import static org.apache.commons.math3.util.FastMath.log;
import static org.apache.commons.math3.util.FastMath.pow;

@Slf4j
public class Discrete4EntropyBasedMDLP {

    public static final double DEVIATION = 0.0001;

    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Pairs of adjacent sorted values around each accepted split, written concurrently by tasks;
     * null until fit runs.
     */
    private Collection<Number[]> cutPoints;

    public Discrete4EntropyBasedMDLP (ThreadPoolExecutor threadPoolExecutor) {
        this.threadPoolExecutor = threadPoolExecutor;
    }

    /**
     * Synchronized because each call replaces cutPoints; returns only after every search task has
     * finished, and throws when one of them fails. labels needs at least columnData.length entries.
     */
    public synchronized void fit(Number[] columnData, int[] labels) {
        // Sorting comes first because the cut search needs ascending values with equal values
        // adjacent.
        AttributeLabelEntry[] data = sortedAttributeLabelEntries(columnData, labels);
        //searching cut points
        cutPoints = new ConcurrentLinkedQueue<>();
        //data with only one label or only one attribute value cant be split into 2 parts
        if (multiAttributesNLabelsOf(data)) {
            submitCutPointSearchingTasks(Arrays.asList(new CutPointSearchingTask(data, cutPoints)));
        } else {
            // Unsplittable data still stores one pair just above the first value, so transform has
            // a threshold: a first value of 4 gives the pair (5, 6) and midpoint 5.5. An empty
            // column fails here on data[0].
            cutPoints.add(new Number[] {data[0].getAttributeValue().doubleValue()+1, data[0].getAttributeValue().doubleValue()+2});
        }
    }

    /**
     * Submits one generation, waits on each future in submission order, gathers the halves they
     * return and recurses on that next generation, so it returns only once no task yields more
     * work.
     */
    private void submitCutPointSearchingTasks(Collection<CutPointSearchingTask> tasks) {
        Collection<CutPointSearchingTask> newTasks = new ConcurrentLinkedQueue<>();
        Future<Collection<CutPointSearchingTask>>[] futures;
        synchronized (tasks) {
            futures = new Future[tasks.size()];
            int i = 0;
            for (CutPointSearchingTask task : tasks) {
                futures[i++] = threadPoolExecutor.submit(task);
            }
        }
        for (int i = 0; i < futures.length; i++) {
            Collection<CutPointSearchingTask> taskResult;
            try {
                // get blocks until the task ends; an exception thrown by the task arrives wrapped
                // in ExecutionException.
                taskResult = futures[i].get();
            } catch (InterruptedException | ExecutionException e) {
                log.error("", e);
                e.printStackTrace();
                // The cuts found so far are incomplete, so fit fails instead of keeping them.
                throw new IllegalStateException(e);
            }
            newTasks.addAll(taskResult);
        }
        if (!newTasks.isEmpty()) {
            submitCutPointSearchingTasks(newTasks);
        }
    }

    /**
     * Builds pairs by position, so labels beyond columnData.length are ignored; ties in value are
     * ordered by label.
     */
    private static AttributeLabelEntry[] sortedAttributeLabelEntries(Number[] columnData, int[] labels) {
        AttributeLabelEntry[] sortedAttributeLabelEntries = new AttributeLabelEntry[columnData.length];
        for (int i=0; i<columnData.length; i++) {
            sortedAttributeLabelEntries[i] = new AttributeLabelEntry(columnData[i], labels[i]);
        }
        Arrays.sort(sortedAttributeLabelEntries, (v1, v2) -> {
            int cmp = Double.compare(v1.getAttributeValue().doubleValue(), v2.getAttributeValue().doubleValue());
            if (cmp == 0) {
                cmp = Integer.compare(v1.getLabel(), v2.getLabel());
            }
            return cmp;
        });
        return sortedAttributeLabelEntries;
    }

    /**
     * Labels in the order of the given entries, used for the entropy of a whole slice.
     */
    public static Integer[] labelsOf(AttributeLabelEntry[] data) {
        return Arrays.stream(data).map(d -> d.getLabel()).toArray(Integer[]::new);
    }

    /**
     * Finds the boundary with the lowest size-weighted label entropy in ascending data. It starts
     * with every entry of the first value on the left, then moves entries one at a time from right
     * to left, scoring only boundaries between different values; the copies keep the best
     * distribution because left and right go on changing.
     */
    public static CutPointResult<Integer> findACutPointIn(AttributeLabelEntry[] sortedData) {
        int pointer = 0;
        //Initialize with position 0
        Map<Integer, Integer> left = new HashMap<>(sortedData.length / 2);
        //Collect every entry sharing the first attribute value into the left part
        while (Double.compare(sortedData[pointer].getAttributeValue().doubleValue(), sortedData[0].getAttributeValue().doubleValue()) == 0) {
            int label = sortedData[pointer].getLabel();
            Integer count = left.get(label);
            if (count == null) {
                count = 1;
            } else {
                count += 1;
            }
            left.put(label, count);
            pointer++;
        }

        Map<Integer, Integer> right = new HashMap<>(sortedData.length - left.size());
        for (int i=pointer; i<sortedData.length; i++) {
            int label = sortedData[i].getLabel();
            Integer count = right.get(label);
            if (count == null) {
                count = 1;
            } else {
                count += 1;
            }
            right.put(label, count);
        }

        // The first candidate sits after the last entry of the first value group.
        int cutPointIndex = pointer-1;
        CutPointEntropy cutPointEntropy = cutPointEntropy(left, right);

        Map<Integer, Integer> leftCopy = CollectionUtils.copyHashMap(left);
        Map<Integer, Integer> rightCopy = CollectionUtils.copyHashMap(right);

        // Stopping before the last entry keeps at least one entry on the right.
        for (int i=pointer; i+1<sortedData.length; i++) {
            int label = sortedData[i].getLabel();
            Integer count = left.get(label);
            if (count == null) {
                count = 1;
            } else {
                count += 1;
            }
            left.put(label, count);

            // The label always has a right count here, since every entry from pointer onward was
            // counted into right.
            count = right.get(label) - 1;
            if (count <= 0) {
                right.remove(label);
            } else {
                right.put(label, count);
            }

            //next attribute value is identical to this, then skip this possible cut point
            if (i+1 > sortedData.length || (i+1 < sortedData.length && Double.compare(sortedData[i].getAttributeValue().doubleValue(), sortedData[i+1].getAttributeValue().doubleValue()) != 0)) {
                CutPointEntropy currentEntropy = cutPointEntropy(left, right);
                double currentEntropySum = currentEntropy.getWeightedSumEntropy();
                double cutPointEntropySum = cutPointEntropy.getWeightedSumEntropy();
                // Only a strictly lower score replaces the best, so among equal scores the
                // earliest boundary wins.
                if (currentEntropySum < cutPointEntropySum) {
                    cutPointEntropy = currentEntropy;
                    cutPointIndex = i;
                    leftCopy = CollectionUtils.copyHashMap(left);
                    rightCopy = CollectionUtils.copyHashMap(right);
                }
            }
        }

        // Checks that the chosen boundary separates two different values and throws otherwise.
        if (cutPointIndex < sortedData.length-1 && Double.compare(sortedData[cutPointIndex].getAttributeValue().doubleValue(), sortedData[cutPointIndex+1].getAttributeValue().doubleValue()) == 0) {
            throw new RuntimeException(String.format("Illegal cut point: %.6f |cut| %.6f", sortedData[cutPointIndex].getAttributeValue().doubleValue(), sortedData[cutPointIndex+1].getAttributeValue().doubleValue()));
        }

        // The index names the last entry of the left part.
        return new CutPointResult<>(cutPointIndex, new DataDistributes<>(leftCopy, rightCopy), cutPointEntropy);
    }

    /**
     * Sizes are the summed counts of each map; the entropies come from ShannonEntropy applied to
     * the same maps.
     */
    public static CutPointEntropy cutPointEntropy(Map<Integer, Integer> left, Map<Integer, Integer> right) {
        int leftDataLength = left.values().stream().reduce(Integer::sum).orElse(0);
        int rightDataLength = right.values().stream().reduce(Integer::sum).orElse(0);
        return new CutPointEntropy(leftDataLength, ShannonEntropy.calculate(left), rightDataLength, ShannonEntropy.calculate(right));
    }

    /**
     * Checks whether a cut point passes the minimum description length criterion.
     *
     * @param sortedDataSize sortedData.size
     * @param globalEntropy ShannonEntropy.calculate(labels)
     * @param cutPointInfo the candidate cut point
     * @return true if the information gain of the cut exceeds the MDL threshold
     */
    public static boolean fitMinimumDescriptionCutCriteria(int sortedDataSize, double globalEntropy, CutPointResult<Integer> cutPointInfo) {
        //k = number of distinct labels in all data
        int k = cutPointInfo.countDistinctLabels();
        //k1 = number of distinct labels left
        int k1 = cutPointInfo.countLeftDistinctLabels();
        //k2 = number of distinct labels right
        int k2 = cutPointInfo.countRightDistinctLabels();
        //gain = Entropy(S) - Entropy(S, T)
        double gain = globalEntropy - cutPointInfo.getEntropy().getWeightedSumEntropy();
        // delta = log2(3^k - 2) - [(k * Entropy(S)) - k1 * Entropy(S1) - k2 * Entropy(S2)]
        double delta = log(2, pow(3, k)-2) - (k*globalEntropy - k1*cutPointInfo.getLeftDataEntropy() - k2*cutPointInfo.getRightDataEntropy());
        // The threshold is (log2(N-1) + delta) / N. With N=10, two labels overall, one per side,
        // global entropy 1 and pure sides: gain is 1, delta is log2 7 - 2 ≈ 0.807, and the
        // threshold is (3.170 + 0.807) / 10 ≈ 0.398, so the cut is accepted.
        double cmp = (log(2, sortedDataSize-1) + delta) / sortedDataSize;

        // A gain exactly equal to the threshold is rejected.
        return Double.compare(gain, cmp) > 0;
    }

    /**
     * True only when the data holds at least two different values and at least two different
     * labels; each flag stops updating once set, and the loop ends when both are set. Fewer than
     * two entries give false, as do values 1, 1, 2 all labelled 0.
     */
    public static boolean multiAttributesNLabelsOf(AttributeLabelEntry[] data) {
        if (data.length <= 1) {
            return false;
        }
        boolean multiAttrV = false, multiLabel = false;
        Double attrV = null;
        Integer label = null;
        for (AttributeLabelEntry each : data) {
            if (!multiAttrV) {
                if (attrV == null) {
                    attrV = each.getAttributeValue().doubleValue();
                } else {
                    if (Double.compare(attrV, each.getAttributeValue().doubleValue()) != 0) {
                        multiAttrV = true;
                    }
                }
            }
            if (!multiLabel) {
                if (label == null) {
                    label = each.getLabel();
                } else {
                    if (label.intValue() != each.getLabel().intValue()) {
                        multiLabel = true;
                    }
                }
            }
            if (multiAttrV && multiLabel) {
                break;
            }
        }
        return multiAttrV && multiLabel;
    }

    /**
     * Replaces each numeric or parsable cell with its interval number and copies other cells
     * unchanged, null included, because the failed parse is caught. Without cuts every number maps
     * to 0; with one cut the midpoint of its pair is the threshold.
     */
    public Object[] transform(Object[] columnData) {
        if (cutPoints.size() == 0) {
            Object[] discreted = new Object[columnData.length];
            for (int i=0; i<discreted.length; i++) {
                if (!(columnData[i] instanceof Number)) {
                    //Try parsing column data into Double
                    try {
                        Double.valueOf(columnData[i].toString());
                    } catch (Exception e) {
                        discreted[i] = columnData[i];
                        continue;
                    }
                }
                discreted[i] = 0;
            }
            return discreted;
        } else if (cutPoints.size() == 1) {
            Number[] cutPoint = cutPoints.iterator().next();
            // Midpoint of the two values on either side of the split; the pair (2, 4) gives 3.
            double threshold = (cutPoint[0].doubleValue() + cutPoint[1].doubleValue()) / 2;

            Object[] discreted = new Object[columnData.length];
            for (int i=0; i<discreted.length; i++) {
                double doubleV = 0;
                if (!(columnData[i] instanceof Number)) {
                    //Try parsing column data into Double
                    try {
                        doubleV = Double.valueOf(columnData[i].toString());
                    } catch (Exception e) {
                        discreted[i] = columnData[i];
                        continue;
                    }
                } else {
                    doubleV = ((Number) columnData[i]).doubleValue();
                }
                // With threshold 3: 2.9 gives 0, 5 gives 1, exactly 3 gives 0.5.
                discreted[i] = doubleV < threshold ? 0 : doubleV > threshold ? 1 : 0.5;
            }
            return discreted;
        } else {
            // Midpoints in ascending order. A value takes the index of the first midpoint above
            // it, j + 0.5 when it equals one, and the cut count when it is above all. With
            // midpoints 1.5 and 4: 1 gives 0, 1.5 gives 0.5, 3 gives 1, 4 gives 1.5 and 9 gives 2.
            double[] cuts = cutPoints.stream().mapToDouble(a -> (a[0].doubleValue() + a[1].doubleValue()) / 2).sorted().toArray();
            Object[] discreted = new Object[columnData.length];
            for (int i=0; i<discreted.length; i++) {
                double originalValue;
                if (!(columnData[i] instanceof Number)) {
                    //Try parsing column data into Double
                    try {
                        originalValue = Double.valueOf(columnData[i].toString());
                    } catch (Exception e) {
                        discreted[i] = columnData[i];
                        continue;
                    }
                } else {
                    originalValue = ((Number) columnData[i]).doubleValue();
                }
                // Default for a value above every midpoint, since cuts holds one midpoint per
                // pair.
                discreted[i] = cutPoints.size();
                for (int j=0; j<cuts.length; j++) {
                    int cmp = Double.compare(originalValue, cuts[j]);
                    if (cmp < 0) {
                        discreted[i] = j;
                        break;
                    } else if (cmp == 0) {
                        discreted[i] = j + 0.5;
                        break;
                    }
                }
            }
            return discreted;
        }
    }

    /**
     * Rewrites the column in place and returns how many cells were numeric or parsable; other
     * cells, including null, stay as they are. As in the array form, a value equal to a lone
     * midpoint becomes 0.5.
     */
    public int transform(Object[][] data, int column) {
        // Cells that cannot be parsed are skipped and not counted, so the count can be lower than
        // data.length.
        if (cutPoints.isEmpty()) {
            //Try parsing column data into Double
            int countNumeric = 0;
            for (int r = 0; r< data.length; r++) {
                if (!(data[r][column] instanceof Number)) {
                    try {
                        Double.valueOf(data[r][column].toString());
                    } catch (Exception e) {
                        continue;
                    }
                }
                countNumeric++;
                data[r][column] = 0;
            }
            return countNumeric;
        } else {
            // Same mapping as the array form; with a single cut the loop alone yields 0, 0.5 or 1.
            double[] cuts = cutPoints.stream().mapToDouble(a -> (a[0].doubleValue() + a[1].doubleValue()) / 2).sorted().toArray();
            int countNumeric = 0;
            for (int r = 0; r< data.length; r++) {
                double originalValue;
                if (!(data[r][column] instanceof Number)) {
                    //Try parsing column data into Double
                    try {
                        originalValue = Double.valueOf(data[r][column].toString());
                    } catch (Exception e) {
                        continue;
                    }
                } else {
                    originalValue = ((Number) data[r][column]).doubleValue();
                }
                countNumeric++;
                data[r][column] = cutPoints.size();
                for (int j=0; j<cuts.length; j++) {
                    int cmp = Double.compare(originalValue, cuts[j]);
                    if (cmp < 0) {
                        data[r][column] = j;
                        break;
                    } else if (cmp == 0) {
                        data[r][column] = j + 0.5;
                        break;
                    }
                }
            }
            return countNumeric;
        }
    }

    /**
     * Returns the field itself, the same collection transform reads; it is null before any fit.
     */
    public Collection<Number[]> getCutPoints() {
        return cutPoints;
    }
}
