/*
 * Parses text into a JSONObject, returning null instead of throwing on malformed, null or
 * non-object input.
 */
package cn.uc.gamesdk.util;

import org.json.JSONObject;

public class JsonUtil {
    /**
     * 解析JSON文本, 不是JSON对象时返回null
     */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
