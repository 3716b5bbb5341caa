/*
 * Tracks whether the app is in the foreground by watching activity lifecycle callbacks on the
 * Application. It calls forward() on an activity implementing AppLifeCallBack when the app comes
 * forward, and background() when the activity last resumed stops. The lastResumed field holds the
 * most recently resumed activity and is cleared only when that same activity stops. A resume that
 * finds it empty therefore marks a return to the foreground. A BroadcastReceiver can also be
 * registered for one custom action, and it only logs what it receives.
 */
package cn.quanonix.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.quanonix.common.util.LogUtil;

/**
 * 应用生命监听
 *
 */
public class ApplicationLifeListener {
    public static final String TAG = ApplicationLifeListener.class.getSimpleName();
    /**
     * Action that the receiver added by registerBroadcastReceiver filters on.
     */
    public static final String APPLICATION_LIFE_BROADCAST_RECEIVER = "cn.showtime.app.RECEIVER";
    public static final String EXTRA = "OrderAboutBeginMo";

    private Application app;

    private MsgReceiver msgReceiver;

    public ApplicationLifeListener(Application app) {
        this.app = app;
    }

    /**
     * 监听程序前后台变化
     */
    private Activity lastResumed;

    /**
     * Adds an anonymous callback set to the Application; the platform delivers these callbacks on
     * the main thread, where they read and write lastResumed.
     */
    public void registerActivityLife() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                String s = activity.getClass().getSimpleName();
                LogUtil.d(TAG, "onActivityResumed-->" + s);
                // lastResumed is null only at startup or after the tracked activity has stopped, i.e.
                // the app is returning to the foreground.
                if (lastResumed == null) {
                    LogUtil.d(TAG, "程序进入前台-->" + s);
                    if (activity instanceof AppLifeCallBack) {
                        ((AppLifeCallBack) activity).forward();
                    }
                }
                // Set after the null check, so moving between visible activities never calls
                // forward(): if A is resumed and then B, lastResumed goes from A to B with no null
                // in between.
                lastResumed = activity;
                LogUtil.d(TAG, "first-->" + lastResumed.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String s = activity.getClass().getSimpleName();
                LogUtil.d(TAG, "onActivityStopped-->" + s);
                // A stop that arrives after another activity has resumed (A stopping after B
                // resumed) is ignored; only the stop of the current activity clears the field and
                // reports background.
                if (activity == lastResumed) {
                    lastResumed = null;
                    LogUtil.d(TAG, "程序进入后台 --> " + s);
                    if (activity instanceof AppLifeCallBack) {
                        ((AppLifeCallBack) activity).background();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 注册广播接收器
     */
    public void registerBroadcastReceiver(Context context) {
        // Each call makes a new receiver and replaces msgReceiver, and registerReceiver keeps it
        // active on the given context.
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(APPLICATION_LIFE_BROADCAST_RECEIVER);
        context.registerReceiver(msgReceiver, filter);
    }

    public void startService() {
    }

    /**
     * Receiver for APPLICATION_LIFE_BROADCAST_RECEIVER that only logs the intent.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive-->" + intent.toString());
        }

    }
}
