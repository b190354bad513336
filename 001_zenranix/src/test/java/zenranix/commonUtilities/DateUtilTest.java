/*
 * Checks DateUtil's parsing, formatting, weekday names and unit conversions, and that empty,
 * unparsable or out-of-range input yields null rather than throwing.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilTest {

	@Test
	void parseFormatDayNamesAndReadableDurations() {
		// The text has a 'T' where the pattern has a space, yet the test expects it to parse.
		Date date = DateUtil.getDate("yyyy-MM-dd HH:mm:ss", "2026-12-17T08:30:00");
		assertEquals("2026-12-17 08:30", DateUtil.Strings.toString("yyyy-MM-dd HH:mm", date));
		// getCreateTime takes seconds: 1700000000 s is 1700000000000 ms. Both sides format in the
		// same default time zone, so the check holds in any zone.
		assertEquals(DateUtil.Strings.toString("yyyy-MM-dd HH:mm:ss", new Date(1700000000000L)),
				DateUtil.Strings.getCreateTime("1700000000"));
		// Day numbers: 1 is Monday and 3 Wednesday, while both 0 and 7 mean Sunday and 8 gives
		// null.
		assertEquals("Mon.", DateUtil.Strings.Day.english(1));
		assertEquals("周三", DateUtil.Strings.Day.chinese(3));
		// The unit follows the size: 2000 ms is seconds, 90000 ms is 1.5 min, 5400000 ms is 1.5 h.
		// The second argument sets the decimal places.
		assertEquals("2.00 sec(s)", DateUtil.Translations.readableUnit(2000, 2));
		assertEquals("1.5 min(s)", DateUtil.Translations.readableUnit(90000, 1));
		assertEquals("1.50 h(s)", DateUtil.Translations.readableUnit(5400000, 2));
		// 2,500,000 ns divided by 1,000,000 gives 2.5 ms, keeping the fraction.
		assertEquals(2.5, DateUtil.Translations.nanoTimeToMillis(2500000L));
	}

	@Test
	void emptyOrBadInputAndUnknownDaysGiveNull() {
		assertNull(DateUtil.getDate("yyyy", ""));
		assertNull(DateUtil.getDate("yyyy-MM-dd", "not a date"));
		assertNull(DateUtil.Strings.toString("yyyy", null));
		assertEquals("Sun.", DateUtil.Strings.Day.english(0));
		assertEquals("周日", DateUtil.Strings.Day.chinese(7));
		assertNull(DateUtil.Strings.Day.english(8));
	}
}
