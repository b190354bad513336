/*
 * Pairs one attribute value with its class label; two entries are equal when their values compare
 * equal as doubles and their labels match, and hashing uses the value alone, so equal entries hash
 * alike.
 */
package zenranix.discrete.entity.entropyBasedMDLP;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AttributeLabelEntry {

    private Number attributeValue;
    private Integer label;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AttributeLabelEntry) {
            AttributeLabelEntry attributeLabelEntry = (AttributeLabelEntry) obj;
            return Double.compare(attributeValue.doubleValue(), attributeLabelEntry.attributeValue.doubleValue()) == 0 &&
                    Integer.compare(label, attributeLabelEntry.label) == 0;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Double.hashCode(attributeValue.doubleValue());
    }
}
