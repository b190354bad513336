/*
 * Parses JSON text and checks how JSONUtils prints a nested tree and how analyse reports error
 * codes, catching the output through the logger passed in.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;

class JSONUtilsTest {

	/**
	 * Both print and analyse log through the logger they are given, so capturing this class's
	 * logger catches their lines.
	 */
	private static final Logger log = LoggerFactory.getLogger(JSONUtilsTest.class);

	@Test
	void parsedJsonIsPrintedFloorByFloor() {
		JSONObject json = JSONUtils.toJsonObject("{\"a\":{\"b\":1},\"c\":[2,{\"d\":3}]}");
		assertEquals(1, json.getJSONObject("a").getIntValue("b"));
		assertEquals(2, JSONUtils.toJsonArray("[1,2]").size());

		try (LogCapture capture = new LogCapture(JSONUtilsTest.class)) {
			JSONUtils.print(log, json);
			// Each key and scalar is one tab deeper than its parent, before "|——". An array adds
			// no level of its own: elements 2 and "d" sit at depth 2 under "c", and 3 at depth 3
			// under "d".
			assertTrue(capture.lines().containsAll(List.of("\t|——a", "\t\t|——b", "\t\t\t|——1", "\t|——c",
					"\t\t|——2", "\t\t|——d", "\t\t\t|——3")), capture.lines().toString());
		}
	}

	@Test
	void analyseGivesTheErrorCodeNullOnSuccessAndTheJsonWithoutCode() {
		try (LogCapture capture = new LogCapture(JSONUtilsTest.class)) {
			// A non-zero errcode is returned as text and logged as "[code] message".
			assertEquals("40001", JSONUtils.analyse(log, JSONUtils.toJsonObject("{\"errcode\":40001,\"errmsg\":\"bad\"}"), false));
			assertEquals(List.of("[40001] bad"), capture.lines());
		}
		// errcode 0 or null counts as success and gives null; a null logger is accepted in these
		// cases.
		assertNull(JSONUtils.analyse(null, JSONUtils.toJsonObject("{\"errcode\":0}"), true));
		assertNull(JSONUtils.analyse(null, JSONUtils.toJsonObject("{\"errcode\":null}"), false));
		// Without an errcode the JSON itself comes back as text.
		assertEquals("{\"x\":1}", JSONUtils.analyse(null, JSONUtils.toJsonObject("{\"x\":1}"), false));
		// Parsing an empty string and analysing the result gives the text "null".
		assertEquals("null", JSONUtils.analyse(log, JSONUtils.toJsonObject(""), false));
	}
}
