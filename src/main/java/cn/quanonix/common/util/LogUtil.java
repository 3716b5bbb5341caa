/*
 * Wraps android.util.Log behind the static mSwitch flag. The flag is false until init sets it from
 * AppUtil.isApkDebugable, so nothing is written before init and nothing in non-debuggable builds.
 * Every level drops calls whose tag or message is null.
 */
package cn.quanonix.common.util;

import android.util.Log;

import cn.quanonix.common.base.BaseApplication;

/**
 * 日志输出
 */
public class LogUtil
{
    public static final String TAG = BaseApplication.TAG;
    
    /**
     * Off by default.
     */
    private static boolean mSwitch = false;
    
    public static void d(final String tag, final String msg)
    {
        if (mSwitch && tag != null && msg != null)
        {
            Log.d(tag, msg);
        }
    }
    
    public static void e(final String tag, final String msg)
    {
        if (mSwitch && tag != null && msg != null)
        {
            Log.e(tag, msg);
        }
    }
    
    public static void e(final String tag, final String msg, final Throwable e)
    {
        if (mSwitch && tag != null && msg != null)
        {
            Log.e(tag, msg, e);
        }
    }
    
    public static void e(final String tag, final Throwable e)
    {
        // A null throwable logs ""; a throwable with a null message is dropped by the null check.
        e(tag, e == null? "" : e.getMessage());
    }
    
    public static void i(final String tag, final String msg)
    {
        if (mSwitch && tag != null && msg != null)
        {
            Log.i(tag, msg);
        }
    }
    
    /**
     * 在程序启动的时候调用一次即可
     */
    public static void init()
    {
        synchronized (LogUtil.class)
        {
            // Reads the application's debuggable flag, so BaseApplication must already exist.
            mSwitch = AppUtil.isApkDebugable(BaseApplication.getApplication());
        }
    }
    
    public static boolean isSwitch()
    {
        return mSwitch;
    }
    
    public static void printStackTraceAndMore(final Throwable e)
    {
        // Prints regardless of mSwitch.
        e.printStackTrace();
    }
    
    public static void v(final String tag, final String msg)
    {
        if (mSwitch && tag != null && msg != null)
        {
            Log.v(tag, msg);
        }
    }
    
    public static void w(final String tag, final String msg)
    {
        if (mSwitch && tag != null && msg != null)
        {
            Log.w(tag, msg);
        }
    }
    
    public static void w(final String tag, final Throwable e)
    {
        w(tag, e == null? "" : e.getMessage());
    }
}
