package zenranix.discrete.entity.entropyBasedMDLP;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Label counts on each side of a cut point.
 */
@Data
@AllArgsConstructor
public class DataDistributes<Label> {
    private Map<Label, Integer> left;
    private Map<Label, Integer> right;
}
