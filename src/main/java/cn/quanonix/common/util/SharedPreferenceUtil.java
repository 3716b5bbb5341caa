/*
 * Wraps one private SharedPreferences file, named by KEY, behind a process-wide singleton with
 * typed getters and setters. The first getInstance call opens the file with its context and stores
 * it in a static field; every later call returns that instance and ignores its own context. Each
 * write opens an editor, applies one change and commits it synchronously.
 */
package cn.quanonix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于操作SharedPreferences文件
 */
public class SharedPreferenceUtil {

    public static final String KEY = "ShowTime";
    private static SharedPreferenceUtil sharedPreferenceUtil;
    private static SharedPreferences sharedPreferences;

    private SharedPreferenceUtil(Context context) {
        // The preferences reference is static, so it is shared by the single instance and outlives
        // the context passed here.
        sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        if (sharedPreferenceUtil == null) {
            sharedPreferenceUtil = new SharedPreferenceUtil(context);
        }
        return sharedPreferenceUtil;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * The numeric getters fall back to zero when the key is absent; only getBoolean lets the
     * caller choose the default.
     */
    public float getFloat(String key) {
        return sharedPreferences.getFloat(key, 0.0f);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        // Returns an empty string both when no file has been opened and when the key is missing.
        if (null == sharedPreferences) {
            return "";
        }
        return sharedPreferences.getString(key, "");
    }


    public boolean has(String key) {
        return sharedPreferences.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Clears every key in this file, not only the keys written through this class.
     */
    public void removeAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

}
