/*
 * Holds a label-to-integer mapping and the integer-coded labels; Lombok supplies accessors and a
 * two-argument constructor.
 */
package zenranix.front.web.entity.common;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 返回数据的标签转换的映射{@code labelReflectMap}，用于最后预测结果的反标签映射，
 * 以及标签转换后的数据{@code reflectedLabel}，用于更深一步的计算。
 */
@Data
@AllArgsConstructor
public class DataLabelReflectionResult {

    private Map<String, Integer> labelReflectMap;

    private int[] reflectedLabel;
}
