/*
 * Holds one analytics event as a flat set of nullable fields and converts it to and from org.json
 * objects under fixed key names. toJson writes every field, and because JSONObject.put drops a key
 * whose value is null, unset fields are left out of the output. Nested events in items go through
 * toJsonArray, which calls toJson on each one. fromJson and fromJsonArray run the reverse path,
 * also recursively through items, but fill absent fields with defaults: an unset platform comes
 * back as an empty string, an unset screenWidth as 0 and an unset debugMode as false, so only
 * externalId and items can come back null.
 */
package com.talmetec.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics事件
 */
public class AnalyticsEvent {

    /**
     * The only scalar field that fromJson leaves null when its key is absent or holds JSON null;
     * every other string field is read back as an empty string instead.
     */
    private String externalId;

    private String lfappUuid;

    /**
     * Boxed so that null can mean "not set", which toJson expresses by omitting the key; fromJson
     * cannot restore that null and yields 0 when the key is missing.
     */
    private Long eventDate;

    private String event;

    private String sdkVersion;

    private String sdkType;

    private String platform;

    private String ipAddress;

    private Long screenWidth;

    private Long screenHeight;

    private String appVersion;

    private String os;

    private String osVersion;

    private String networkType;

    private String manufacturer;

    private String deviceModel;

    private String operator;

    private String imei;

    private String latitude;

    private String longitude;

    /**
     * Boxed like the numeric fields: null is omitted on write, and fromJson turns a missing key
     * into false, not null.
     */
    private Boolean debugMode;

    private String bundleKey;


    private String source;

    private String campaign;

    private String medium;

    private String term;

    // 特征数据
    private String attr1;

    private String attr2;

    private String attr3;

    private String attr4;

    private String attr5;

    private String attr6;

    private String attr7;

    private String attr8;

    private String attr9;

    private String attr10;

    private String attr11;

    private String attr12;

    private String attr13;

    private String attr14;

    private String attr15;

    private String attr16;

    private String attr17;

    private String attr18;

    private String attr19;

    private String attr20;

    /**
     * Child events of the same type, serialized recursively. A null list omits the "items" key
     * entirely, while an empty list is written as an empty array, and fromJson keeps that
     * difference.
     */
    private List<AnalyticsEvent> items;


    /**
     * These strings are the wire format used by both toJson and fromJson; renaming one changes
     * both directions at once, and JSON already written under the old name would no longer be read
     * into the field.
     */
    private static final String KEY_EXTERNAL_ID = "externalId";

    /**
     * The one key that differs from its field name: lfappUuid travels as "lfapp_uuid", the same
     * key UserProfile uses.
     */
    private static final String KEY_LFAPP_UUID = "lfapp_uuid";

    private static final String KEY_EVENT_DATE = "eventDate";

    private static final String KEY_EVENT = "event";

    private static final String KEY_SDK_VERSION = "sdkVersion";

    private static final String KEY_SDK_TYPE = "sdkType";

    private static final String KEY_PLATFORM = "platform";

    private static final String KEY_IP_ADDRESS = "ipAddress";

    private static final String KEY_SCREEN_WIDTH = "screenWidth";

    private static final String KEY_SCREEN_HEIGHT = "screenHeight";

    private static final String KEY_APP_VERSION = "appVersion";

    private static final String KEY_OS = "os";

    private static final String KEY_OS_VERSION = "osVersion";

    private static final String KEY_NETWORK_TYPE = "networkType";

    private static final String KEY_MANUFACTURER = "manufacturer";

    private static final String KEY_DEVICE_MODEL = "deviceModel";

    private static final String KEY_OPERATOR = "operator";

    private static final String KEY_IMEI = "imei";

    private static final String KEY_LATITUDE = "latitude";

    private static final String KEY_LONGITUDE = "longitude";

    private static final String KEY_DEBUG_MODE = "debugMode";

    private static final String KEY_BUNDLE_KEY = "bundleKey";

    private static final String KEY_SOURCE = "source";

    private static final String KEY_CAMPAIGN = "campaign";

    private static final String KEY_MEDIUM = "medium";

    private static final String KEY_TERM = "term";

    // 特征数据
    private static final String KEY_ATTR1 = "attr1";

    private static final String KEY_ATTR2 = "attr2";

    private static final String KEY_ATTR3 = "attr3";

    private static final String KEY_ATTR4 = "attr4";

    private static final String KEY_ATTR5 = "attr5";

    private static final String KEY_ATTR6 = "attr6";

    private static final String KEY_ATTR7 = "attr7";

    private static final String KEY_ATTR8 = "attr8";

    private static final String KEY_ATTR9 = "attr9";

    private static final String KEY_ATTR10 = "attr10";

    private static final String KEY_ATTR11 = "attr11";

    private static final String KEY_ATTR12 = "attr12";

    private static final String KEY_ATTR13 = "attr13";

    private static final String KEY_ATTR14 = "attr14";

    private static final String KEY_ATTR15 = "attr15";

    private static final String KEY_ATTR16 = "attr16";

    private static final String KEY_ATTR17 = "attr17";

    private static final String KEY_ATTR18 = "attr18";

    private static final String KEY_ATTR19 = "attr19";

    private static final String KEY_ATTR20 = "attr20";

    private static final String KEY_ITEMS = "items";


    /**
     * Every field starts null, so toJson on a fresh instance yields an empty object {} because
     * each null put removes its key and the null items list is skipped.
     */
    public AnalyticsEvent() {
    }


    public String getExternalId() {
        return externalId;
    }


    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }


    public String getLfappUuid() {
        return lfappUuid;
    }


    public void setLfappUuid(String lfappUuid) {
        this.lfappUuid = lfappUuid;
    }


    public Long getEventDate() {
        return eventDate;
    }


    public void setEventDate(Long eventDate) {
        this.eventDate = eventDate;
    }


    public String getEvent() {
        return event;
    }


    public void setEvent(String event) {
        this.event = event;
    }


    public String getSdkVersion() {
        return sdkVersion;
    }


    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    public String getSdkType() {
        return sdkType;
    }


    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }


    public String getPlatform() {
        return platform;
    }


    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getIpAddress() {
        return ipAddress;
    }


    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }


    public Long getScreenWidth() {
        return screenWidth;
    }


    public void setScreenWidth(Long screenWidth) {
        this.screenWidth = screenWidth;
    }


    public Long getScreenHeight() {
        return screenHeight;
    }


    public void setScreenHeight(Long screenHeight) {
        this.screenHeight = screenHeight;
    }


    public String getAppVersion() {
        return appVersion;
    }


    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getOs() {
        return os;
    }


    public void setOs(String os) {
        this.os = os;
    }


    public String getOsVersion() {
        return osVersion;
    }


    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    public String getNetworkType() {
        return networkType;
    }


    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }


    public String getManufacturer() {
        return manufacturer;
    }


    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }


    public String getDeviceModel() {
        return deviceModel;
    }


    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public String getImei() {
        return imei;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getLatitude() {
        return latitude;
    }


    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getLongitude() {
        return longitude;
    }


    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public Boolean getDebugMode() {
        return debugMode;
    }


    public void setDebugMode(Boolean debugMode) {
        this.debugMode = debugMode;
    }


    public String getBundleKey() {
        return bundleKey;
    }


    public void setBundleKey(String bundleKey) {
        this.bundleKey = bundleKey;
    }


    public String getSource() {
        return source;
    }


    public void setSource(String source) {
        this.source = source;
    }


    public String getCampaign() {
        return campaign;
    }


    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }


    public String getMedium() {
        return medium;
    }


    public void setMedium(String medium) {
        this.medium = medium;
    }


    public String getTerm() {
        return term;
    }


    public void setTerm(String term) {
        this.term = term;
    }


    public String getAttr1() {
        return attr1;
    }


    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }


    public String getAttr2() {
        return attr2;
    }


    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }


    public String getAttr3() {
        return attr3;
    }


    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }


    public String getAttr4() {
        return attr4;
    }


    public void setAttr4(String attr4) {
        this.attr4 = attr4;
    }


    public String getAttr5() {
        return attr5;
    }


    public void setAttr5(String attr5) {
        this.attr5 = attr5;
    }


    public String getAttr6() {
        return attr6;
    }


    public void setAttr6(String attr6) {
        this.attr6 = attr6;
    }


    public String getAttr7() {
        return attr7;
    }


    public void setAttr7(String attr7) {
        this.attr7 = attr7;
    }


    public String getAttr8() {
        return attr8;
    }


    public void setAttr8(String attr8) {
        this.attr8 = attr8;
    }


    public String getAttr9() {
        return attr9;
    }


    public void setAttr9(String attr9) {
        this.attr9 = attr9;
    }


    public String getAttr10() {
        return attr10;
    }


    public void setAttr10(String attr10) {
        this.attr10 = attr10;
    }


    public String getAttr11() {
        return attr11;
    }


    public void setAttr11(String attr11) {
        this.attr11 = attr11;
    }


    public String getAttr12() {
        return attr12;
    }


    public void setAttr12(String attr12) {
        this.attr12 = attr12;
    }


    public String getAttr13() {
        return attr13;
    }


    public void setAttr13(String attr13) {
        this.attr13 = attr13;
    }


    public String getAttr14() {
        return attr14;
    }


    public void setAttr14(String attr14) {
        this.attr14 = attr14;
    }


    public String getAttr15() {
        return attr15;
    }


    public void setAttr15(String attr15) {
        this.attr15 = attr15;
    }


    public String getAttr16() {
        return attr16;
    }


    public void setAttr16(String attr16) {
        this.attr16 = attr16;
    }


    public String getAttr17() {
        return attr17;
    }


    public void setAttr17(String attr17) {
        this.attr17 = attr17;
    }


    public String getAttr18() {
        return attr18;
    }


    public void setAttr18(String attr18) {
        this.attr18 = attr18;
    }


    public String getAttr19() {
        return attr19;
    }


    public void setAttr19(String attr19) {
        this.attr19 = attr19;
    }


    public String getAttr20() {
        return attr20;
    }


    public void setAttr20(String attr20) {
        this.attr20 = attr20;
    }


    public List<AnalyticsEvent> getItems() {
        return items;
    }


    /**
     * Stores the caller's list itself rather than a copy, so items added to that list later still
     * appear in the next toJson call.
     */
    public void setItems(final List<AnalyticsEvent> items) {
        this.items = items;
    }


    /**
     * Builds a new JSONObject on each call. Example: with only event "click" and eventDate 1000
     * set, the result is {"event":"click","eventDate":1000} and nothing else.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of writing JSON null, which
            // is how unset fields drop out of the output.
            json.put(KEY_EXTERNAL_ID, this.externalId);
            json.put(KEY_LFAPP_UUID, this.lfappUuid);
            json.put(KEY_EVENT_DATE, this.eventDate);
            json.put(KEY_EVENT, this.event);
            json.put(KEY_SDK_VERSION, this.sdkVersion);
            json.put(KEY_SDK_TYPE, this.sdkType);
            json.put(KEY_PLATFORM, this.platform);
            json.put(KEY_IP_ADDRESS, this.ipAddress);
            json.put(KEY_SCREEN_WIDTH, this.screenWidth);
            json.put(KEY_SCREEN_HEIGHT, this.screenHeight);
            json.put(KEY_APP_VERSION, this.appVersion);
            json.put(KEY_OS, this.os);
            json.put(KEY_OS_VERSION, this.osVersion);
            json.put(KEY_NETWORK_TYPE, this.networkType);
            json.put(KEY_MANUFACTURER, this.manufacturer);
            json.put(KEY_DEVICE_MODEL, this.deviceModel);
            json.put(KEY_OPERATOR, this.operator);
            json.put(KEY_IMEI, this.imei);
            json.put(KEY_LATITUDE, this.latitude);
            json.put(KEY_LONGITUDE, this.longitude);
            json.put(KEY_DEBUG_MODE, this.debugMode);
            json.put(KEY_BUNDLE_KEY, this.bundleKey);
            json.put(KEY_SOURCE, this.source);
            json.put(KEY_CAMPAIGN, this.campaign);
            json.put(KEY_MEDIUM, this.medium);
            json.put(KEY_TERM, this.term);
            json.put(KEY_ATTR1, this.attr1);
            json.put(KEY_ATTR2, this.attr2);
            json.put(KEY_ATTR3, this.attr3);
            json.put(KEY_ATTR4, this.attr4);
            json.put(KEY_ATTR5, this.attr5);
            json.put(KEY_ATTR6, this.attr6);
            json.put(KEY_ATTR7, this.attr7);
            json.put(KEY_ATTR8, this.attr8);
            json.put(KEY_ATTR9, this.attr9);
            json.put(KEY_ATTR10, this.attr10);
            json.put(KEY_ATTR11, this.attr11);
            json.put(KEY_ATTR12, this.attr12);
            json.put(KEY_ATTR13, this.attr13);
            json.put(KEY_ATTR14, this.attr14);
            json.put(KEY_ATTR15, this.attr15);
            json.put(KEY_ATTR16, this.attr16);
            json.put(KEY_ATTR17, this.attr17);
            json.put(KEY_ATTR18, this.attr18);
            json.put(KEY_ATTR19, this.attr19);
            json.put(KEY_ATTR20, this.attr20);
            // Recurses into each child's toJson; a null list yields null here, so the key is added
            // only when a list exists, even an empty one.
            final JSONArray items = toJsonArray(this.items);
            if (items != null) {
                json.put(KEY_ITEMS, items);
            }
        } catch (JSONException ex) {
            // A put failure is printed and swallowed, so the caller still receives the object with
            // whatever keys were written before the failure.
            ex.printStackTrace();
        }
        return json;
    }


    /**
     * Converts a list of events in list order, each through its own toJson, so nesting under items
     * is serialized to any depth.
     */
    public static JSONArray toJsonArray(final List<AnalyticsEvent> actions) {
        JSONArray array;
        // Returning null rather than an empty array lets toJson tell "no items list" apart from
        // "empty items list".
        if (actions == null) {
            return null;
        }
        array = new JSONArray();
        for (final AnalyticsEvent action : actions) {
            array.put(action.toJson());
        }
        return array;
    }


    /**
     * Reads each field independently with opt methods, so keys not listed here are ignored and a
     * missing key never throws. Reading back {"event":"click","eventDate":1000} gives event
     * "click", eventDate 1000, platform "", screenWidth 0, debugMode false, externalId null and
     * items null.
     */
    public static AnalyticsEvent fromJson(final JSONObject json) {
        final AnalyticsEvent instance = new AnalyticsEvent();
        // isNull is true both for a missing key and for JSON null, so externalId stays null in
        // either case instead of being read as text.
        if (!json.isNull(KEY_EXTERNAL_ID)) {
            instance.externalId = json.optString(KEY_EXTERNAL_ID);
        }
        // optString returns an empty string when the key is missing, so from here on an unset
        // string field is indistinguishable from one sent as "".
        instance.lfappUuid = json.optString(KEY_LFAPP_UUID);
        // optLong returns 0 for a missing or non-numeric value, so eventDate, screenWidth and
        // screenHeight are never null after parsing.
        instance.eventDate = json.optLong(KEY_EVENT_DATE);
        instance.event = json.optString(KEY_EVENT);
        instance.sdkVersion = json.optString(KEY_SDK_VERSION);
        instance.sdkType = json.optString(KEY_SDK_TYPE);
        instance.platform = json.optString(KEY_PLATFORM);
        instance.ipAddress = json.optString(KEY_IP_ADDRESS);
        instance.screenWidth = json.optLong(KEY_SCREEN_WIDTH);
        instance.screenHeight = json.optLong(KEY_SCREEN_HEIGHT);
        instance.appVersion = json.optString(KEY_APP_VERSION);
        instance.os = json.optString(KEY_OS);
        instance.osVersion = json.optString(KEY_OS_VERSION);
        instance.networkType = json.optString(KEY_NETWORK_TYPE);
        instance.manufacturer = json.optString(KEY_MANUFACTURER);
        instance.deviceModel = json.optString(KEY_DEVICE_MODEL);
        instance.operator = json.optString(KEY_OPERATOR);
        instance.imei = json.optString(KEY_IMEI);
        instance.latitude = json.optString(KEY_LATITUDE);
        instance.longitude = json.optString(KEY_LONGITUDE);
        // optBoolean falls back to false when the key is missing or not a boolean.
        instance.debugMode = json.optBoolean(KEY_DEBUG_MODE);
        instance.bundleKey = json.optString(KEY_BUNDLE_KEY);
        instance.source = json.optString(KEY_SOURCE);
        instance.campaign = json.optString(KEY_CAMPAIGN);
        instance.medium = json.optString(KEY_MEDIUM);
        instance.term = json.optString(KEY_TERM);
        instance.attr1 = json.optString(KEY_ATTR1);
        instance.attr2 = json.optString(KEY_ATTR2);
        instance.attr3 = json.optString(KEY_ATTR3);
        instance.attr4 = json.optString(KEY_ATTR4);
        instance.attr5 = json.optString(KEY_ATTR5);
        instance.attr6 = json.optString(KEY_ATTR6);
        instance.attr7 = json.optString(KEY_ATTR7);
        instance.attr8 = json.optString(KEY_ATTR8);
        instance.attr9 = json.optString(KEY_ATTR9);
        instance.attr10 = json.optString(KEY_ATTR10);
        instance.attr11 = json.optString(KEY_ATTR11);
        instance.attr12 = json.optString(KEY_ATTR12);
        instance.attr13 = json.optString(KEY_ATTR13);
        instance.attr14 = json.optString(KEY_ATTR14);
        instance.attr15 = json.optString(KEY_ATTR15);
        instance.attr16 = json.optString(KEY_ATTR16);
        instance.attr17 = json.optString(KEY_ATTR17);
        instance.attr18 = json.optString(KEY_ATTR18);
        instance.attr19 = json.optString(KEY_ATTR19);
        instance.attr20 = json.optString(KEY_ATTR20);
        // optJSONArray gives null when the key is missing or holds something other than an array;
        // fromJsonArray passes that null through, so items stays null, matching an instance whose
        // items list was never set.
        instance.items = fromJsonArray(json.optJSONArray(KEY_ITEMS));
        return instance;
    }


    /**
     * Mirror of toJsonArray: null in gives null out, and each array element is parsed through
     * fromJson, which in turn parses its own nested items.
     */
    public static List<AnalyticsEvent> fromJsonArray(final JSONArray jsonArray) {
        List<AnalyticsEvent> list;
        if (jsonArray == null) {
            return null;
        }
        list = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.length(); ii++) {
            try {
                // getJSONObject throws when the element is not a JSON object; the catch below
                // prints the error and skips that element, so the returned list can be shorter
                // than the array. For an array of three elements whose second is a number, the
                // list holds two events.
                final AnalyticsEvent item = fromJson(jsonArray.getJSONObject(ii));
                list.add(item);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        // Elements keep their array order, minus any that failed to parse.
        return list;
    }

}
