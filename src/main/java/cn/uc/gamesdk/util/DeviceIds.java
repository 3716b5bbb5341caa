/*
 * Reads device identifiers from Android system services through the shared app context. Every null
 * result and every exception, such as a missing permission or service, becomes an empty string, so
 * callers never see null. The install id works differently: it is a random UUID created once and
 * kept in the SDK preferences, so it survives restarts but not a clearing of app data.
 */
package cn.uc.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.AppContext;

import java.util.UUID;

/**
 * 设备标识, 取不到(无权限或无服务)时为空串
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceIds {
    private static final String INSTALL_ID_KEY = "cn.uc.gamesdk.installid";

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei() {
        try {
            // Without phone-state permission getDeviceId throws SecurityException, and the catch
            // maps that to an empty string.
            return emptyIfNull(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            return emptyIfNull(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac() {
        try {
            // The Wi-Fi service is fetched from the application context rather than the stored
            // context directly.
            WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return emptyIfNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            return emptyIfNull(Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 首次调用时生成并保存, 之后不变
     */
    public static synchronized String getInstallId() {
        String id = Preferences.getString(INSTALL_ID_KEY, "");
        // An empty stored value counts as absent, so the first call generates and saves a new
        // UUID.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously. Because the method synchronizes on the class, two
            // concurrent first calls in this process cannot produce different ids.
            Preferences.get().edit().putString(INSTALL_ID_KEY, id).apply();
        }
        return id;
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
