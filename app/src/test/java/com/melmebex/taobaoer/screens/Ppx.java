/*
 * HTTP helpers that call the StubServer directly. server starts it and puts its address in the
 * gtq.server property. call posts a body of the form {"h":…,"d":…} to /ppx/<name> and parses the
 * JSON reply with Gson. login builds on call and returns the token from the reply's d object.
 */
package com.melmebex.taobaoer.screens;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jimiws.gtq.stub.StubServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The screens' tests: calls on the PPX stand-in as another client would make them. */
final class Ppx {
    private Ppx() {
    }

    static String server() throws Exception {
        String server = StubServer.start();
        System.setProperty("gtq.server", server);
        return server;
    }

    static JsonObject call(String name, String token, String d) throws Exception {
        // Each call goes through server(), so StubServer.start runs again and the URL uses
        // whatever address it returns.
        HttpURLConnection c = (HttpURLConnection) new URL(server() + "/ppx/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The token and d are spliced into the JSON text as they are. d must already be valid
        // JSON, and the token must contain no quote or backslash.
        String h = token == null ? "{}" : "{\"t\":\"" + token + "\"}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"h\":" + h + ",\"d\":" + d + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    static String login(String phone, String password) throws Exception {
        // If the reply has no d object, getAsJsonObject returns null and the chained get throws a
        // NullPointerException.
        return call("login", null, "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}")
                .getAsJsonObject("d").get("token").getAsString();
    }
}
