package com.hyphenate.util;

import java.util.Calendar;

/** Stands in for the Hyphenate SDK's DateUtils: today's and yesterday's spans in the device's time zone. */
public final class DateUtils {
    private DateUtils() {
    }

    public static TimeInfo getTodayStartAndEndTime() {
        return day(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return day(-1);
    }

    /** From the day's first millisecond to its last, daysFromToday days away. */
    private static TimeInfo day(int daysFromToday) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, daysFromToday);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        return new TimeInfo(start.getTimeInMillis(), end.getTimeInMillis() - 1);
    }
}
