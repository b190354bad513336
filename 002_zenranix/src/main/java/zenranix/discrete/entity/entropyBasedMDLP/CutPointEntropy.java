/*
 * Sizes and label entropies of both sides of a candidate split; the weighted sum averages the
 * entropies by size, so sizes 2 and 6 with entropies 1 and 0 give 0.25.
 */
package zenranix.discrete.entity.entropyBasedMDLP;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CutPointEntropy {
    private int leftDataLength;
    private double leftDataEntropy;
    private int rightDataLength;
    private double rightDataEntropy;

    public double getWeightedSumEntropy() {
        double sum = leftDataLength + rightDataLength;
        return leftDataLength / sum * leftDataEntropy + rightDataLength / sum * rightDataEntropy;
    }
}
