/*
 * Holds a user's profile fields and converts them to and from a JSONObject under fixed keys, with
 * lfappUuid written as "lfapp_uuid" and every other key matching its field name. toJson leaves out
 * fields that are null, since JSONObject.put removes a key whose value is null, and discards any
 * exception so the caller always gets an object back. fromJson reads each field with optString, so
 * a key missing from the input yields an empty string rather than null; unlike AnalyticsEvent,
 * externalId gets no null guard here.
 */
package com.talmetec.model;

import org.json.JSONObject;

/**
 * 用户Profile
 */
public class UserProfile {

    private String lfappUuid;

    private String externalId;

    private String phone;

    private String email;

    private String name;

    private String country;

    private String state;

    private String city;

    private String company;

    private String department;

    private String title;

    private String industry;

    private String gender;

    private String avatarUrl;

    /**
     * These names are the wire format shared by toJson and fromJson; renaming one changes both,
     * and JSON written under the old name would no longer be read into the field.
     */
    private static final String KEY_LFAPP_UUID = "lfapp_uuid";

    private static final String KEY_EXTERNAL_ID = "externalId";

    private static final String KEY_PHONE = "phone";

    private static final String KEY_EMAIL = "email";

    private static final String KEY_NAME = "name";

    private static final String KEY_COUNTRY = "country";

    private static final String KEY_STATE = "state";

    private static final String KEY_CITY = "city";

    private static final String KEY_COMPANY = "company";

    private static final String KEY_DEPARTMENT = "department";

    private static final String KEY_TITLE = "title";

    private static final String KEY_INDUSTRY = "industry";

    private static final String KEY_GENDER = "gender";

    private static final String KEY_AVATAR_URL = "avatarUrl";


    public String getLfappUuid() {
        return lfappUuid;
    }


    public void setLfappUuid(String lfappUuid) {
        this.lfappUuid = lfappUuid;
    }


    public String getExternalId() {
        return externalId;
    }


    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }


    public String getPhone() {
        return phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getCountry() {
        return country;
    }


    public void setCountry(String country) {
        this.country = country;
    }


    public String getState() {
        return state;
    }


    public void setState(String state) {
        this.state = state;
    }


    public String getCity() {
        return city;
    }


    public void setCity(String city) {
        this.city = city;
    }


    public String getCompany() {
        return company;
    }


    public void setCompany(String company) {
        this.company = company;
    }


    public String getDepartment() {
        return department;
    }


    public void setDepartment(String department) {
        this.department = department;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getIndustry() {
        return industry;
    }


    public void setIndustry(String industry) {
        this.industry = industry;
    }


    public String getGender() {
        return gender;
    }


    public void setGender(String gender) {
        this.gender = gender;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    /**
     * Example: a profile with only title "Engineer" set serializes to {"title":"Engineer"}; every
     * other key is absent rather than present with JSON null.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put(KEY_LFAPP_UUID, this.lfappUuid);
            json.put(KEY_EXTERNAL_ID, this.externalId);
            json.put(KEY_PHONE, this.phone);
            json.put(KEY_EMAIL, this.email);
            json.put(KEY_NAME, this.name);
            json.put(KEY_COUNTRY, this.country);
            json.put(KEY_STATE, this.state);
            json.put(KEY_CITY, this.city);
            json.put(KEY_COMPANY, this.company);
            json.put(KEY_DEPARTMENT, this.department);
            json.put(KEY_TITLE, this.title);
            json.put(KEY_INDUSTRY, this.industry);
            json.put(KEY_GENDER, this.gender);
            json.put(KEY_AVATAR_URL, this.avatarUrl);
        } catch (final Exception ex) {
            // ignore
        }
        return json;
    }


    /**
     * Reading back the previous example gives title "Engineer" and every other field, externalId
     * and lfappUuid included, as an empty string, so a null check cannot detect an unset field
     * after a round trip.
     */
    public static UserProfile fromJson(final JSONObject json) {
        final UserProfile instance = new UserProfile();
        // json must not be null; each optString call reads one key on its own, so unknown extra
        // keys in the input are ignored and missing ones never throw.
        instance.lfappUuid = json.optString(KEY_LFAPP_UUID);
        instance.externalId = json.optString(KEY_EXTERNAL_ID);
        instance.phone = json.optString(KEY_PHONE);
        instance.email = json.optString(KEY_EMAIL);
        instance.name = json.optString(KEY_NAME);
        instance.country = json.optString(KEY_COUNTRY);
        instance.state = json.optString(KEY_STATE);
        instance.city = json.optString(KEY_CITY);
        instance.company = json.optString(KEY_COMPANY);
        instance.department = json.optString(KEY_DEPARTMENT);
        instance.title = json.optString(KEY_TITLE);
        instance.industry = json.optString(KEY_INDUSTRY);
        instance.gender = json.optString(KEY_GENDER);
        instance.avatarUrl = json.optString(KEY_AVATAR_URL);
        return instance;
    }

}
