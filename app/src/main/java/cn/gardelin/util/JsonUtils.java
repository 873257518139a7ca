/*
 * Converts objects to and from JSON with a new Gson per call; fromJson delegates to fromJson2 and
 * returns an Object callers cast.
 */
package cn.gardelin.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
	public static String toJson2(Object data) {
		return new Gson().toJson(data);
	}

	public static Object fromJson2(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	public static Object fromJson(String json, Type type) {
		return fromJson2(json, type);
	}
}
