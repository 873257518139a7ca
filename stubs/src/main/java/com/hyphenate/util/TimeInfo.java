package com.hyphenate.util;

/** Stands in for the Hyphenate SDK's TimeInfo: a span of time in milliseconds. */
public class TimeInfo {
    private final long startTime;
    private final long endTime;

    public TimeInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
