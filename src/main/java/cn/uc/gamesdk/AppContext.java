/*
 * Keeps one process-wide Context. It stores the application context, so a passed Activity is not
 * held, and null clears it.
 */
package cn.uc.gamesdk;

import android.content.Context;

/**
 * SDK持有的应用上下文, 在应用启动SDK时设置
 */
public class AppContext {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
