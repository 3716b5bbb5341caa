/*
 * Gives the SDK one private SharedPreferences file named ucgamesdk, opened from the shared app
 * context on every call.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.AppContext;

/**
 * SDK自己的SharedPreferences
 */
public class Preferences {
    private static final String NAME = "ucgamesdk";

    /**
     * Package-private, so editing the file directly is limited to classes here, such as DeviceIds.
     */
    static SharedPreferences get() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }
}
