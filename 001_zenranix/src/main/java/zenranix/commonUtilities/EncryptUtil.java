/*
 * MD5 helpers built on commons-codec: hash text to a lowercase hex digest, or check text by
 * comparing the digests of both strings.
 */
package zenranix.commonUtilities;

import org.apache.commons.codec.digest.DigestUtils;

public class EncryptUtil {
	public static class Decryption {
		public static boolean apacheMD5(String content, String correct) {
			return DigestUtils.md5Hex(correct).equals(DigestUtils.md5Hex(content));
		}
	}

	public static class Encryption {
		public static String apacheMD5(String content) {
			return content == null ? null : DigestUtils.md5Hex(content);
		}
	}
}
