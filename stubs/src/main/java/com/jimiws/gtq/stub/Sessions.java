/*
 * Stand-in for the servers' one sign-on between the PPX API and the mall API: a token handed out by the
 * PPX login (PpxHandler) also opens the mall API (MallHandler), as the mall member with the same phone.
 */
package com.jimiws.gtq.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
