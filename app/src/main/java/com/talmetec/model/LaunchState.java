/*
 * Tracks launch history for first-launch flags: recordLaunch compares the stored lastLaunchTime
 * with the current time, sets isFirstLaunch and isFirstLaunchToday to "YES" or "NO", then stores
 * the new time. toJson and fromJson persist the state between runs; a null lastLaunchTime is
 * dropped by JSONObject.put and read back as null, so a never-launched state survives the round
 * trip.
 */
package com.talmetec.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class LaunchState {
    private boolean toSendIdentity = false;
    private Long lastLaunchTime;
    private String isFirstLaunch;
    private String isFirstLaunchToday;


    /**
     * A missing lastLaunchTime (no launch recorded yet) stays null, so the next launch is the first.
     */
    public static LaunchState fromJson(final JSONObject json) {
        final LaunchState item = new LaunchState();
        item.toSendIdentity = json.optBoolean("toSendIdentity");
        item.lastLaunchTime = json.has("lastLaunchTime") ? json.optLong("lastLaunchTime") : null;
        item.isFirstLaunch = json.optString("isFirstLaunch");
        item.isFirstLaunchToday = json.optString("isFirstLaunchToday");
        return item;
    }


    public Long getLastLaunchTime() {
        return lastLaunchTime;
    }


    public boolean isToSendIdentity() {
        return toSendIdentity;
    }


    public void setToSendIdentity(final boolean value) {
        toSendIdentity = value;
    }


    /**
     * The flags must be computed before lastLaunchTime is overwritten; storing the new time first
     * would make isSameDay compare now with now and report no launch as the first of its day.
     */
    public void recordLaunch() {
        if (lastLaunchTime == null) {
            this.isFirstLaunch = "YES";
            this.isFirstLaunchToday = "YES";
        } else {
            this.isFirstLaunch = "NO";
            this.isFirstLaunchToday = this.isSameDay(lastLaunchTime) ? "NO" : "YES";
        }
        lastLaunchTime = System.currentTimeMillis();
    }


    public String getIsFirstLaunch() {
        return isFirstLaunch;
    }


    public String getIsFirstLaunchToday() {
        return isFirstLaunchToday;
    }


    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("toSendIdentity", toSendIdentity);
            json.put("lastLaunchTime", lastLaunchTime);
            json.put("isFirstLaunch", isFirstLaunch);
            json.put("isFirstLaunchToday", isFirstLaunchToday);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }


    /**
     * Compares calendar dates as yyyyMMdd strings in the Asia/Shanghai zone whatever the device
     * zone is: a last launch at 23:50 and a launch at 00:10 the next day there format to different
     * strings, so the second counts as the first launch that day.
     */
    private boolean isSameDay(Long lastLaunchTime) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        final String todayDate = sdf.format(new Date());
        final String lastLaunchDate = sdf.format(new Date(lastLaunchTime));
        return todayDate.equals(lastLaunchDate);
    }
}
