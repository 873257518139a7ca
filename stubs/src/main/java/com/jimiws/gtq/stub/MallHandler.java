package com.jimiws.gtq.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the mall's server: the ShopNC-style API under /mobile/index.php?act=..&op=.. (home, channels,
 * recommended goods, the search by name, specials (plates and their goods), categories, float messages, login, member info, coupons, the coupon popup, cart, share,
 * click counts, the search by picture, the flash sale, goods detail and lists, favourites and orders) and the pictures it names (/mobile/images/NAME.png, one solid colour per name).
 * Answers are {"code": 1 | 400 (no more) | 0 (failure), "datas": payload or message}, computed from the
 * request and mall-data.json (goods, stores, categories, channels, coupons, users); logins, carts and click
 * counts are kept in memory.
 */
public class MallHandler implements HttpHandler {

    private static final int RECOMMEND_PAGE_SIZE = 4;

    private final JsonObject data = StubServer.data("mall-data.json");
    private final Map<String, JsonObject> logins = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final java.util.Set<String> popupShown = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> favorites = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/mobile/images/") && path.contains(".png!")) path = path.substring(0, path.indexOf('!')); // size suffix, as "!j750w"
        if (path.startsWith("/mobile/images/") && path.endsWith(".png")) {
            String name = path.substring("/mobile/images/".length(), path.length() - 4);
            StubServer.send(exchange, 200, "image/png", pictures.computeIfAbsent(name, MallHandler::png));
            return;
        }
        byte[] raw = StubServer.bytes(exchange.getRequestBody());
        Map<String, String> params = StubServer.params(exchange, new String(raw, StandardCharsets.UTF_8));
        Map<String, byte[]> files = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(raw, type.substring(type.indexOf("boundary=") + 9), params, files);
        }
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/mobile/images/";
        StubServer.sendJson(exchange, answer(params.get("act") + "/" + params.get("op"), params, files, images));
    }

    private JsonObject answer(String call, Map<String, String> p, Map<String, byte[]> files, String images) {
        JsonObject user = p.get("token") == null ? null : logins.get(p.get("token"));
        if (user == null) user = Sessions.mallUser(data, p.get("token"));
        JsonObject datas = new JsonObject();
        switch (call) {
            case "channel/index": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("channels")) {
                    JsonObject channel = new JsonObject();
                    String content = str(c, "channel_content");
                    channel.addProperty("channel_name", str(c, "channel_name"));
                    channel.addProperty("channel_content", content);
                    channel.addProperty("special_num", "" + goods(content, null).size());
                    list.add(channel);
                }
                datas.add("channel_list", list);
                datas.addProperty("special_num", "" + goods(null, "1").size());
                return ok(datas);
            }
            case "index/index_ver2_new": {
                String specialId = p.get("special_id");
                JsonObject channel = specialId == null ? data.getAsJsonObject("home") : channel(specialId);
                if (channel == null) return fail(0, "频道不存在");
                JsonArray blocks = new JsonArray();
                blocks.add(block("adv_list", items(channel.getAsJsonArray("adv"), images)));
                if (specialId == null) blocks.add(block("special_button", data.getAsJsonObject("home").get("buttons")));
                JsonObject goods = new JsonObject();
                goods.addProperty("title", str(channel, specialId == null ? "goods_title" : "channel_name"));
                goods.addProperty("data_mode", 0);
                goods.add("item", goodsItems(page(goods(specialId, null), 1, RECOMMEND_PAGE_SIZE), images)); // the recommended goods' page 1
                blocks.add(block("goods", goods));
                if (specialId == null) {
                    JsonArray plates = new JsonArray();
                    for (JsonElement id : channel.getAsJsonArray("plates")) plates.add(special(id.getAsString(), images, true));
                    blocks.add(block("special_plate", plates));
                }
                datas.add("index_list", blocks);
                return ok(datas);
            }
            case "index/indexRecommendGoodsList": {
                List<JsonObject> all = goods(p.get("special_id"), null);
                datas.addProperty("page_total", (all.size() + RECOMMEND_PAGE_SIZE - 1) / RECOMMEND_PAGE_SIZE);
                return goodsPage(all, number(p.get("page"), 1), datas, images);
            }
            case "index/indexSearchGoods": {
                // The goods whose name holds the keyword, in pages as the recommended goods.
                String keyword = p.getOrDefault("keyword", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : goods(null, null)) if (!keyword.isEmpty() && str(g, "goods_name").contains(keyword)) found.add(g);
                return goodsPage(found, number(p.get("page"), 1), datas, images);
            }
            case "index/special_list_new": {
                // A special's goods in pages, with the special itself.
                JsonObject special = special(p.get("xianshi_id"), images, false);
                if (special == null) return fail(0, "专题不存在");
                datas.add("xianshi", special);
                return goodsPage(specialGoods(p.get("xianshi_id")), number(p.get("page"), 1), datas, images);
            }
            case "floating/get_float_data": {
                JsonArray list = new JsonArray();
                for (JsonElement f : data.getAsJsonArray("float")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", str(f, "text"));
                    item.addProperty("head_img", images + str(f, "head_img") + ".png");
                    list.add(item);
                }
                datas.add("returns", list);
                return ok(datas);
            }
            case "goods_class/getGoodsClassList": {
                JsonArray classes = data.getAsJsonArray("categories").deepCopy();
                for (JsonElement one : classes) {
                    for (JsonElement two : one.getAsJsonObject().getAsJsonArray("two_subclass")) {
                        for (JsonElement three : two.getAsJsonObject().getAsJsonArray("three_subclass")) {
                            three.getAsJsonObject().addProperty("gc_image", images + "gc-" + str(three, "gc_id") + ".png");
                        }
                    }
                }
                datas.add("goods_class_list", classes);
                return ok(datas);
            }
            case "login/null":
            case "login/index": {
                for (JsonElement u : data.getAsJsonArray("users")) {
                    if (str(u, "username").equals(p.get("username")) && str(u, "password").equals(p.get("password"))) {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        logins.put(token, u.getAsJsonObject());
                        datas.addProperty("username", str(u, "username"));
                        datas.addProperty("userid", str(u, "member_id"));
                        datas.addProperty("key", token);
                        return ok(datas);
                    }
                }
                return fail(0, "用户名或密码错误");
            }
            case "logout/null":
            case "logout/index":
                return logins.remove("" + p.get("token")) == null ? fail(0, "请登录") : okText("1");
            case "member_index/index_boite": {
                if (user == null) return fail(0, "请登录");
                JsonObject info = new JsonObject();
                info.addProperty("member_id", str(user, "member_id"));
                info.addProperty("username", str(user, "username"));
                info.addProperty("m_id", str(user, "m_id"));
                datas.add("member_info", info);
                return ok(datas);
            }
            case "member_voucher/voucher_list": {
                if (user == null) return fail(0, "请登录");
                String state = p.containsKey("voucher_state") ? p.get("voucher_state") : "1";
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement v : data.getAsJsonArray("coupons")) {
                    if (str(v, "member_id").equals(str(user, "member_id")) && str(v, "voucher_state").equals(state)) {
                        mine.add(v.getAsJsonObject());
                    }
                }
                int size = number(p.get("page"), 10);
                int curpage = number(p.get("curpage"), 1);
                int total = (mine.size() + size - 1) / size;
                if (curpage > 1 && curpage > total) return fail(400, "没有更多数据了");
                JsonArray list = new JsonArray();
                for (JsonObject v : page(mine, curpage, size)) list.add(v);
                datas.add("voucher_list", list);
                datas.addProperty("hasmore", curpage < total);
                datas.addProperty("page_total", total);
                return ok(datas);
            }
            case "member_cart/cart_add": {
                if (user == null) return fail(0, "请登录");
                if (goodsById(p.get("goods_id")) == null) return fail(0, "商品不存在");
                cartOf(user)
                        .merge(p.get("goods_id"), number(p.get("quantity"), 1), Integer::sum);
                return okText("1");
            }
            case "member_cart/cart_list_new": {
                if (user == null) return fail(0, "请登录");
                Map<String, JsonObject> stores = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> line : cartOf(user).entrySet()) {
                    JsonObject g = goodsById(line.getKey());
                    JsonObject store = stores.computeIfAbsent(str(g, "store_id"), id -> {
                        JsonObject s = new JsonObject();
                        s.addProperty("store_id", id);
                        s.addProperty("store_name", data.getAsJsonObject("stores").get(id).getAsString());
                        s.add("data", new JsonArray());
                        return s;
                    });
                    JsonObject row = new JsonObject();
                    row.addProperty("goods_id", line.getKey());
                    row.addProperty("goods_name", str(g, "goods_name"));
                    row.addProperty("goods_price", str(g, "promotion_price"));
                    row.addProperty("goods_num", "" + line.getValue());
                    row.addProperty("goods_image_url", images + "goods-" + line.getKey() + ".png");
                    store.getAsJsonArray("data").add(row);
                }
                JsonArray list = new JsonArray();
                stores.values().forEach(list::add);
                datas.add("cart_list", list);
                return ok(datas);
            }
            case "index/getAdvPopup": {
                // The popup is offered once per device (guid); the app reads it under the blank key "".
                JsonArray list = new JsonArray();
                if (p.get("guid") != null && popupShown.add(p.get("guid"))) {
                    JsonObject popup = new JsonObject();
                    String picture = images + str(data.get("home"), "popup") + ".png";
                    popup.addProperty("adv_image", picture);
                    popup.addProperty("", picture);
                    list.add(popup);
                }
                datas.add("", list);
                return ok(datas);
            }
            case "zhuanfa/index":
                return user == null ? fail(0, "请登录") : okText("1");
            case "index/setStatisticsNum": {
                String id = p.get("goods_commonid");
                if (goodsById(id) == null) return fail(0, "商品不存在");
                datas.addProperty("goods_commonid", id);
                datas.addProperty("num", clicks.merge(id, 1, Integer::sum));
                return ok(datas);
            }
            case "productai/index": {
                Color colour = null;
                if (files.containsKey("file")) {
                    colour = meanColour(files.get("file"));
                } else if ("url".equals(p.get("type")) && p.get("file") != null && p.get("file").startsWith(images)) {
                    String name = p.get("file").substring(images.length()).replace(".png", "");
                    colour = new Color(colour(name));
                }
                if (colour == null) return fail(400, "没有找到相似商品");
                List<JsonObject> all = goods(null, null);
                final Color target = colour;
                all.sort((a, b) -> Double.compare(distance(target, a), distance(target, b)));
                datas.add("list", goodsItems(page(all, 1, 6), images));
                return ok(datas);
            }
            case "xianshi/day_info": {
                // Sales run in two-hour slots: type 0 the slot running now (its goods on promotion), 1 the next.
                long now = System.currentTimeMillis() / 1000;
                boolean next = "1".equals(p.get("type"));
                long start = now - now % 7200 + (next ? 7200 : 0);
                JsonObject sale = new JsonObject();
                sale.addProperty("xianshi_id", "" + start);
                sale.addProperty("xianshi_name", str(data.get("sales"), next ? "next" : "now"));
                sale.addProperty("start_time", "" + start);
                sale.addProperty("end_time", "" + (start + 7200));
                datas.add("xianshi", sale);
                datas.add("goods_list", goodsItems(goods(null, next ? "0" : "1"), images));
                return ok(datas);
            }
            case "goods/goods_detail": {
                JsonObject g = goodsById(p.get("goods_id"));
                if (g == null) return fail(0, "商品不存在");
                JsonObject info = new JsonObject();
                info.addProperty("goods_id", str(g, "goods_commonid"));
                info.addProperty("goods_commonid", str(g, "goods_commonid"));
                info.addProperty("goods_name", str(g, "goods_name"));
                info.addProperty("goods_price", str(g, "promotion_price"));
                info.addProperty("promotion_price", str(g, "promotion_price"));
                info.addProperty("goods_marketprice", str(g, "goods_marketprice"));
                info.addProperty("promotion_type", str(g, "promotion_type"));
                datas.add("goods_info", info);
                String picture = images + "goods-" + str(g, "goods_commonid");
                datas.addProperty("goods_image", picture + ".png," + picture + "-2.png," + picture + "-3.png," + picture + "-4.png");
                return ok(datas);
            }
            case "goods/goods_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : goods(null, null)) {
                    if (p.get("gc_id") == null || str(g, "gc_id").startsWith(p.get("gc_id"))) list.add(g);
                }
                datas.add("goods_list", goodsItems(list, images));
                return ok(datas);
            }
            case "member_favorites/favorites_list": {
                if (user == null) return fail(0, "请登录");
                JsonArray list = new JsonArray();
                for (String id : favorites.computeIfAbsent(str(user, "member_id"), this::seededFavorites)) {
                    JsonObject g = goodsById(id);
                    JsonObject fav = goodsItems(java.util.Collections.singletonList(g), images).get(0).getAsJsonObject();
                    fav.addProperty("fav_id", id);
                    fav.addProperty("goods_id", id);
                    list.add(fav);
                }
                datas.add("favorites_list", list);
                return ok(datas);
            }
            case "member_order/order_list": {
                if (user == null) return fail(0, "请登录");
                JsonArray list = new JsonArray();
                for (JsonElement o : data.getAsJsonArray("orders")) {
                    if (!str(o, "member_id").equals(str(user, "member_id"))) continue;
                    if (p.get("order_state") != null && !p.get("order_state").isEmpty()
                            && !str(o, "order_state").equals(p.get("order_state"))) continue;
                    JsonObject order = o.getAsJsonObject().deepCopy();
                    order.remove("member_id");
                    list.add(order);
                }
                datas.add("order_group_list", list);
                return ok(datas);
            }
            default:
                return fail(0, "未知接口 " + call);
        }
    }

    // ----- data

    private List<JsonObject> goods(String channel, String promotionType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if ((channel == null || channel.equals(str(g, "channel")))
                    && (promotionType == null || promotionType.equals(str(g, "promotion_type")))) {
                list.add(g.getAsJsonObject());
            }
        }
        return list;
    }

    private List<JsonObject> specialGoods(String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : data.getAsJsonArray("specials")) {
            if (str(s, "xianshi_id").equals(id)) for (JsonElement g : s.getAsJsonObject().getAsJsonArray("goods")) list.add(goodsById(g.getAsString()));
        }
        return list;
    }

    /** A special, running since the start of the day for three days; a plate also carries its goods. */
    private JsonObject special(String id, String images, boolean withGoods) {
        for (JsonElement s : data.getAsJsonArray("specials")) {
            if (!str(s, "xianshi_id").equals(id)) continue;
            JsonObject special = new JsonObject();
            for (String key : new String[] {"xianshi_id", "xianshi_name", "xianshi_explain", "keywords"}) special.addProperty(key, str(s, key));
            special.addProperty("special_banner_mobile", images + "special-" + id + ".png");
            long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
            special.addProperty("start_time", "" + today);
            special.addProperty("end_time", "" + (today + 3 * 86400));
            if (withGoods) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : specialGoods(id)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("goods_image", images + "goods-" + str(g, "goods_commonid") + ".png");
                    item.addProperty("goods_name", str(g, "goods_name"));
                    item.addProperty("promotion_price", str(g, "promotion_price"));
                    item.addProperty("market_price", str(g, "goods_marketprice"));
                    goods.add(item);
                }
                special.add("goods", goods);
            }
            return special;
        }
        return null;
    }

    private List<String> seededFavorites(String member) {
        List<String> ids = new ArrayList<>();
        JsonElement seeded = data.getAsJsonObject("favorites").get(member);
        if (seeded != null) for (JsonElement id : seeded.getAsJsonArray()) ids.add(id.getAsString());
        return ids;
    }

    /** The member's cart: what the user data file says is in it, until the app changes it. */
    private Map<String, Integer> cartOf(JsonObject user) {
        return carts.computeIfAbsent(str(user, "member_id"), k -> {
            Map<String, Integer> cart = new LinkedHashMap<>();
            if (user.has("cart")) {
                for (Map.Entry<String, JsonElement> line : user.getAsJsonObject("cart").entrySet()) {
                    cart.put(line.getKey(), line.getValue().getAsInt());
                }
            }
            return cart;
        });
    }

    private JsonObject goodsById(String id) {
        for (JsonObject g : goods(null, null)) if (str(g, "goods_commonid").equals(id)) return g;
        return null;
    }

    private JsonObject channel(String content) {
        for (JsonElement c : data.getAsJsonArray("channels")) {
            if (str(c, "channel_content").equals(content)) return c.getAsJsonObject();
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** One page of goods_list, with hasmore; 400 when the page is empty. */
    private static JsonObject goodsPage(List<JsonObject> all, int page, JsonObject datas, String images) {
        List<JsonObject> list = page(all, page, RECOMMEND_PAGE_SIZE);
        if (list.isEmpty()) return fail(400, "没有更多数据了");
        datas.add("goods_list", goodsItems(list, images));
        datas.addProperty("hasmore", page * RECOMMEND_PAGE_SIZE < all.size());
        return ok(datas);
    }

    private static JsonArray goodsItems(List<JsonObject> goods, String images) {
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject item = new JsonObject();
            item.addProperty("goods_commonid", str(g, "goods_commonid"));
            item.addProperty("goods_name", str(g, "goods_name"));
            item.addProperty("promotion_type", str(g, "promotion_type"));
            item.addProperty("goods_image_url", images + "goods-" + str(g, "goods_commonid") + ".png");
            item.addProperty("goods_image", images + "goods-" + str(g, "goods_commonid") + ".png"); // the picture search's name
            item.addProperty("promotion_price", str(g, "promotion_price"));
            item.addProperty("goods_marketprice", str(g, "goods_marketprice"));
            list.add(item);
        }
        return list;
    }

    private static JsonObject items(JsonArray pictures, String images) {
        JsonArray list = new JsonArray();
        for (JsonElement name : pictures) {
            JsonObject item = new JsonObject();
            item.addProperty("image", images + name.getAsString() + ".png");
            list.add(item);
        }
        JsonObject block = new JsonObject();
        block.add("item", list);
        return block;
    }

    private static JsonObject block(String key, JsonElement value) {
        JsonObject block = new JsonObject();
        if (value.isJsonArray()) {
            JsonObject wrapped = new JsonObject();
            wrapped.add("item", value);
            value = wrapped;
        }
        block.add(key, value);
        return block;
    }

    private static String str(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject ok(JsonObject datas) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("datas", datas);
        return answer;
    }

    private static JsonObject okText(String datas) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("datas", datas);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("datas", message);
        return answer;
    }

    // ----- pictures

    /** Each picture name has its own colour. */
    static int colour(String name) {
        int mixed = name.hashCode() * 0x9E3779B9;
        return Color.HSBtoRGB((mixed >>> 16) / 65536f, 0.45f + (mixed & 0xff) / 1020f, 0.85f);
    }

    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, colour(name));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Color meanColour(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) return null;
            long r = 0, g = 0, b = 0, n = (long) image.getWidth() * image.getHeight();
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                }
            }
            return new Color((int) (r / n), (int) (g / n), (int) (b / n));
        } catch (IOException e) {
            return null;
        }
    }

    private static double distance(Color target, JsonObject goods) {
        Color c = new Color(colour("goods-" + str(goods, "goods_commonid")));
        int dr = c.getRed() - target.getRed(), dg = c.getGreen() - target.getGreen(), db = c.getBlue() - target.getBlue();
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /** Splits a multipart body into its fields (to params) and files (by field name). */
    private static void multipart(byte[] raw, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int name = headers.indexOf("name=\"");
            if (name < 0) continue;
            String field = headers.substring(name + 6, headers.indexOf('"', name + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                files.put(field, bytes);
            } else {
                params.put(field, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
