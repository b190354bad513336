package zenranix.commonUtilities.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RuntimeUtilTest {

	@Test
	void execReturnsTheNonBlankStdoutLines() throws Exception {
		assertEquals(List.of("hello", "world"),
				new ArrayList<>(RuntimeUtil.exec(new DefaultCommand("printf hello\\n\\nworld\\n", null))));
	}

	@Test
	void argsAreHandedToTheCommandAsItsEnvironment() throws Exception {
		assertEquals(List.of("set"),
				new ArrayList<>(RuntimeUtil.exec(new DefaultCommand("printenv ZR", new String[] { "ZR=set" }))));
	}
}
