/*
 * Small helpers: an empty check that treats null the same as a zero-length string, and a loader
 * that reads a properties file from the app's assets.
 */
package cn.quanonix.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 字符串与配置文件工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 读取assets下的配置文件，读不到时返回null
     */
    public static Properties loadConfig(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            LogUtil.e(LogUtil.TAG, e);
            return null;
        } finally {
            // The stream is closed on every path, including after a failed load; a failed close is
            // only logged and does not change what is returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.e(LogUtil.TAG, e);
                }
            }
        }
    }
}
