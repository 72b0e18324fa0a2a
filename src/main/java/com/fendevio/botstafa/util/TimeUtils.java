/*
 * Formats and parses dates with one shared pattern and splits millisecond durations into days,
 * hours, minutes and seconds. Formatting or parsing failures are logged and fall back to the
 * epoch.
 */
package com.fendevio.botstafa.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * The pattern uses kk, so hours run from 1 to 24 and midnight prints as 24.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS", Locale.getDefault());

	public static String formatDuration(long durationInMillis) {
		return getDays(durationInMillis) + "d " + getHours(durationInMillis) + "h " + getMinutes(durationInMillis) + "m " + getSeconds(durationInMillis) + "s";
	}

	public static String formatDate(Date date) {
		try {
			// A null date throws here, and the catch returns the formatted epoch instead.
			return dateFormat.format(date);
		} catch (Exception e) {
			Log.e("data", "com.fendevio.botstafa.exception" + " - Couldn't format date of chat message - yyyy-MM-dd HH:mm:ss", e);
			return dateFormat.format(new Date(0));
		}
	}

	public static Date parseDate(String timestamp) {
		try {
			return dateFormat.parse(timestamp);
		} catch (Exception e) {
			Log.e("data", "com.fendevio.botstafa.exception" + " - String of StartTime possibly not in right Format - "
					+ "yyyy-MM-dd HH:mm:ss", e);
			// Unparseable input yields the epoch, not null.
			return new Date(0);
		}
	}

	public static String formatTimestamp(long timestamp) {
		Date date = new Date(timestamp);
		try {
			return dateFormat.format(date);
		} catch (Exception e) {
			Log.e("data", "com.fendevio.botstafa.exception"
					+ " - Couldn't format date of chat message - yyyy-MM-dd HH:mm:ss", e);
			return dateFormat.format(new Date(0));
		}
	}


	/**
	 * Hours wrap at 24 and days are not shown, so 25 hours prints "1h 0m 0s".
	 */
	public static String formatHoursMinutesSeconds(long uptime) {
		return getHours(uptime) + "h " + getMinutes(uptime) + "m " + getSeconds(uptime) + "s";
	}


	/**
	 * Each part divides and then takes a remainder. For example, 90061000 ms gives days 1, hours
	 * 25 % 24 = 1, minutes 1501 % 60 = 1 and seconds 90061 % 60 = 1, so formatDuration returns "1d
	 * 1h 1m 1s".
	 */
	private static int getDays(long uptime) {
		return Long.valueOf(uptime / (1000 * 60 * 60 * 24)).intValue();
	}

	private static int getHours(long uptime) {
		return Long.valueOf(uptime / (1000 * 60 * 60) % 24).intValue();
	}

	private static int getMinutes(long uptime) {
		return Long.valueOf((uptime / (1000 * 60)) % 60).intValue();
	}

	private static int getSeconds(long uptime) {
		return Long.valueOf((uptime / 1000) % 60).intValue();
	}
}
