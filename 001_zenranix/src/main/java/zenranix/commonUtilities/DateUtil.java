/*
 * Date helpers: parse text with a SimpleDateFormat pattern, format dates, map weekday numbers to
 * English or Chinese labels, turn Unix seconds into a timestamp string, and render durations in
 * readable units. A new SimpleDateFormat is built on each call, so no formatter is shared between
 * threads.
 */
package zenranix.commonUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {
	private static final Logger log = LoggerFactory.getLogger(DateUtil.class);

	public static Date getDate(String format, String value) {
		if (value == null || value.length() == 0) return null;
		// An ISO-style 'T' between date and time becomes a space, so format must use a space
		// there; every T in value is replaced.
		if (value.contains("T")) value = value.replace("T", " ");

		SimpleDateFormat sdf = new SimpleDateFormat(format); 
		try {
			return sdf.parse(value);
		} catch (ParseException e) {
			log.error("", e);
			return null;
		}
	}
	
	public static class Strings {
		public static String toString(String format, Date value) {
			if (value == null) return null;
			return new SimpleDateFormat(format).format(value);
		}
		
		public static class Day {
			public static String english(int day) {
				if (day == 1) return "Mon.";
				if (day == 2) return "Tue.";
				if (day == 3) return "Wed.";
				if (day == 4) return "Thu.";
				if (day == 5) return "Fri.";
				if (day == 6) return "Sat.";
				// Both 0 and 7 map to Sunday, so 0-based and 1-based week numbering both work; any
				// other value gives null.
				if (day == 7 || day == 0) return "Sun.";
				return null;
			}
			
			public static String chinese(int day) {
				if (day == 1) return "周一";
				if (day == 2) return "周二";
				if (day == 3) return "周三";
				if (day == 4) return "周四";
				if (day == 5) return "周五";
				if (day == 6) return "周六";
				if (day == 7 || day == 0) return "周日";
				return null;
			}
		}
		
		public static String getCreateTime(String strValue) {
			// strValue holds seconds since the epoch and is multiplied by 1000 to get
			// milliseconds; non-numeric text throws NumberFormatException.
			return toString("yyyy-MM-dd HH:mm:ss", new Date(Long.parseLong(strValue) * 1000));
		}
	}
	
	public static class Translations {	
	    /**
	     * Picks seconds below 60 s, minutes below one hour, hours otherwise, e.g. 90000 ms with
	     * decimal 1 gives "1.5 min(s)".
	     */
	    public static String readableUnit(long ms, int decimal) {
	    	double time = ms / 1000d;
	    	if (time < 60) return String.format("%." + decimal + "f sec(s)", time);
	    	if (time < 60 * 60) {
	    		time /= 60d;
	        	return String.format("%." + decimal + "f min(s)", time);
	    	} else {
	    		time /= 60 * 60d;
	        	return String.format("%." + decimal  + "f h(s)", time); 
	    	}
	    }

	    public static double nanoTimeToMillis(long nanoTime) {
	        // Divides by 1000 twice, e.g. 2500000 ns gives 2.5 ms.
	        return (nanoTime / 1000d) / 1000d;
	    }
	    
	    public static double nanoTimeToMillis(double nanoTime) {
	        return (nanoTime / 1000d) / 1000d;
	    }	    
	}
}
