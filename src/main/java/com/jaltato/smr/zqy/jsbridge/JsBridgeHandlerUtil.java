/*
 * Connects the web page to the game SDK: initRegisterHandler registers five named JavaScript
 * handlers for login, logout, pay, role data and account switch, and each one parses or reacts to
 * the page's JSON and calls the SDK. Login and account switch share one result listener, which
 * reads loginMessage and loginFunction, so those must be set before a result arrives. Results go
 * back to the page as Message JSON through the caller's CallBackFunction, while events started on
 * the native side go out through the page's CallBack handler. Role data saved per user id in
 * shared preferences is later reused to fill in pay requests.
 */
package com.jaltato.smr.zqy.jsbridge;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.quanonix.common.util.AndroidUtil;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.common.util.GsonUtil;
import cn.quanonix.common.util.LogUtil;
import cn.quanonix.common.util.SharedPreferenceUtil;
import cn.quanonix.common.util.StringUtil;
import cn.quanonix.webview.common.ComBridgeWebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.base.BaseParamsNames;
import com.jaltato.smr.zqy.entity.Message;

public class JsBridgeHandlerUtil {
    /**
     * 切换账号
     */
    public final static int SWITCH_ACCOUNT = 1;
    /**
     * 退出
     */
    public final static int LOGOUT = 2;

    private BaseActivity activity;
    private ComBridgeWebView bridgeWebView;
    /**
     * 是否切换账号
     */
    private boolean isSwitchAcount;
    /**
     * 用户信息
     */
    private UserInfo loginUserInfo;

    /**
     * Message from the latest login or switch request; the shared listener writes the user info
     * and result into it before sending it back.
     */
    private Message loginMessage;

    /**
     * Callback given to goGameSDKLogin; switchAcount leaves it unchanged, so a switch result goes
     * to the last login callback, if any.
     */
    private CallBackFunction loginFunction;
    /**
     * 是否再次登录
     */
    private boolean loginAgain = false;

    public JsBridgeHandlerUtil(BaseActivity activity, ComBridgeWebView bridgeWebView) {
        this.activity = activity;
        this.bridgeWebView = bridgeWebView;
    }

    /**
     * Calls the page's CallBack handler with a Message carrying only the action code. When the
     * page answers, SWITCH_ACCOUNT shows a toast and LOGOUT exits only if the answer is "success".
     */
    public void callBackHandler(final int action, String data) {
        // Does nothing when there is no web view.
        if (bridgeWebView != null) {
            Message message = new Message();
            message.setAction(action);
            bridgeWebView.callHandler(BaseParamsNames.APP_API_CALLBACK,
                    GsonUtil.toJson(message), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            switch (action) {
                                case SWITCH_ACCOUNT://切换账号
                                    AndroidUtil.getInstance().showExitToast(activity,
                                            "切换账号");
                                    break;
                                case LOGOUT://退出游戏
                                    if (BaseParamsNames.SUCCESS.equals(data)) {
                                        AndroidUtil.getInstance().exitApp();
                                    }
                                    break;
                            }
                        }
                    });
            // 退出时延迟结束应用
            if (LOGOUT == action) {
                // Exits after 1000 ms whether or not the page has answered, so logout ends the app
                // even if the JavaScript side never calls back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.getInstance().exitApp();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Stores the message and callback first so the shared listener can answer; the SDK login
     * itself is skipped while a switch is pending or the activity is finishing, though the stored
     * values are still replaced.
     */
    public void goGameSDKLogin(Message message, CallBackFunction function) {
        loginMessage = message;
        loginFunction = function;
        if (activity != null && !activity.isFinishing() && !isSwitchAcount) {
            GoGameSDK.getGoGameSDK().login(activity, loginResultListener);
        }
    }

    /**
     * Logs out the account from the last successful login, which is null if none has succeeded.
     * Success exits the app; a failure exits only for error code 2008 and is otherwise ignored.
     */
    public void goGameSDKLogout() {
        if (activity != null && !activity.isFinishing()) {
            GoGameSDK.getGoGameSDK().logout(activity, loginUserInfo, new ResultListener() {
                @Override
                public void onFailture(int errorCode, String msg) {
                    if (errorCode == 2008) {
                        AndroidUtil.getInstance().exitApp();
                        return;
                    }
                }

                @Override
                public void onSuccess(Bundle bundle) {
                    AndroidUtil.getInstance().exitApp();
                }
            });
        }
    }

    /**
     * Registers all five handlers; call it after the web view is set, since each registration is
     * skipped when the web view is null.
     */
    public void initRegisterHandler() {
        registerLoginActionHandler();
        registerLogoutActionHandler();
        registerPayActionHandler();
        registersubmitRoleDataHandler();
        registerLoginOutActionHandler();
    }

    public void registerLoginActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGIN_ACTION,
                    new BridgeHandler() {
                        @Override
                        public void handler(String jsonData, CallBackFunction function) {
                            if (activity != null && !activity.isFinishing()) {
                                LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + jsonData);
                            }

                            try {
                                Message message = GsonUtil.fromJson(jsonData, Message.class);
                                // Resetting here allows one automatic retry of a failed login per
                                // page Login call; the listener sets it back to true after
                                // retrying.
                                loginAgain = false;
                                Log.d("JaltaToGame", "call login");
                                // How login proceeds is left to the subclass's login
                                // implementation.
                                activity.login();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    public void registerLoginOutActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGINOUT_ACTION,
                    new BridgeHandler() {
                        @Override
                        public void handler(String jsonData, CallBackFunction function) {
                            // Starts the SDK switch, then tells the page through its CallBack
                            // handler with action SWITCH_ACCOUNT; the page's reply only triggers a
                            // toast.
                            switchAcount();
                            callBackHandler(JsBridgeHandlerUtil.SWITCH_ACCOUNT, "");
                        }
                    });
        }
    }

    public void registerLogoutActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGOUT_ACTION,
                    new BridgeHandler() {
                        @Override
                        public void handler(String jsonData, CallBackFunction function) {
                            if (activity != null && !activity.isFinishing()) {
                                LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + jsonData);
                            }
                            // Logout reports nothing back to the page; its outcome only decides
                            // whether the app exits.
                            goGameSDKLogout();
                        }
                    });
        }
    }

    public void registerPayActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_PAY_ACTION,
                    new BridgeHandler() {
                        @Override
                        public void handler(String jsonData, CallBackFunction function) {
                            if (activity != null && !activity.isFinishing()) {
                                LogUtil.d(activity.getClass().getSimpleName(), "Pay-->JsonData=" + jsonData);
                            }
                            try {
                                Message message = GsonUtil.fromJson(jsonData, Message.class);
                                // Requests without a pay object get no callback.
                                if (message != null && message.getPayInfo() != null) {

                                    // 优先使用本地保存的角色信息
                                    if (message.getUserInfo() != null && !StringUtil.isEmpty(message.getUserInfo().getUserId())) {
                                        // Worked case: the page sends userId "u1"; the pay info
                                        // first takes that user info, then, if SubmitRoleData
                                        // earlier saved JSON under key "u1", the parsed saved role
                                        // data replaces it.
                                        message.getPayInfo().setUserInfo(message.getUserInfo());
                                        String userInfoSp = SharedPreferenceUtil.getInstance(activity).getString(message.getUserInfo().getUserId());
                                        if (!StringUtil.isEmpty(userInfoSp)) {
                                            UserInfo userInfo = GsonUtil.fromJson(userInfoSp, UserInfo.class);
                                            if (userInfo != null) {
                                                message.getPayInfo().setUserInfo(userInfo);
                                            }
                                        }
                                    }
                                    LogUtil.d(activity.getClass().getSimpleName(), "Pay-->message=" + message);
                                    userPay(message.getPayInfo(), message, function);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void registersubmitRoleDataHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_SUBMIT_ACTION,
                    new BridgeHandler() {
                        @Override
                        public void handler(String jsonData, CallBackFunction function) {
                            // Runs only while the activity is alive, since the preferences and the
                            // toast both use it.
                            if (activity != null && !activity.isFinishing()) {
                                LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + jsonData);
                                try {
                                    Message message = GsonUtil.fromJson(jsonData, Message.class);
                                    if (message != null && message.getUserInfo() != null) {
                                        // Saved with the user id as key so a later pay request for
                                        // the same user can reuse this role data; a later submit
                                        // for that id overwrites it.
                                        SharedPreferenceUtil.getInstance(activity).putString(message.getUserInfo().getUserId(), GsonUtil.toJson(message.getUserInfo()));
                                        GoGameSDK.getGoGameSDK().submitRoleData(activity, message.getUserInfo());
                                        // The confirmation toast appears only in debuggable
                                        // builds.
                                        if (AppUtil.isApkDebugable(activity)) {
                                            Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks the SDK to switch away from the last logged-in account, doing nothing once the activity
     * is finishing.
     */
    public void switchAcount() {
        if (activity != null && !activity.isFinishing()) {
            // Set before the SDK call so goGameSDKLogin stays blocked until the listener clears the
            // flag.
            isSwitchAcount = true;
            // A switch can start with no prior login, so the shared listener needs a message to
            // write into.
            if (loginMessage == null)
                loginMessage = new Message();
            GoGameSDK.getGoGameSDK().switchAccount(activity, loginUserInfo, loginResultListener);
        }
    }

    /**
     * Reports the pay outcome through function as Message JSON: status 2001 from the bundle's
     * "Key" gives "paying", 2002 gives "success", and an SDK failure gives "fail"; any other
     * status sends no callback.
     */
    public void userPay(PayInfo payInfo, final Message message, final CallBackFunction function) {
        GoGameSDK.getGoGameSDK().pay(activity, payInfo, new ResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                int status = bundle.getInt("Key");
                String userOrder = bundle.getString("UserOrder");
                // The order id is recorded before the status check, so it is present in both
                // paying and success replies.
                message.setOrderId(userOrder);
                if (status == 2001) {
                    Toast.makeText(activity, "支付信息确认!请按照指引完成支付。", Toast.LENGTH_LONG).show();
                    message.setResult(BaseParamsNames.PAYING);
                    if (function != null) {
                        function.onCallBack(GsonUtil.toJson(message));
                    }
                } else if (status == 2002) {
                    Toast.makeText(activity, "您已完成支付!正在验证支付结果...", Toast.LENGTH_LONG).show();
                    message.setResult(BaseParamsNames.SUCCESS);
                    if (function != null) {
                        function.onCallBack(GsonUtil.toJson(message));
                    }
                }
            }

            @Override
            public void onFailture(int errorCode, String msg) {
                message.setResult(BaseParamsNames.FILETURE);
                if (function != null) {
                    function.onCallBack(GsonUtil.toJson(message));
                }
            }
        });
    }

    /**
     * Shared by login, retry and switch account. goGameSDKLogin or switchAcount stores
     * loginMessage before any result arrives.
     */
    private ResultListener loginResultListener = new ResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            // A login and a switch account alike take the account in the bundle.
            if (bundle != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(bundle.getString("UserId"));
                userInfo.setAccount(bundle.getString("Account"));
                // If the bundle is null, the previous account, or null if there was none, is
                // reported again.
                loginUserInfo = userInfo;

            }
            isSwitchAcount = false;
            loginMessage.setUserInfo(loginUserInfo);
            loginMessage.setResult(BaseParamsNames.SUCCESS);
            LogUtil.d(activity.getClass().getSimpleName(), "LoginActon-->message=" + GsonUtil.toJson
                    (loginMessage));

            // A switch with no earlier goGameSDKLogin has no callback, so its result is only
            // logged.
            if (loginFunction != null) {
                loginFunction.onCallBack(GsonUtil.toJson(loginMessage));
            }
        }

        @Override
        public void onFailture(int errorCode, String msg) {
            isSwitchAcount = false;
            // On failure nothing is sent to loginFunction; the result is only recorded in
            // loginMessage.
            loginMessage.setResult(BaseParamsNames.FILETURE);
            switch (errorCode) {
                case 1000://重新登录一次
                    // Worked case: a first 1000 failure retries once and sets loginAgain, and a
                    // second 1000 failure does nothing until the page's Login handler resets the
                    // flag. The retry passes goGameSDKLogin's switch check because isSwitchAcount
                    // was just cleared.
                    if (!loginAgain) {
                        goGameSDKLogin(loginMessage, loginFunction);
                        loginAgain = true;
                    }
                    break;
                case 1001:
                    // Error code 1001 shows the SDK's message in an exit toast; other codes are
                    // ignored.
                    AndroidUtil.getInstance().showExitToast(activity, msg);
                    break;
                default:
                    break;
            }

        }
    };
}
