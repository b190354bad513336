/*
 * Describes a chosen split: the index of the last entry in the left part, a label-count map for
 * each side, and their entropies. The count methods get sizes by summing counts and label variety
 * from the maps' keys, and the MDL test reads these.
 */
package zenranix.discrete.entity.entropyBasedMDLP;

import java.util.Collection;
import java.util.HashSet;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CutPointResult<Label extends Number> {
    
    private int index;
    private DataDistributes<Label> dataDistributes;
    private CutPointEntropy entropy;

    public int countLeftDataSize () {
        return dataDistributes.getLeft().values().stream().reduce(Integer::sum).orElse(0);
    }

    public int countRightDataSize () {
        return dataDistributes.getRight().values().stream().reduce(Integer::sum).orElse(0);
    }

    /**
     * Union of both sides' labels: left {0:3, 1:1} and right {1:2} give 2, while the left alone
     * gives 2 and the right 1.
     */
    public int countDistinctLabels() {
        Collection<Label> distinctLabels = new HashSet<>(dataDistributes.getLeft().size() + dataDistributes.getRight().size());
        distinctLabels.addAll(dataDistributes.getLeft().keySet());
        distinctLabels.addAll(dataDistributes.getRight().keySet());
        return distinctLabels.size();
    }

    public int countLeftDistinctLabels() {
        return new HashSet<>(dataDistributes.getLeft().keySet()).size();
    }

    public int countRightDistinctLabels() {
        return new HashSet<>(dataDistributes.getRight().keySet()).size();
    }

    public double getLeftDataEntropy() {
        return entropy.getLeftDataEntropy();
    }

    public double getRightDataEntropy() {
        return entropy.getRightDataEntropy();
    }
}
