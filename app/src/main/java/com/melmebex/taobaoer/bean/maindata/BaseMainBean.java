/*
 * Reads one feed item: the adapter looks at "t" and hands the same JSON back to Gson as the
 * matching subclass, so callers get a GoodsItemBean, PizzleBean, SectionMenuBean or BrandMenuBean
 * behind the base type and tell them apart with instanceof or getT.
 */
package com.melmebex.taobaoer.bean.maindata;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * A feed item; its "t" names the kind ("goods", "pizzle", "section", "brand"), and Gson reads
 * each kind as its own subclass.
 */
@JsonAdapter(BaseMainBean.KindAdapter.class)
public class BaseMainBean {

    private String t;

    public String getT() {
        return t;
    }

    /**
     * Example: {"t":"pizzle","d":[..],"s":{"height":0.5}} becomes a PizzleBean with its tile list
     * and height filled.
     */
    static class KindAdapter implements JsonDeserializer<BaseMainBean> {
        @Override
        public BaseMainBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // getAsJsonObject throws IllegalStateException when the item is not a JSON object.
            JsonElement kind = json.getAsJsonObject().get("t");
            // A missing or JSON-null "t" becomes "", which no case matches, so such an item fails
            // like an unknown kind.
            String t = kind == null || kind.isJsonNull() ? "" : kind.getAsString();
            switch (t) {
                case "goods": return context.deserialize(json, GoodsItemBean.class);
                case "pizzle": return context.deserialize(json, PizzleBean.class);
                case "section": return context.deserialize(json, SectionMenuBean.class);
                case "brand": return context.deserialize(json, BrandMenuBean.class);
                // One item of an unknown kind fails the whole parse rather than being skipped, so
                // a new kind needs its case here before the server sends it.
                default: throw new JsonParseException("unknown feed item kind: " + t);
            }
        }
    }
}
