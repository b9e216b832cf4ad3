/*
 * Converts between "HH:mm" strings and millisecond values in UTC, and checks whether a calendar's
 * hour and minute fall inside any of a list of periods given in seconds since midnight.
 */
package com.norneno.domain.utility;

import com.norneno.data.dto.delivery.TimePeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
	/**
	 * The static block pins this to UTC, so "01:30" parses to 5400000 and formatting 5400000 gives
	 * "01:30" again, whatever the device zone.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private TimeUtils() {
	}

	public static long getTime(String time) {
		// Stays -1 when the text does not parse as HH:mm.
		long millis = -1;
		try {
			millis = dateFormat.parse(time).getTime();
		} catch (ParseException ignored) {
		}
		return millis;
	}

	public static String getString(long time) {
		return dateFormat.format(new Date(time));
	}

	public static boolean containsCurrentTimeInPeriods(List<TimePeriod> periods) {
		Calendar calendar = Calendar.getInstance();
		return containsCurrentTimeInPeriods(periods, calendar);
	}

	public static boolean containsCurrentTimeInPeriods(List<TimePeriod> periods, Calendar calendar) {
		boolean containTime = false;
		// Hour and minute are read in the calendar's own zone; an empty list gives false.
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		for (TimePeriod timePeriod : periods) {
			if (containsTimeInPeriod(timePeriod, hourOfDay, minute)) {
				containTime = true;
				break;
			}
		}
		return containTime;
	}

	private static boolean containsTimeInPeriod(TimePeriod timePeriod, int hourOfDay, int minute) {
		// seconds since midnight
		long currentTime = (hourOfDay * 60 + minute) * 60;
		// Both bounds are inclusive: 09:15 gives 33300, which matches a period from 33300 to
		// 36000.
		return timePeriod.getBegin() <= currentTime && currentTime <= timePeriod.getEnd();
	}
}
