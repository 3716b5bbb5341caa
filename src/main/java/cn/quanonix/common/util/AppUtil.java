/*
 * Reports facts about the running app and device: the version code and name read from the package
 * manager through BaseApplication, telephony identifiers with fixed fallback strings, the SDK
 * level, the debuggable flag and whether the app's process is in the foreground. The methods are
 * independent and keep no state. LogUtil.init uses isApkDebugable to decide whether logging is on.
 */
package cn.quanonix.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import cn.quanonix.common.base.BaseApplication;

/**
 * app公用方法
 */
public class AppUtil
{
    
    private static final String TAG = AppUtil.class.getSimpleName();
    
    /**
     * 获取app版本号
     * @return
     */
    public static int getAppVersionCode()
    {
        final Context ctx = BaseApplication.getApplication();
        final PackageManager pm = ctx.getPackageManager();
        PackageInfo pinfo = null;
        try
        {
            // Flags 0 are enough here because versionCode is part of the basic PackageInfo.
            pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            LogUtil.e(TAG, e);
        }
           
        return pinfo.versionCode;
    }
    
    /**
     * 获取app版本名
     * 
     * @return
     */
    public static String getAppVersionName()
    {
        final Context ctx = BaseApplication.getApplication();
        final PackageManager pm = ctx.getPackageManager();
        PackageInfo pinfo = null;
        try
        {
            pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            LogUtil.e(TAG, e);
        }
        String version = "";
        // A missing PackageInfo and a null versionName both end as an empty string.
        if (pinfo == null || pinfo.versionName == null)
        {
            version = "";
        }
        else
        {
            version = pinfo.versionName;
        }
        return version;
    }
    
    /**
     * Returns the device ID from TelephonyManager. An empty result, or any exception such as a
     * SecurityException when READ_PHONE_STATE is not granted, yields the fixed fallback string
     * instead, and the exception is logged at debug level.
     */
    public static String getIMEI(Context context)
    {
        String indentify = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            indentify = tm.getDeviceId();//IMEI
            if (StringUtil.isEmpty(indentify))
            {
                indentify = "D1C91C6EA9E79D5";
            }
            
        }
        catch (Exception e)
        {
            LogUtil.d("SystemService EquipmentIMSI", e.toString());
            indentify = "D1C91C6EA9E79D5";
        }
        
        return indentify;
    }
    
    /**
     * Same pattern for the subscriber ID: an empty value or any exception falls back to a fixed
     * string, and the exception is logged at error level.
     */
    public static String getIMSI(Context context)
    {
        String indentify = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            indentify = tm.getSubscriberId();//IMSI
            if (StringUtil.isEmpty(indentify))
            {
                indentify = "D1C91C6EA9E79D50";
            }
            
        }
        catch (Exception e)
        {
            LogUtil.e("SystemService EquipmentIMSI", e.toString());
            indentify = "D1C91C6EA9E79D5";
        }
        
        return indentify;
    }
    
    /**
     * 获取手机系统版本
     * */
    public static String getSystemVersion()
    {
        // Gives the API level, not the release name: SDK 28 yields "Android28".
        return "Android" + android.os.Build.VERSION.SDK_INT;
        
    }
    
    /**
     * 是否为DEBUG APK
     * 
     * @param context
     * @return
     */
    public static boolean isApkDebugable(Context context)
    {
        try
        {
            ApplicationInfo info = context.getApplicationInfo();
            // Bit test on the flags set from the manifest's debuggable attribute; any exception is
            // swallowed and reported as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
    /**
     * 程序是在前台还是在后台 false 前台，true 后台
     *
     */
    public static boolean isBackground(Context context){
        // Looks for the process whose name equals the package name. Any importance other than
        // IMPORTANCE_FOREGROUND, including visible, counts as background. If no process matches,
        // the app is reported as foreground (false).
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName .equals(context.getPackageName())){
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance
                        + ",context.getClass().getName()=" + context.getClass().getName());
                if(appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                }else{
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
                
            }
        }
        return false;
    }
}
