/*
 * Builds a small jar in a temporary folder and checks entry search by prefix and suffix and the
 * reading of one entry, after confirming that tests run from a classes folder, not from a jar.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarUtilsTest {

	@Test
	void aClassesFolderIsNoJarAndJarEntriesAreSearchedAndRead(@TempDir Path dir) throws Exception {
		// Under the test runner the classes come from a folder, so there is no current jar file.
		assertFalse(JarUtils.jarBoot());
		assertNull(JarUtils.getCurrentJarFile());

		File jar = dir.resolve("app.jar").toFile();
		// Three entries: the classes folder itself, a class file holding the single byte 'B', and
		// a jar under the lib folder.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(JarUtils.JAR_CLASSES_FOLDER_PATH + "/"));
			out.putNextEntry(new JarEntry(JarUtils.JAR_CLASSES_FOLDER_PATH + "/a/B.class"));
			out.write('B');
			out.putNextEntry(new JarEntry("BOOT-INF/lib/x.jar"));
		}
		try (JarFile jarFile = new JarFile(jar)) {
			// The folder entry ends in "/", not ".class", and the lib jar has another prefix, so
			// only the class file matches.
			assertEquals(List.of("BOOT-INF/classes/a/B.class"), JarUtils
					.searchZipEntry(jarFile, JarUtils.JAR_CLASSES_FOLDER_PATH, ".class").stream()
					.map(e -> e.getName()).collect(Collectors.toList()));
			// A null prefix and an empty suffix match every entry, 3 in all.
			assertEquals(3, JarUtils.searchZipEntry(jarFile, null, "").size());
			// The entry is looked up by its full name, and its stream is closed by the try.
			try (InputStream in = JarUtils.getInputStreamOfFileInJar(jarFile, "BOOT-INF/classes/a/B.class")) {
				assertEquals("B", new String(in.readAllBytes()));
			}
		}
	}
}
