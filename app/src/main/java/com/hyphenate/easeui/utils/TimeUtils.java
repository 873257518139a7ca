/*
 * Formats a message Date as a short label relative to the current day: only the time for today, a
 * fixed Chinese "yesterday" word for yesterday, and a full date otherwise. The chat-row variant
 * also appends the time to the last two cases.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getTimestampString(Date date) {
        long sTime = date.getTime();
        String timeFormat = isSameDay(sTime) ? "HH:mm" : (isYesterday(sTime) ? "昨天" : "yyyy/MM/dd");
        return (new SimpleDateFormat(timeFormat)).format(date);
    }

    public static String getTimestampStringForChatRow(Date date) {
        long sTime = date.getTime();
        String timeFormat = isSameDay(sTime) ? "HH:mm" : (isYesterday(sTime) ? "昨天 HH:mm" : "yyyy/MM/dd HH:mm");
        return (new SimpleDateFormat(timeFormat)).format(date);
    }

    private static boolean isSameDay(long timeStamp) {
        TimeInfo todayTimeInfo = DateUtils.getTodayStartAndEndTime();
        // Both bounds are exclusive, so a timestamp exactly at a day's start or end counts as
        // neither today nor yesterday and falls through to the next case.
        return timeStamp > todayTimeInfo.getStartTime() && timeStamp < todayTimeInfo.getEndTime();
    }

    private static boolean isYesterday(long timeStamp) {
        TimeInfo yesterdayTimeInfo = DateUtils.getYesterdayStartAndEndTime();
        return timeStamp > yesterdayTimeInfo.getStartTime() && timeStamp < yesterdayTimeInfo.getEndTime();
    }

}
