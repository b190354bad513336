/*
 * Writes gzip and zip archives into a JUnit temporary folder and reads them back, checking the
 * content, the entry names and the zip comment.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompressUtilsTest {

	@TempDir
	Path dir;

	@Test
	void gzipIsReadBackAndEachCallAppendsAMember() {
		// A null result means success; the two byte arrays are written one after the other. The
		// archive is expected at test.gz in the folder, as the next line assumes.
		assertNull(CompressUtils.GZIP.doGZip(dir.toFile(), "test.txt", false, "ab".getBytes(), "c".getBytes()));
		File gz = dir.resolve("test.gz").toFile();
		assertEquals("abc", CompressUtils.GZIP.readStringFromGZip(gz, "UTF-8"));

		// A second call on the same archive appends a gzip member instead of replacing the file,
		// and reading joins the members: "abc" + "d".
		assertNull(CompressUtils.GZIP.doGZip(dir.toFile(), "test.txt", false, "d".getBytes()));
		assertEquals("abcd", CompressUtils.GZIP.readStringFromGZip(gz, "UTF-8"));
	}

	@Test
	void zipHoldsFilesAndFolderContentsUnderTheirPaths() throws Exception {
		// The parent of src/logs is src, so this one call leaves both folders in place.
		Path src = Files.createDirectories(dir.resolve("src/logs")).getParent();
		Files.writeString(src.resolve("a.txt"), "A");
		Files.writeString(src.resolve("logs/b.txt"), "B");

		// The "out" folder does not exist yet, and the trailing null among the files adds no
		// entry.
		CompressUtils.ZIP.doZipByIO(dir.resolve("out").toFile(), "pack.zip", "note", false,
				src.resolve("a.txt").toFile(), src.resolve("logs").toFile(), null);

		try (ZipFile zip = new ZipFile(dir.resolve("out/pack.zip").toFile())) {
			List<String> names = zip.stream().map(ZipEntry::getName).collect(Collectors.toList());
			// A folder gives entries under its own name, with no entry for the folder itself, and
			// the entries keep the order the files were passed in.
			assertEquals(List.of("a.txt", "logs/b.txt"), names);
			assertEquals("B", new String(zip.getInputStream(zip.getEntry("logs/b.txt")).readAllBytes()));
			assertEquals("note", zip.getComment());
		}
	}
}
