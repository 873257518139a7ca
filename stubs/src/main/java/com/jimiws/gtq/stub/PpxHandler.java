package com.jimiws.gtq.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PPX API (the app's own backend) under /ppx/: one path a call (the PPXApiService
 * method's name), a POST of the envelope {"h":{..,"t":token},"d":{params}}, answered with
 * {"h":{"code":0|n,"msg":..},"d":{..}} computed from the request and ppx-data.json: login hands out a
 * token, the user calls go by the token in "h.t", goods and favourites come in pages (a goods list by type
 * and keyword), favourites are added and removed per user; a goods' coupon url and its share (pictures,
 * link, text) come from its data. A path it does not serve answers 404, a body that is not the envelope 400.
 */
public class PpxHandler implements HttpHandler {

    private final JsonObject data = StubServer.data("ppx-data.json");
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> favourites = new HashMap<>();
    private final Map<String, Integer> invitesLeft = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/ppx/img/") && path.endsWith(".png")) { // the data's pictures, one colour a name
            StubServer.send(exchange, 200, "image/png", MallHandler.png(path.substring(9, path.length() - 4)));
            return;
        }
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject h;
        JsonObject d;
        try {
            JsonObject request = StubServer.GSON.fromJson(StubServer.body(exchange), JsonObject.class);
            h = request.getAsJsonObject("h");
            d = request.getAsJsonObject("d");
            if (h == null || d == null) throw new JsonParseException("no envelope");
        } catch (RuntimeException e) {
            send(exchange, 400, reply(400, "the body is not the {h,d} envelope", null));
            return;
        }
        JsonObject user = h.has("t") ? sessions.get(h.get("t").getAsString()) : null;
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer;
        switch (call) {
            case "getConfig": answer = ok(data.getAsJsonObject("config")); break;
            case "checkUpdate": answer = ok(data.getAsJsonObject("version")); break;
            case "getHomeData": answer = ok(list(homeFeed(d))); break;
            case "login": answer = login(d); break;
            case "getUserInfo": answer = user == null ? notLoggedIn() : ok(publicUser(user)); break;
            case "refreshToken": answer = user == null ? notLoggedIn() : refreshToken(h.get("t").getAsString(), user); break;
            case "getExplosive": answer = ok(list(page(goodsWhere("explosive", str(d, "type")), d))); break;
            case "getFavoriteList": answer = ok(list(page(sorted(named(goodsWhere("type", str(d, "type")), str(d, "keyword")), num(d, "sort", 0)), d))); break;
            case "getArticleDetail": answer = user == null ? notLoggedIn() : ok(list(page(favouriteItems(user), d))); break;
            case "saveGoods": answer = user == null ? notLoggedIn() : saveGoods(user, d); break;
            case "cancelFavorite": answer = user == null ? notLoggedIn() : removeFavourites(user, d); break;
            case "getFansList": answer = user == null ? fansRefused("not logged in") : fans(user, d); break;
            case "inviteBlank": answer = user == null ? notLoggedIn() : invite(user, d); break;
            case "getCouponUrl": answer = coupon(host, str(d, "numIid")); break;
            case "shareGoods": answer = share(host, str(d, "numIid")); break;
            case "getFriendList": answer = user == null ? notLoggedIn() : ok(FriendList.of(user)); break;
            default:
                send(exchange, 404, reply(404, "no such call: " + call, null));
                return;
        }
        send(exchange, 200, answer);
    }

    /** The home feed: its sections on page 1, then the goods, page by page. */
    private List<JsonElement> homeFeed(JsonObject d) {
        List<JsonElement> feed = new ArrayList<>();
        if (num(d, "page", 1) <= 1) data.getAsJsonArray("home").forEach(feed::add);
        feed.addAll(page(goodsWhere("type", null), d));
        return feed;
    }

    private JsonObject login(JsonObject d) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("phone").getAsString().equals(str(d, "phone"))
                    && user.get("password").getAsString().equals(str(d, "password"))) {
                JsonObject token = new JsonObject();
                token.addProperty("token", newSession(user));
                return ok(token);
            }
        }
        return reply(1, "wrong phone or password", null);
    }

    private JsonObject refreshToken(String old, JsonObject user) {
        sessions.remove(old);
        Sessions.close(old);
        JsonObject token = new JsonObject();
        token.addProperty("token", newSession(user));
        return ok(token);
    }

    private String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Sessions.open(token, user.get("phone").getAsString());
        return token;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** Favourites: items {numiid, coupon} are added; bare numIids are removed. */
    private JsonObject saveGoods(JsonObject user, JsonObject d) {
        Map<String, JsonObject> mine = favouritesOf(user);
        for (JsonElement e : d.getAsJsonArray("numIids")) {
            if (e.isJsonObject()) {
                JsonObject goods = goods(e.getAsJsonObject().get("numiid").getAsString());
                if (goods == null) return reply(2, "no such goods", null);
                mine.put(goods.get("numIid").getAsString(), goods);
            } else {
                mine.remove(e.getAsString());
            }
        }
        return ok(new JsonObject());
    }

    private JsonObject removeFavourites(JsonObject user, JsonObject d) {
        Map<String, JsonObject> mine = favouritesOf(user);
        for (JsonElement e : d.getAsJsonArray("numIids")) mine.remove(e.getAsString());
        return ok(new JsonObject());
    }

    private Map<String, JsonObject> favouritesOf(JsonObject user) {
        return favourites.computeIfAbsent(user.get("phone").getAsString(), k -> new LinkedHashMap<>());
    }

    /** Newest favourite first. */
    private List<JsonObject> favouriteItems(JsonObject user) {
        List<JsonObject> items = new ArrayList<>(favouritesOf(user).values());
        java.util.Collections.reverse(items);
        return items;
    }

    /** The fans list answers in its own envelope {success, data:{items, surplusNum}}. */
    private JsonObject fans(JsonObject user, JsonObject d) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonObject body = new JsonObject();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("fans")) all.add(e.getAsJsonObject());
        JsonArray items = new JsonArray();
        for (JsonObject fan : page(all, d)) items.add(fan);
        body.add("items", items);
        body.addProperty("surplusNum", invitesLeft(user));
        answer.add("data", body);
        return answer;
    }

    /** A fans list failure, in the fans list's envelope: {success:false, msg}. */
    private static JsonObject fansRefused(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", msg);
        return answer;
    }

    private JsonObject invite(JsonObject user, JsonObject d) {
        String phone = user.get("phone").getAsString();
        int left = invitesLeft(user);
        if (left <= 0) return reply(3, "no invitations left", null);
        invitesLeft.put(phone, left - 1);
        JsonObject id = new JsonObject();
        id.addProperty("id", "invite-" + str(d, "userid") + "-" + left);
        return ok(id);
    }

    private int invitesLeft(JsonObject user) {
        return invitesLeft.computeIfAbsent(user.get("phone").getAsString(), k -> data.get("invites").getAsInt());
    }

    /** A goods' coupon page: one url a goods, on this server. */
    private JsonObject coupon(String host, String numIid) {
        if (goods(numIid) == null) return reply(2, "no such goods", null);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("url", host + "/coupon/" + numIid);
        return ok(coupon);
    }

    /**
     * A goods to share: its picture, its coupon page as the code's link, its title and price after coupon, and its hot sellers' type.
     */
    private JsonObject share(String host, String numIid) {
        JsonObject goods = goods(numIid);
        if (goods == null) return reply(2, "no such goods", null);
        JsonArray images = new JsonArray();
        images.add(goods.get("pic"));
        JsonObject share = new JsonObject();
        share.add("images", images);
        share.addProperty("qcodeUrl", host + "/coupon/" + numIid);
        share.addProperty("text", goods.get("title").getAsString() + " 券后价 ¥"
                + (goods.get("price").getAsDouble() - goods.get("coupon").getAsDouble()));
        share.addProperty("type", goods.get("explosive").getAsString());
        return ok(share);
    }

    private JsonObject goods(String numIid) {
        for (JsonElement e : data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("numIid").getAsString().equals(numIid)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> goodsWhere(String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (value == null || goods.get(field).getAsString().equals(value)) found.add(goods);
        }
        return found;
    }

    /** The goods whose title holds the keyword (any case); all of them without one. */
    private static List<JsonObject> named(List<JsonObject> goods, String keyword) {
        if (keyword != null) goods.removeIf(g -> !g.get("title").getAsString().toLowerCase().contains(keyword.toLowerCase()));
        return goods;
    }

    /** sort: 0 as listed, 1/2 price after coupon up/down, 3/4 sales up/down. */
    private static List<JsonObject> sorted(List<JsonObject> goods, int sort) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(
                g -> g.get("price").getAsDouble() - g.get("coupon").getAsDouble());
        Comparator<JsonObject> bySales = Comparator.comparingInt(g -> g.get("sales").getAsInt());
        switch (sort) {
            case 1: goods.sort(byPrice); break;
            case 2: goods.sort(byPrice.reversed()); break;
            case 3: goods.sort(bySales); break;
            case 4: goods.sort(bySales.reversed()); break;
            default: break;
        }
        return goods;
    }

    /** Page "page" (from 1) of "pagesize" items. */
    private static <T> List<T> page(List<T> all, JsonObject d) {
        int size = Math.max(1, num(d, "pagesize", 20));
        int from = (Math.max(1, num(d, "page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** "d":{"l":[..]}: goods become feed items of kind "goods"; items with a kind stay as they are. */
    private static JsonObject list(Iterable<? extends JsonElement> items) {
        JsonArray l = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().has("t")) {
                l.add(item);
            } else {
                JsonObject goodsItem = new JsonObject();
                goodsItem.addProperty("t", "goods");
                goodsItem.add("d", item);
                l.add(goodsItem);
            }
        }
        JsonObject d = new JsonObject();
        d.add("l", l);
        return d;
    }

    private static String str(JsonObject d, String key) {
        return d.has(key) && !d.get(key).isJsonNull() ? d.get(key).getAsString() : null;
    }

    private static int num(JsonObject d, String key, int fallback) {
        return d.has(key) ? d.get(key).getAsInt() : fallback;
    }

    private static JsonObject notLoggedIn() {
        return reply(401, "not logged in", null);
    }

    private static JsonObject ok(JsonObject d) {
        return reply(0, "ok", d);
    }

    private static JsonObject reply(int code, String msg, JsonObject d) {
        JsonObject h = new JsonObject();
        h.addProperty("code", code);
        h.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("h", h);
        if (d != null) answer.add("d", d);
        return answer;
    }

    /** The data's pictures (/img/NAME.png) go out as urls on this server, at the address the app asked. */
    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        String pictures = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/ppx/img/";
        StubServer.send(exchange, code, "application/json; charset=utf-8",
                StubServer.GSON.toJson(answer).replace("\"/img/", pictures).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
