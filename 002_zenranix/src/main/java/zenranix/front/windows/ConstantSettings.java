/*
 * Shared constants for the Swing front end: fonts, window sizes, algorithm names, output prefixes,
 * report file names and label texts.
 */
package zenranix.front.windows;

import java.awt.Font;

public class ConstantSettings {
    /**
     * Bold 15-point font requested by family name; Java falls back to a default family when that
     * name is not installed.
     */
    public static final Font DEFAULT_FONT = new Font("微软雅黑", Font.BOLD, 15);

    public static final int MONITOR_MAX_LENGTH = 10000;

    public static final int WINDOW_WIDTH = 720;
    public static final int WINDOW_HEIGHT = 500;

    /**
     * Width and height of the K-means++ settings pop-up, which is as wide as the main 720 by 500
     * window but shorter.
     */
    public static final int POP_APACHE_MATH3_MULTIKMEANS_PLUS_PLUS_WIDTH = 720;
    public static final int POP_APACHE_MATH3_MULTIKMEANS_PLUS_PLUS_HEIGHT = 250;

    /**
     * 基于熵增与最小描述长度准则的MDLP离散化算法
     */
    public static final String ALG_ENTROPY_BASED_MDLP = "Entropy+MDLP";
    /**
     * Apache Math3 库中的多次K-means++聚类算法
     */
    public static final String ALG_APACHE_MILTIKMEANS_PLUS_PLUS = "Math3.KMeans++";

    public static final String OUTPUT_PREFIX_ENTROPY_BASED_MDLP = "(Java MDLP discreted) ";
    /**
     * Contains a literal {k} token that this class does not fill in.
     */
    public static final String OUTPUT_PREFIX_MATH3_MULTI_KMEANS_PLUS_PLUS = "(Math3-KMeans++ discreted, k={k}) ";
    public static final String OUTPUT_REPORT_ENTROPY_BASED_MDLP = "MDLP Report.csv";
    public static final String OUTPUT_REPORT_KMEANS = "KMeans Report.csv";

    public static final String BTN_EXECUTE = "execute";

    // JCheckBox
    public static final String JCB_DELETE_MISSING_VALUE_ROWS = "Delete rows with missing value: ";

    // 文件编码
    public static final String JTF_IN_CHARSET = "Charset:";
    /**
     * Same text as the input charset label.
     */
    public static final String JTF_OUT_CHARSET = "Charset:";

    // 线程数
    public static final String JTF_THEAD_NUM = "Thread number:";

    public static final String LABEL_EXECUTION_INFO_START_TIME = "Starts at";
    public static final String LABEL_EXECUTION_INFO_LASTS = "Execution lasts";
    public static final String LABEL_EXECUTION_INFO_FINISH_ESTIMATE = "Finish estimated at";
}
