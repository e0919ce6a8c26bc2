package net.brirodor.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTool {
	private DateTool() {}

	/**
	 * Formats the date with a SimpleDateFormat pattern in the default time zone and Locale.ROOT.
	 */
	public static String format(String pPattern, Date pDate) {
		return new SimpleDateFormat(pPattern, Locale.ROOT).format(pDate);
	}

	/**
	 * Parses the text with the first of the SimpleDateFormat patterns that reads all of it. A
	 * trailing zone offset written with a colon ("+01:30") is read like "+0130", and a pattern
	 * ending in a literal 'Z' reads the time as UTC.
	 */
	public static Date parseLax(String pText, String[] pPatterns) throws ParseException {
		final String text = pText.trim().replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		for (String pattern : pPatterns) {
			final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
			format.setLenient(false);
			if (pattern.endsWith("'Z'"))
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
			final ParsePosition position = new ParsePosition(0);
			final Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length())
				return date;
		}
		throw new ParseException("unparseable date: \"" + pText + "\"", 0);
	}
}
