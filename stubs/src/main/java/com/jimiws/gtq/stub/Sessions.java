package com.jimiws.gtq.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One sign-on for the two APIs of the stand-in: a token handed out by the PPX login also opens the mall
 * API, as the mall member with the same phone.
 */
final class Sessions {

    private static final Map<String, String> PHONE_BY_TOKEN = new ConcurrentHashMap<>();

    private Sessions() {
    }

    static void open(String token, String phone) {
        PHONE_BY_TOKEN.put(token, phone);
    }

    static void close(String token) {
        PHONE_BY_TOKEN.remove(token);
    }

    /** The mall member (from the mall's data) whose phone the PPX session holds; null for none. */
    static JsonObject mallUser(JsonObject mallData, String token) {
        String phone = token == null ? null : PHONE_BY_TOKEN.get(token);
        if (phone == null) return null;
        for (JsonElement user : mallData.getAsJsonArray("users")) {
            JsonElement p = user.getAsJsonObject().get("phone");
            if (p != null && phone.equals(p.getAsString())) return user.getAsJsonObject();
        }
        return null;
    }
}
