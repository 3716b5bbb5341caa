/*
 * Describes the active, connected network as a name and a ConnectivityManager type. Returns null
 * when there is no such network or when any lookup fails.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.AppContext;

public class NetworkUtil {
    /**
     * Immutable pair returned by getNetworkInfo. The constructor is package-private, so only code
     * in this package can build one.
     */
    public static class ActiveNetwork {
        private final String name;
        private final int type;

        ActiveNetwork(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 当前连接的网络: 移动网络时名称为运营商名, 否则为网络类型名; 无连接时返回null
     */
    public static ActiveNetwork getNetworkInfo() {
        try {
            Context context = AppContext.getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as no network.
            if (info == null || !info.isConnected()) {
                return null;
            }
            String name = info.getTypeName();
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // For mobile data the type name, such as MOBILE, is replaced by the operator name,
                // which may be an empty string.
                name = tm.getNetworkOperatorName();
            }
            return new ActiveNetwork(name, info.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
