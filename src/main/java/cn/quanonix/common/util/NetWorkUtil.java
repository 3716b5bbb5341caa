/*
 * Reads the active connection from ConnectivityManager through the application context.
 * GetNetworkType reduces it to "WIFI", a mobile generation, a subtype name or an empty string;
 * getNetworkInfo returns the type name or "NoNetwork"; isConnectionAvailable returns availability.
 * setNetWork shows a dialog that can open the system settings. The methods keep no state. LogUtil
 * output appears only once logging is enabled, while the direct Log.e calls always write.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.webviewshell.common.R;
import cn.quanonix.common.base.BaseApplication;

/**
 * 网络工具类
 */
public class NetWorkUtil {
    
    private static final String TAG = NetWorkUtil.class.getSimpleName();
    
    /**
     * 获取当前的网络状态
     * 
     * @return
     */
    
    public static String GetNetworkType()
    {
        String type = "";
        ConnectivityManager connManager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null)
        {
            NetworkInfo nwInfo = connManager.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives "", the same result as a
            // missing ConnectivityManager. Connection types other than Wi-Fi and mobile, such as
            // Ethernet, also leave "".
            if (null == nwInfo || !nwInfo.isConnected())
            {
                type = "";
            } else
            {
                if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    type = "WIFI";
                } else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    // Starts from the subtype name so the default branch below can still classify
                    // unlisted subtypes by name.
                    type = nwInfo.getSubtypeName();
                    LogUtil.e(TAG, "Network getSubtypeName : " + type);
                    
                    // TD-SCDMA   networkType is 17
                    int networkType = nwInfo.getSubtype();
                    // Maps the numeric subtype to a generation: for example, NETWORK_TYPE_HSDPA
                    // gives "3G" and NETWORK_TYPE_LTE gives "4G".
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 11:// TelephonyManager.NETWORK_TYPE_IDEN
                            type = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case 12:// TelephonyManager.NETWORK_TYPE_EVDO_B
                        case 14:// TelephonyManager.NETWORK_TYPE_EHRPD
                        case 15:// TelephonyManager.NETWORK_TYPE_HSPAP
                            type = "3G";
                            break;
                       case TelephonyManager.NETWORK_TYPE_LTE:
                            type = "4G";
                            break;
                        // Unlisted subtypes keep their reported name, except three names counted
                        // as 3G and compared ignoring case. A subtype named "td-scdma" becomes
                        // "3G", while any other unlisted name is returned as it is.
                        default:
                            // TD-SCDMA networkType is 17
                            if (type.equalsIgnoreCase("TD-SCDMA") 
                                    || type.equalsIgnoreCase("WCDMA") 
                                    || type.equalsIgnoreCase("CDMA2000") )
                            {
                                type = "3G";
                            }
                            break;
                    }
                    LogUtil.e(TAG, "Network getSubtype : " + String.valueOf(networkType));
                }
            }
        } else
        {
            LogUtil.e(TAG, "Can't get connectivitManager");
            type = "";
        }
        
        LogUtil.d(TAG, "Network Type : " + type);
        return type;
    }
    
    /**
     * 获取当前网络类型名
     * 
     * @return
     */
    public static String getNetworkInfo()
    {
        String info = "";
        ConnectivityManager connManager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null)
        {
            NetworkInfo nwInfo = connManager.getActiveNetworkInfo();
            // Unlike GetNetworkType, this does not check the connection, so a network that is not
            // connected still returns its type name, for example "WIFI" or "MOBILE".
            if (null == nwInfo)
            {
                info = "NoNetwork";
            } else
            {
                info = nwInfo.getTypeName();
            }
            
        } else
        {
            Log.e(TAG, "Can't get connectivitManager");
            info = "NoNetwork";
        }
        
        return info;
    }
    
    /**
     * 判断网络是否可用
     * 
     * @return 网络是否可用
     */
    public static boolean isConnectionAvailable()
    {
        ConnectivityManager connManager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null)
        {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null)
            {
                // isAvailable reports whether a connection is possible, not whether one is
                // established; no active network gives false.
                return info.isAvailable();
            }
        } else
        {
            Log.e(TAG, "Can't get connectivitManager");
        }
        return false;
    }
    
    /**
     * 设置网络
     * 
     * @param activity
     */
    public static void setNetWork(final Activity activity) {
        // The settings label goes into the cancel slot and the cancel label into the confirm slot.
        // The listener passed as the cancel callback therefore runs when the settings button is
        // pressed, while the other button only closes the dialog.
        DialogUtil.showCustomDialog(activity, BaseApplication.getStr(R.string.network_tips), BaseApplication.getStr(R.string.network_tips_message), BaseApplication.getStr(R.string.settings), BaseApplication.getStr(R.string.cancel), new DialogUtil.OnDialogClickListener() {

            @Override
            public void onClick() {
                Intent intent = null;
                // API 11 and later open the main settings screen; older releases target the
                // wireless settings activity directly.
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction(Intent.ACTION_VIEW);
                }

                // Started from the given activity, so no new-task flag is needed.
                activity.startActivity(intent);

            }
        }, null);

    }
}
