package com.jimiws.gtq.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics endpoints (com.talmetec): POST /api/track/mobile/identify and
 * /api/track/mobile/batch_events, each with the write key as ?token= and a JSON body. It records
 * every post it gets and answers 200; it refuses with 401 a post without a token, with 400 one whose
 * body is no JSON object or a batch without "eventList", and with 503 every post while
 * {@link #refuse} is set.
 */
public class AnalyticsHandler implements HttpHandler {

    /** One post as it arrived: its path's last part ("identify", "batch_events"), token, body and answer. */
    public static final class Post {
        public final String kind;
        public final String token;
        public final JsonObject body;
        public final int status;

        Post(String kind, String token, JsonObject body, int status) {
            this.kind = kind;
            this.token = token;
            this.body = body;
            this.status = status;
        }
    }

    /** While set, every post is recorded and answered 503. */
    public static volatile boolean refuse;
    private static final List<Post> POSTS = new ArrayList<>();

    /** The posts received so far, oldest first. */
    public static List<Post> posts() {
        synchronized (POSTS) {
            return new ArrayList<>(POSTS);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String kind = path.substring(path.lastIndexOf('/') + 1);
        String text = StubServer.body(exchange);
        Map<String, String> params = StubServer.params(exchange, text);
        JsonObject body = null;
        try {
            body = StubServer.GSON.fromJson(text, JsonObject.class);
        } catch (RuntimeException notJson) {
            // answered 400 below
        }
        int status;
        if (!"POST".equals(exchange.getRequestMethod())
                || !(kind.equals("identify") || kind.equals("batch_events"))) status = 404;
        else if (params.get("token") == null || params.get("token").isEmpty()) status = 401;
        else if (body == null || (kind.equals("batch_events") && !body.has("eventList"))) status = 400;
        else if (refuse) status = 503;
        else status = 200;
        synchronized (POSTS) {
            POSTS.add(new Post(kind, params.get("token"), body, status));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", status);
        StubServer.send(exchange, status, "application/json; charset=utf-8",
                StubServer.GSON.toJson(answer).getBytes("UTF-8"));
    }
}
