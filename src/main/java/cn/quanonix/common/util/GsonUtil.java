/*
 * Converts objects to JSON text and back through one Gson instance that is created once and shared
 * by every call.
 */
package cn.quanonix.common.util;

import com.google.gson.Gson;

/**
 * JSON与对象互转
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
