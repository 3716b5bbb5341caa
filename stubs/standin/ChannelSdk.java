package standin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the channel vendors' sign-in and billing SDKs (not served by any registry): one plain
 * service for every CommonGame channel. Login answers a user id and token of its own making; pay
 * answers unpaid unless a test's own call to {@link #setPaid(boolean)} said paid; exit answers that
 * the user left. Answers come on the main thread.
 */
public final class ChannelSdk {
    public interface Listener {
        void onLogin(String userId, String token);

        void onPay(boolean paid);

        void onExit();
    }

    private static final String USER = "cu" + UUID.randomUUID().toString().substring(0, 8);
    private static boolean paid;
    private static boolean loggedIn;
    private static Bundle roleData;

    /** A test's own call: the next payment is paid. */
    public static void setPaid(boolean p) {
        paid = p;
    }

    public static void login(Context context, final Listener l) {
        loggedIn = true;
        post(new Runnable() {
            @Override
            public void run() {
                l.onLogin(USER, UUID.randomUUID().toString());
            }
        });
    }

    public static void pay(Context context, String orderNumber, String amount, final Listener l) {
        if (orderNumber == null || Float.parseFloat(amount) <= 0) {
            throw new IllegalArgumentException("order or amount error");
        }
        final boolean p = paid && loggedIn;
        paid = false;
        post(new Runnable() {
            @Override
            public void run() {
                l.onPay(p);
            }
        });
    }

    public static void submitRoleData(Context context, Bundle role) {
        roleData = role;
    }

    public static void exit(Context context, final Listener l) {
        loggedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                l.onExit();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
