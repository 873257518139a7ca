/*
 * Stand-in for the PPX server's friend list (the call getFriendList, answered by PpxHandler): the signed-in
 * user's contact groups ({"type", "users"}) from chat-data.json, keyed by the user's phone; a user with no
 * contacts gets no groups.
 */
package com.jimiws.gtq.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FriendList {
    private static final JsonObject FRIENDS = StubServer.data("chat-data.json").getAsJsonObject("friends");

    private FriendList() {
    }

    static JsonObject of(JsonObject user) {
        JsonArray groups = FRIENDS.getAsJsonArray(user.get("phone").getAsString());
        JsonObject d = new JsonObject();
        d.add("l", groups == null ? new JsonArray() : groups.deepCopy());
        return d;
    }
}
