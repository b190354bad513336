/*
 * Writes per-column discretization results to a CSV report, one row per MDLP cut point or per
 * KMeans cluster value. Each report method creates the file if it is absent and adds a header row
 * only when the file is empty. Every row from one call shares the same timestamp. The rows go to
 * ExcelUtil.saveCSVFile with false as its last argument. The nested record classes turn a row into
 * strings in the same order as their titles.
 */
package zenranix.common;

import zenranix.commonUtilities.DateUtil;
import zenranix.commonUtilities.ExcelUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportUtils {
	private static final Logger log = LoggerFactory.getLogger(ReportUtils.class);

	/**
	 * Null cut-point fields become null cells, and non-null ones are formatted with eight
	 * decimals.
	 */
	@Data
	@AllArgsConstructor
	public static class CutPointRecord {
		private Date dateTime;
		private String dataset;
		private int column;
		private int cutPointNo;
		private Double cutPointLeft;
		private Double cutPointRight;
		/**
		 * The midpoint of the left and right bounds; for example, 1.0 and 3.0 give 2.0.
		 */
		private Double cutPoint;
		private String outFile;

		public static String[] titles() {
			return new String[] { "Datetime", "Dataset", "column", "Cut Point No.", "Cut Point - left",
					"Cut Point - right", "Cut Point", "Output File" };
		}

		public String[] toStringArray() {
			return new String[] { DateUtil.Strings.toString("yyyy-MM-dd HH:mm:ss", dateTime), dataset, column + "",
					cutPointNo + "", cutPointLeft == null ? null : String.format("%.8f", cutPointLeft),
					cutPointRight == null ? null : String.format("%.8f", cutPointRight),
					cutPoint == null ? null : String.format("%.8f", cutPoint), outFile };
		}
	}

	/**
	 * Reporting cut points of certain column.
	 * 
	 * @param dataset         Name of data set.
	 * @param discretedFile   Name of discreted model file.
	 * @param outCsv          Outputing file.
	 * @param cutPoints       Collection of MDLP cut points per column.
	 * @throws IOException Error if execution fails.
	 */
	public static void reportCutPoints(
		String dataset, String discretedFile,
		File outCsv, Collection<Number[]>[] cutPoints) throws IOException {
		// A null array writes nothing and does not create the file.
		if (cutPoints == null)
			return;
		if (!outCsv.exists())
			outCsv.createNewFile();
		log.info("Output report of MDLP cut points: {}", outCsv.getAbsolutePath());

		Collection<String[]> lines = new LinkedList<>();
		// The header is added only for an empty file, so repeated runs on the same file keep a
		// single header row.
		if (outCsv.length() == 0l)
			lines.add(CutPointRecord.titles());

		Date now = new Date();
		// Reported column numbers are 1-based: c = 0 is written as column 1.
		for (int c = 0; c < cutPoints.length; c++) {
			if (cutPoints[c] != null) {
				// Each Number[] holds a cut interval, with the left bound at index 0 and the right
				// bound at index 1.
				Number[][] cutPointInfo = cutPoints[c].toArray(new Number[cutPoints[c].size()][]);

				if (cutPointInfo.length != 0) {
					for (int j = 0; j < cutPointInfo.length; j++)
						lines.add(new CutPointRecord(
							now, dataset, c + 1, j + 1,
							cutPointInfo[j][0].doubleValue(), cutPointInfo[j][1].doubleValue(),
							(cutPointInfo[j][0].doubleValue() + cutPointInfo[j][1].doubleValue()) / 2,
							discretedFile).toStringArray());
				} else {
					// A column with an empty collection still gets one row, with cut point number
					// 0 and null values. Null columns are skipped entirely.
					lines.add(new CutPointRecord(
						now, dataset, c + 1,
						0, null, null, null, discretedFile).toStringArray());
				}
			}
		}

		ExcelUtil.saveCSVFile(lines, outCsv, false);
	}

	@Data
	@AllArgsConstructor
	public static class ClusterRecord {
		private Date dateTime;
		private String dataset;
		private int column;
		private int clusterNo;
		private double clusterValue;
		private String outFile;

		public static String[] titles() {
			return new String[] { "Datetime", "Dataset", "column", "Cluster No.", "Cluster value", "Output File" };
		}

		public String[] toStringArray() {
			return new String[] { DateUtil.Strings.toString("yyyy-MM-dd HH:mm:ss", dateTime), dataset, column + "",
					clusterNo + "", String.format("%.8f", clusterValue), outFile };
		}
	}

	/**
	 * Reporting cluster values of certain column.
	 * 
	 * @param dataset         Name of data set.
	 * @param discretedFile   Name of discreted model file.
	 * @param outCsv          Outputing file.
	 * @param clusters        Collection of cluster values per column.
	 * @throws IOException Error if execution fails.
	 */
	public static void reportClusters(
		String dataset, String discretedFile,
		File outCsv, Collection<Double>[] clusters) throws IOException {
		// Unlike reportCutPoints, an empty array also returns before the file is created.
		if (clusters == null || clusters.length <= 0)
			return;
		if (!outCsv.exists())
			outCsv.createNewFile();
		log.info("Output report of KMeans clusters: {}", outCsv.getAbsolutePath());

		Collection<String[]> lines = new LinkedList<>();
		if (outCsv.length() == 0l)
			lines.add(ClusterRecord.titles());

		Date now = new Date();
		for (int c = 0; c < clusters.length; c++) {
			if (clusters[c] != null) {
				// Values are sorted ascending, so the cluster number follows the value order; for
				// example, {5.0, 2.0} gives cluster 1 = 2.0. The loop runs size() times, so the
				// iterator yields exactly one value per pass.
				Iterator<Double> iterator = clusters[c].parallelStream().sorted().iterator();
				for (int j = 0; j < clusters[c].size(); j++) {
					lines.add(
						new ClusterRecord(now, dataset, c + 1, j + 1,
						iterator.next(), discretedFile).toStringArray());
				}
			}
		}

		ExcelUtil.saveCSVFile(lines, outCsv, false);
	}
}
