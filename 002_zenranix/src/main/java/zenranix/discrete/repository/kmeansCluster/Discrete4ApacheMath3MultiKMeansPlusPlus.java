/*
 * Maps each distinct value of a numeric column to the centre of the one-dimensional K-means++
 * cluster it falls in, then turns values into cluster numbers. fit builds that value-to-centre map
 * by running the Apache Commons Math multi-trial clusterer with the trial count given at
 * construction. Either transform overload looks each numeric cell up in the map and replaces it
 * with the rank of its centre among the sorted distinct centres. Every numeric value that
 * transform meets must therefore be a key of the map from fit.
 */
package zenranix.discrete.repository.kmeansCluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.math3.ml.clustering.DoublePoint;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;
import org.apache.commons.math3.ml.clustering.MultiKMeansPlusPlusClusterer;

/**
 * Apache math3库中的MultiKMeansPlusPlus实现方式的K-means++离散化。
 * <p>可参考：{@link org.apache.commons.math3.ml.clustering.MultiKMeansPlusPlusClusterer}
 */
public class Discrete4ApacheMath3MultiKMeansPlusPlus {

    /**
     * Number of full K-means++ runs the multi-trial clusterer makes before keeping its best
     * result.
     */
    private int trial;

    /**
     * 为输入的列内容进行聚类，返回{@code <data, cluster-centre>}映射组成的哈希表。
     * @param k 要分的簇数量
     * @param columnData
     * @return 一个哈希表
     */
    public Map<Double, Double> fit(int k, Number[] columnData) {
        Map<Double, Double> dataCenters = new HashMap<>(columnData.length);

        // 判断列是否需要聚类。
        if (Arrays.stream(columnData).distinct().count() <= 1) {
            dataCenters.put(columnData[0].doubleValue(), 0D);
            return dataCenters;
        }

        // 构造输入到聚类器的对象，去重
        Collection<DoublePoint> points = new ArrayList<>(columnData.length);
        // Duplicates are dropped by Number equality, so an Integer 2 and a Double 2.0 both stay
        // and become two equal points.
        Arrays.stream(columnData).collect(Collectors.toSet()).forEach(value -> points.add(new DoublePoint(new double[]{value.doubleValue()})));

        // 生成簇数目为k的K-means++聚类器并对对象聚类。
        MultiKMeansPlusPlusClusterer<DoublePoint> kmeans = new MultiKMeansPlusPlusClusterer<>(new KMeansPlusPlusClusterer<>(k), trial);
        kmeans.cluster(points).stream().forEach(c -> {
            c.getPoints().forEach(p -> {
                double pointValue = p.getPoint()[0];
                // When two points share a double value, as the deduplication above allows, the
                // centre seen first is kept.
                if (!dataCenters.containsKey(pointValue))
                    dataCenters.put(pointValue, c.getCenter().getPoint()[0]);
            });
        });

        return dataCenters;
    }

    /**
     * 将所有数字替换为对应的分类分类序号
     * @param pointCenterMap
     * @param columnData
     * @return 一个同源的复制的转换数组。
     */
    public static Object[] transform(Map<Double, Double> pointCenterMap, Object[] columnData) throws Exception {
        double[] centers = centersInOrder(pointCenterMap.values());
        // This is a shallow copy, so the caller's array is left unchanged and non-numeric entries
        // such as missing values pass through as they are.
        Object[] transform = Arrays.copyOf(columnData, columnData.length);

        for (int i = 0; i < transform.length; ++ i) {
            if (transform[i] instanceof Number) {
                // 依次替换
                int index = Arrays.binarySearch(centers, pointCenterMap.get(((Number)transform[i]).doubleValue()));
                if (index < 0)
                    throw new Exception(String.format("Fail to locate center: %.4f of point %.4f", pointCenterMap.get(((Number)transform[i]).doubleValue()), ((Number)transform[i]).doubleValue()));
                transform[i] = index;
            }
        }
        return transform;
    }

    public static void transform(Map<Double, Double> pointCenterMap, Object[][] data, int column) throws Exception {
        double[] centers = centersInOrder(pointCenterMap.values());

        for (int row = 0; row < data.length; ++ row) {
            // 必须判断是否是数字类型，否则会将可能的缺失值替换成0。
            if (data[row][column] instanceof Number) {
                Double center = pointCenterMap.get(((Number)data[row][column]).doubleValue());
                // 依次替换
                int index = Arrays.binarySearch(centers, center);
                if (index < 0)
                    throw new Exception(String.format("Fail to locate center: %.4f of point %.4f", center, ((Number)data[row][column]).doubleValue()));
                data[row][column] = index;
            }
        }
    }

    private static double[] centersInOrder(Collection<Double> centres) {
        // The HashSet removes repeated centres, so the resulting array is strictly ascending, as
        // the binary searches need.
        return new HashSet<>(centres).stream().sorted().mapToDouble(v -> v).toArray();
    }

    public Discrete4ApacheMath3MultiKMeansPlusPlus(final int trial) {
        this.trial = trial;
    }
}
