package com.esri.core.internal.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	/* date format String.
	 * @see java.text.SimpleDateFormat
	 */
	public static final String ISO_8601_DATE = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Retrieves Date time value in number of millis elapsed
	 * @param object
	 * @return Date time value in number of millis elapsed if it is an instance of Date/Calendar/String/Long or else Long.MIN_VALUE
	 */
	public static long getDateInMillis(Object object) {
		// Long.MIN_VALUE marks a null or unsupported input, so callers must test for it rather
		// than for zero.
		long value = Long.MIN_VALUE;
		if (object != null) {
			if (object instanceof Date) {
				value = ((Date) object).getTime();
			} else if (object instanceof Calendar) {
				value = ((Calendar) object).getTimeInMillis();
			} else if (object instanceof String) {
				// Text in ISO_8601_DATE format is read first. Other text falls back to Date(String),
				// which parses with its own lenient rules and throws
				// IllegalArgumentException on text it cannot parse.
				String text = (String) object;
				ParsePosition pos = new ParsePosition(0);
				Date d = new SimpleDateFormat(ISO_8601_DATE, Locale.US).parse(text, pos);
				if (d == null || pos.getIndex() != text.length()) {
					d = new Date(text);
				}
				value = d.getTime();
			} else if (object instanceof Long) {
				value = (Long) object;
			}
		}
		return value;
	}

	/**
	 * Formats the timestamp using {@link DateUtil#ISO_8601_DATE format}
	 * @param timestamp - the timestamp to format.
	 * @return date string or null if timestamp is null 
	 */
	public static String formatTimestamp(Long timestamp) {
		return timestamp != null ? formatTimestamp(new Date(timestamp.longValue())) : null;
	}
	
	/**
	 * Formats the date using {@link DateUtil#ISO_8601_DATE format}
	 * @param date - the date to format.
	 * @return date string or null if date is null 
	 */
	public static String formatTimestamp(Date date){
		// A new SimpleDateFormat is made per call because instances are not thread-safe. Locale.US
		// keeps the output stable, and Z writes an offset such as -0800 without a colon.
		return date != null ? new SimpleDateFormat(ISO_8601_DATE, Locale.US).format(date) : null;
	}

}
