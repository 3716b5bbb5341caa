package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.UUID;

/**
 * Stand-in for Tencent YSDK (not served by any registry): a plain sign-in and billing service.
 * Login answers an open id and token of its own making to the user listener; payments answer
 * unpaid unless a test's own call to {@link #setPaid(boolean)} said paid. Answers come on the main thread.
 */
public class YSDKApi {
    public interface UserListener {
        void onLoginNotify(ePlatform platform, String openId, String accessToken);
    }

    public interface PayListener {
        void onPayNotify(boolean paid);
    }

    private static final String DEVICE = UUID.randomUUID().toString().substring(0, 8);
    private static UserListener userListener;
    private static ePlatform platform = ePlatform.None;
    private static boolean paid;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(final ePlatform p) {
        platform = p;
        final UserListener l = userListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLoginNotify(p, p.name() + DEVICE, UUID.randomUUID().toString());
                }
            }
        });
    }

    public static void logout() {
        platform = ePlatform.None;
    }

    /** A test's own call: the next payment is paid. */
    public static void setPaid(boolean p) {
        paid = p;
    }

    public static void buyGoods(String zoneId, String orderNo, String amount, PayListener listener) {
        recharge(zoneId, amount, listener);
    }

    public static void recharge(String zoneId, String amount, final PayListener listener) {
        if (Float.parseFloat(amount) <= 0) {
            throw new IllegalArgumentException("amount error");
        }
        final boolean p = paid && platform != ePlatform.None;
        paid = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayNotify(p);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
