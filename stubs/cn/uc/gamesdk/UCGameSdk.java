package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.uc.gamesdk.even.IEventDispatcher;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

/**
 * Stand-in for the UC game SDK (not served by any registry): a plain sign-in and billing service.
 * Events go to the registered receiver on the main thread: init 1/2, login 4/5, pay 7 (paid) / 8
 * (unpaid), account switch 13, exit 15. Pay answers unpaid unless {@link #setPaid(boolean)} said paid.
 */
public class UCGameSdk {
    private static UCGameSdk sdk;
    /** Held here because the dispatchers hold the receiver only weakly. */
    private SDKEventReceiver receiver;
    private Map<Integer, IEventDispatcher> dispatchers = new HashMap<Integer, IEventDispatcher>();
    private boolean init;
    private String sid;
    private boolean paid;
    private SDKParams roleData;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
        dispatchers = SDKEventReceiver.dispatchers(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object p = params == null ? null : params.get("gameParams");
        init = p instanceof GameParamInfo && ((GameParamInfo) p).getCpId() > 0 && ((GameParamInfo) p).getGameId() > 0;
        if (init) {
            post(1);
        } else {
            post(2, "gameParams error");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!init) {
            post(5, "sdk not initialized");
            return;
        }
        // The stub makes up a session id at once and shows nothing, whereas the UC SDK's login
        // opens its own sign-in screens and reports the session id only after the user signs in.
        sid = "ucsid" + UUID.randomUUID().toString().replace("-", "");
        post(4, sid);
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        // The stub sends the exit event at once, whereas the UC SDK first shows its exit dialog,
        // where the user may also cancel.
        sid = null;
        post(15, "exit");
    }

    /** The account switch made in the SDK's own screens. */
    public void switchAccount() {
        sid = null;
        post(13);
    }

    /** A test's own call: the next payment is paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        for (String key : new String[]{"notifyUrl", "amount", "cpOrderId", "accountId", "sign"}) {
            if (params.get(key) == null || TextUtils.isEmpty(params.get(key).toString())) {
                throw new IllegalArgumentException(key + " is empty");
            }
        }
        float amount = Float.parseFloat(params.get("amount").toString());
        if (amount <= 0 || !"MD5".equals(params.get("signType"))) {
            throw new IllegalArgumentException("amount or signType error");
        }
        // The stub shows no payment screen, whereas in the UC SDK the user pays in the SDK's own
        // screens before the result comes back.
        OrderInfo order = new OrderInfo("uc" + params.get("cpOrderId"), amount);
        post(paid ? 7 : 8, order);
        paid = false;
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        roleData = params;
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!init) {
            throw new AliNotInitException();
        }
    }

    private void post(final int event, final Object... args) {
        final Map<Integer, IEventDispatcher> d = dispatchers;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (d.containsKey(event)) {
                    d.get(event).dispatch(args);
                }
            }
        });
    }
}
