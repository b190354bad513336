/*
 * Writes byte arrays into a gzip file, reads a gzip file back into a String, and packs files and
 * directory trees into a zip archive. Each writer first makes sure the target directory exists,
 * then calls a private create helper that drops the name's last extension, adds .gz or .zip and
 * creates the file, returning it in a CreatePackage with an error text or null. Problems are
 * mostly reported as returned text rather than exceptions: doGZip returns null on success, while
 * doZipByIO returns a running log built by the recursive entry writer.
 */
package zenranix.commonUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompressUtils {
	private static final Logger log = LoggerFactory.getLogger(CompressUtils.class); 

	/**
	 * Pairs the target file with an error message; logInfo stays null when the file already
	 * existed or was created.
	 */
	private static class CreatePackage {
		private File file;
		private String logInfo;

		public CreatePackage(File file, String logInfo) {
			this.file = file;
			this.logInfo = logInfo;
		}
	}

	public static class GZIP {
		/**
		 * Returns null on success, otherwise a message; each array in bytes is written, in order,
		 * into a single gzip stream.
		 */
		public static String doGZip(File toPath, String gzName, boolean logTime, byte[]... bytes) {
			if (toPath == null) return "Null toPath.";
			// mkdirs is only tried when the directory is missing, and its failure ends the call
			// with a message.
			if (!toPath.exists()) if (!toPath.mkdirs()) return "Couldn't create dirs : " + toPath.getAbsolutePath();

			CreatePackage pack = createGZFile(gzName, toPath, logTime);
			// A non-null logInfo means the file couldn't be created, so nothing is written.
			if (pack.logInfo != null) return pack.logInfo;
			File gzFile = pack.file; pack = null; toPath = null; 

			String logContent = null;
			// The file is opened in append mode, so writing to an existing .gz adds a new gzip
			// member after the old data instead of replacing it.
			try (BufferedOutputStream out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(gzFile, true)))) {
				for (byte[] b : bytes) out.write(b);
				out.flush();
			} catch (IOException e) {
				logContent = ExceptionUtil.format(e);
				log.error("GZip", e);
			}
			return logContent;
		}

		private static CreatePackage createGZFile(String zipName, File toPath, boolean logTime) {
			StringBuilder builder = new StringBuilder();
			// Only the text after the last dot is dropped, e.g. "data.tar.gz" becomes "data.tar"
			// and the file is again "data.tar.gz"; a name with no dot is kept whole.
			if (zipName.contains(".")) zipName = zipName.substring(0, zipName.lastIndexOf("."));

			File gzFile = new File(toPath.getAbsolutePath() + "/" + zipName + ".gz");
			// An existing file is reused as it is; only a missing one is created.
			if (!gzFile.exists()) try {
				if (!gzFile.createNewFile()) builder.append("Couldn't create file : " + gzFile.getAbsolutePath());
			} catch (IOException e) {
				builder.append(ExceptionUtil.format(e));
				log.error("GZip", e);
			}
			return new CreatePackage(gzFile, builder.length() == 0 ? null : builder.toString());
		}

		// 將GZIP檔案轉成String
		public static String readStringFromGZip(File gzip, String charset) {
			// Collects the decompressed bytes in 1024-byte chunks in memory and decodes them once
			// with charset, so multi-byte characters split across chunks stay whole. Any
			// IOException, including a missing file or an unknown charset name, gives null.
			byte[] buffer = new byte[1024];
			try (ByteArrayOutputStream write = new ByteArrayOutputStream()) {
				try (BufferedInputStream in = new BufferedInputStream(new GZIPInputStream(new FileInputStream(gzip)))) {
					int read;
					while((read = in.read(buffer)) != -1) write.write(buffer, 0, read);
				}
				return write.toString(charset);
			} catch (IOException e) {
				log.error("GZip", e);
				return null;
			}
		}
	}

	public static class ZIP {
		/**
		 * Null entries in files are skipped. A failure reading one input file is only logged and
		 * the archive goes on, but an IOException on the archive stream itself is rethrown to the
		 * caller.
		 */
		public static String doZipByIO(File toPath, String zipName, String comment, boolean logTime, File... files) throws IOException {
			if (toPath == null) return "Null toPath.";
			if (!toPath.exists()) if (!toPath.mkdirs()) return "Couldn't create dirs : " + toPath.getAbsolutePath();

			CreatePackage pack = createZipFile(zipName, toPath, logTime);
			if (pack.logInfo != null) return pack.logInfo;
			File zipFile = pack.file; pack = null; toPath = null;

			StringBuilder logContent = new StringBuilder();
			// The file stream is opened without append, so an existing archive's contents are
			// replaced; the checksum stream sits between it and the zip stream.
			try (CheckedOutputStream csum = new CheckedOutputStream(new FileOutputStream(zipFile), new Adler32()); ZipOutputStream zos = new ZipOutputStream(csum);) {
				// One buffer over zos is shared by every entry, which is why the entry writer
				// flushes it before each closeEntry.
				try (BufferedOutputStream out = new BufferedOutputStream(zos)) {
					if (comment != null && comment.length() > 0) zos.setComment(comment);
					for (File f : files) {
						if (f == null) continue;
						logContent.append(writeZipContextByIO(zos, out, f, "", logTime));
					}
				}
			} catch (IOException e) {
				logContent.append(ExceptionUtil.format(e)); logContent.append("\r\n");
				throw e;
			}
			return logContent.toString();
		}

		// 將檔案資料寫入要壓縮的檔案
		private static String writeZipContextByIO(ZipOutputStream zos, BufferedOutputStream out, File file, String prefix, boolean logTime) throws IOException {
			StringBuilder logContent = new StringBuilder();
			if (file.isFile()) { // Sub-entry 為檔案直接寫入
				logContent.append("Zip file[" + file.getName() + "] in path[" + prefix + "]\r\n");
				zos.putNextEntry(new ZipEntry(prefix + file.getName())); // Sub-entry
				logContent.append("Reading and writing ...\r\n");
				byte[] b = new byte[2048];
				try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
					int len;
					while ((len = in.read(b)) != -1) out.write(b, 0, len); // 不需因緩衝區不足清空，會自動蓋掉
					out.flush(); // 需清緩衝區，不然zos.closeEntry()會切斷讀取動作，出現EOF於壓縮檔裡
				} catch (IOException e) {
					logContent.append(ExceptionUtil.format(e)); logContent.append("\r\n");
					log.error("Zip", e);
				}
				// closeEntry runs even when reading failed, so a partly read file still leaves a
				// closed entry.
				zos.closeEntry();
				logContent.append("Finshed.\r\n");
			} else { // 非檔案相關資料，需要先建立資料夾相關的entry，定義zipentry在zip裡的路徑位置
				logContent.append("Zip path[" + prefix + file.getName() + "]\r\n");
				String[] fileList = file.list();
				if (fileList != null && fileList.length == 0) { // 空資料夾
					logContent.append("empty inside.\r\n");
					zos.putNextEntry(new ZipEntry(prefix + file.getName() + "/")); 
					zos.closeEntry();
				} else if (fileList != null) {
					// Children get this directory's name added to the prefix, e.g. "" and "logs"
					// become "logs/", since zip entry names always use "/".
					prefix = prefix + file.getName() + "/";
					logContent.append("prefix : " + prefix + "\r\n");
					for (File f : file.listFiles()) logContent.append(writeZipContextByIO(zos, out, f, prefix, logTime));
				} else {
					logContent.append("Doesn't exist : " + file.getAbsolutePath() + "\r\n");
				}
			}
			return logContent.toString();
		}

		private static CreatePackage createZipFile(String zipName, File toPath, boolean logTime) {
			StringBuilder builder = new StringBuilder();
			// Same extension rule as the gzip helper, e.g. "test.zip" becomes "test" and the
			// archive is "test.zip".
			if (zipName.contains(".")) zipName = zipName.substring(0, zipName.lastIndexOf("."));

			File zipFile = new File(toPath.getAbsolutePath() + "/" + zipName + ".zip");
			if (!zipFile.exists()) try {
				if (!zipFile.createNewFile()) builder.append("Couldn't create file : " + zipFile.getAbsolutePath());
			} catch (IOException e) {
				builder.append(ExceptionUtil.format(e));
				log.error("Zip", e);
			}
			return new CreatePackage(zipFile, builder.length() == 0 ? null : builder.toString());
		}
	}

	/**
	 * Zips one directory into test.zip inside another directory and prints the returned log.
	 */
	public static void main(String[] agrs) throws IOException {
		File path = new File("G:\\Java\\eclipse\\jee-2019-06-R\\workspace\\commonUtilities\\test");
		File path2 = new File("G:\\Java\\eclipse\\jee-oxygen\\workspace\\RoughSet\\Records");
		String com = ZIP.doZipByIO(path, "test.zip", null, false, path2);
		System.out.println(com);
	}
}
