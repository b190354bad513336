/*
 * Runs real shell programs through RuntimeUtil.exec and checks the stdout lines it returns, so
 * printf and perl must be installed.
 */
package zenranix.commonUtilities.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RuntimeUtilTest {

	@Test
	void execReturnsTheNonBlankStdoutLines() throws Exception {
		// The blank line between hello and world is dropped. The result is copied into a list to
		// compare it with List.of.
		assertEquals(List.of("hello", "world"),
				new ArrayList<>(RuntimeUtil.exec(new DefaultCommand("printf hello\\n\\nworld\\n", null))));
	}

	@Test
	void argsReachTheCommandAsArgumentsOfTheirOwn() throws Exception {
		// "$HOME" comes back as written and "a b" as one line, so each array element reaches
		// printf unchanged as one argument.
		assertEquals(List.of("a b", "$HOME"),
				new ArrayList<>(RuntimeUtil.exec(new DefaultCommand("printf %s\\n", new String[] { "a b", "$HOME" }))));
	}

	@Test
	void muchOutputOnStderrDoesNotBlockTheCommand() {
		// 200000 bytes go to stderr before "ok" goes to stdout. The preemptive 20 s timeout fails
		// the test instead of letting it hang.
		assertEquals(List.of("ok"), new ArrayList<>(assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> RuntimeUtil.exec(new DefaultCommand("perl -e print{*STDERR}\"x\"x200000;print\"ok\\n\"", null)))));
	}
}
