/*
 * Checks the MD5 hex digest and its comparison, and the text ExceptionUtil builds from a
 * throwable.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EncryptAndExceptionUtilTest {

	@Test
	void md5DigestsAndFormattedExceptions() {
		// Expected as 32 lowercase hex digits; null input gives null.
		assertEquals("5d41402abc4b2a76b9719d911017c592", EncryptUtil.Encryption.apacheMD5("hello"));
		assertNull(EncryptUtil.Encryption.apacheMD5(null));
		assertTrue(EncryptUtil.Decryption.apacheMD5("hello", "hello"));
		// The comparison is case-sensitive, so "hellO" does not match.
		assertFalse(EncryptUtil.Decryption.apacheMD5("hellO", "hello"));

		String text = ExceptionUtil.format(new IllegalStateException("boom"));
		// A header of simple class name and message, a CRLF, then the full stack trace beginning
		// with the qualified class name; the next line checks this test's own frame is in it.
		assertTrue(text.startsWith("IllegalStateException: boom\r\njava.lang.IllegalStateException: boom"), text);
		assertTrue(text.contains("at zenranix.commonUtilities.EncryptAndExceptionUtilTest"));
		assertNull(ExceptionUtil.format(null));
	}
}
