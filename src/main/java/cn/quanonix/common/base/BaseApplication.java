/*
 * Application base class that stores itself in a static field during onCreate so static helpers
 * can reach resources and strings from anywhere. It also installs MultiDex on older platforms,
 * initialises logging and starts foreground/background tracking. Until onCreate has run,
 * getApplication returns null and the resource helpers throw NullPointerException.
 */
package cn.quanonix.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.welleno.api.GoGameApplication;
import cn.quanonix.common.util.LogUtil;

/**
 * 应用基类
 */
public class BaseApplication extends GoGameApplication {
    public static final String TAG = BaseApplication.class.getSimpleName();

    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    public static Resources getRes() {
        return application.getResources();
    }

    public static String getStr(int id) {
        return application.getString(id);
    }

    public static String getStr(int id, Object... args) {
        return application.getString(id, args);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext is the earliest hook, so classes from secondary dex files are loadable
        // before onCreate runs.
        if (Build.VERSION.SDK_INT < 21) {//只有API版本小于21 才需要手动安装
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate so that LogUtil.init, the listener and anything later can
        // use the static helpers.
        application = this;
        LogUtil.init();
        // The listener is not kept in a field; the Application keeps it reachable through the
        // registered callbacks.
        new ApplicationLifeListener(this).registerActivityLife();
    }


}
