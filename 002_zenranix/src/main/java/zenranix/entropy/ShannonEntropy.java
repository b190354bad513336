/*
 * Computes the Shannon entropy in bits of a number array, treating each distinct value as one
 * outcome. The array overload counts occurrences into an unmodifiable map, and the map overload
 * turns those counts into probabilities and sums -p·log2(p).
 */
package zenranix.entropy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.util.FastMath;

public class ShannonEntropy {

    /**
     * 默认方法计算数字数组的熵，其中所有不同的数字都是独立事件。<br/>
     * 也可以先计算数字对应的出现次数，再使用{@code <? extends Number>}类型的参数调用{@link #calculate(Map)}获得熵结果。
     * @param nums 数字数组
     * @return 数组中数字的香农熵
     */
    public static double calculate(final Number[] nums) {
        if (nums == null || nums.length == 0)
            return 0D;

        return calculate(appearance(nums));
    }

    /**
     * 统计数组中各个数字出现的次数。
     * @param nums 数字数组
     * @return 数字出现的次数
     */
    private static Map<Number, Integer> appearance(Number[] nums) {
        Map<Number, Integer> appearance = new HashMap<>(nums.length);
        for (Number num : nums) {
            // Counts are keyed by Number equality, so Integer 1 and Double 1.0 are separate
            // outcomes.
            Integer count = appearance.get(num);
            count = (count == null ? 1 : count + 1);
            appearance.put(num, count);
        }

        return Collections.unmodifiableMap(appearance);
    }

    /**
     * 计算数字出现次数对应的熵
     * @param numberAppearance 数字对应的出现次数
     * @param <Num> 数字的类型
     * @return 熵
     */
    public static <Num extends Number> double calculate(final Map<Num, Integer> numberAppearance) {
        if (numberAppearance == null || numberAppearance.isEmpty())
            return 0D;

        double entropy = 0D;
        // appearance转化为概率
        int denominator = numberAppearance.values().stream().reduce(Integer::sum).get();
        for (Integer appearance : numberAppearance.values()) {
            double p = ((double)appearance) / denominator;
            // Two values with counts {3, 3} give p = 0.5 each and an entropy of 1.0; a single
            // distinct value gives 0.
            entropy -= p * FastMath.log(2, p);
        }
        return entropy;
    }
}
