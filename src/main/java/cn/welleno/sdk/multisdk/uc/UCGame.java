/*
 * Connects the game's login, logout, payment and role-reporting calls to the UC game SDK, and
 * turns UC events into results for the caller's listeners. When the constructor gets an Activity
 * it starts UC initialization, and it registers an event receiver first. That receiver chains the
 * steps: init success starts UC login, and login success passes the session id to
 * onGotUserInfoByToken, which asks a server for the Go account and reports it to listener. pay
 * first requests an order from a server and reports 2001, then opens UC payment; the UC
 * order-created event reports 2002 using the shared orderNumber. State shared across calls
 * includes ac, listener, cbListener, the init flags, uesrId and orderNumber.
 */
package cn.welleno.sdk.multisdk.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

/**
 * 有关UC的处理类
 *
 */
public class UCGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKDataInterface, MultiSDKCallBackInterface {
    /**
     * The current Activity. login, pay, onPause and onResume replace it, so UC calls, dialogs and
     * the device code always use the Activity passed in most recently.
     */
    private Activity ac;
    /**
     * The constructor's Context. checkNetwork uses it for the network check, for its alert dialog
     * and for starting the settings screen.
     */
    private Context me;
    /**
     * Only the init-success event sets this. Once it is true, login goes straight to UC login and
     * does not initialize again.
     */
    private boolean isInit;
    // 初始化已发起、尚未回调; 成功后自动登录
    private boolean isIniting;
    // 与SDK初始化、登录有关的参数
    String ucSign = null;
    /**
     * The progress dialog created by showDialog. Both account-request callbacks dismiss it.
     */
    private ProgressDialog mProgress;
    private boolean isLogin;
    // 此类自用的监听
    private ResultListener listener;
    // 此类自用的监听
    private SDKCallBackListener cbListener;
    /**
     * Channel configuration. It gives the numeric ids for UC init and the app id, channel id and
     * key for the account request.
     */
    private ConfigInfo configInfo;
    /**
     * Created on the first account request and reused after that.
     */
    private UserInfoTask userInfoTask;
    /**
     * Starts as the account-request body. After a valid response it is updated with the user id,
     * Go account, login time and session from that response.
     */
    private SdkUserInfo mUserInfo;
    private static final String TAG = "GameSDK_UC";
    /**
     * The UC user id from the last successful account exchange. pay sends it with the order
     * request, and it stays null until a login has finished.
     */
    private String uesrId;
    /**
     * Created on the first pay call and reused for later orders.
     */
    private GotPayOrderTask payTask;
    /**
     * The order id from the latest pay. The UC order-created event reads it to fill the 2002
     * bundle, so a newer pay overwrites what that event reports.
     */
    private String orderNumber;

    /**
     * 获取启动游戏时传递过来的参数
     */
    private String getPullupInfo(Intent data) {
        String pullupInfo = null;
        // Uses the intent's data URI string first. It falls back to the "data" string extra only
        // when that string is null or empty, and a null intent gives null.
        if (data != null) {
            pullupInfo = data.getDataString();
            if (TextUtils.isEmpty(pullupInfo)) {
                pullupInfo = data.getStringExtra("data");
            }
        }
        return pullupInfo;
    }

    /**
     * Init starts only when the context is an Activity, because UC init needs ac. Otherwise ac
     * stays null until login, pay, onPause or onResume supplies one. isInit is still false for a
     * new object, so an Activity context always reaches ucSdkInit.
     */
    public UCGame(Context context, ConfigInfo info) {
        this.configInfo = info;
        this.me = context;
        if (context instanceof Activity) {
            this.ac = (Activity) context;
            if (!isInit) {
                ucSdkInit();
            }
        }

    }

    /**
     * 初始化SDK
     */
    private void ucSdkInit() {
        // isIniting stops a second init while one is pending. When there is no network,
        // checkNetwork shows its dialog and returns false, and nothing more happens until login is
        // called again.
        if (!isIniting && checkNetwork()) {
            // 创建回调广播
            SDKEventReceiver eventReceiver = new SDKEventReceiver() {
                /**
                 * 初始化成功回调
                 */
                @Subscribe(event = 1)
                private void onInitSucc() {
                    // Once isInit is set, later login calls skip init. UC login starts right here,
                    // so an init begun by the constructor ends in a login without any login call.
                    isInit = true;
                    isIniting = false;
                    ucSdkLogin();
                }

                /**
                 * 初始化失败回调
                 */
                @Subscribe(event = 2)
                private void onInitFailed(String msg) {
                    // Only the pending flag is cleared, so the next login call tries init again.
                    isIniting = false;
                }

                /**
                 * 登录成功回调
                 */
                @Subscribe(event = 4)
                private void onLoginSucc(String sid) {
                    // The UC session id becomes the token for the Go account exchange.
                    onGotUserInfoByToken(sid);
                }

                /**
                 * 登录失败回调
                 */
                @Subscribe(event = 5)
                private void onLoginFailed(String desc) {
                }

                /**
                 * 退出成功回调
                 */
                @Subscribe(event = 15)
                private void onExit(String msg) {
                    // cbListener is set by logout or setCallBackListener before this event can
                    // arrive from an exit call.
                    cbListener.onCallBack(2007, "用户退出账号");
                }

                /**
                 * 取消退出回调
                 */
                @Subscribe(event = 16)
                private void onExitCanceled(String msg) {
                }

                /**
                 * 创建订单成功回调
                 */
                @Subscribe(event = 7)
                private void onCreateOrderSucc(OrderInfo orderInfo) {
                    // pay already reported 2001 when the order was created on the server. This
                    // event reports 2002 with the same order number once UC has created its order.
                    Bundle bundle = new Bundle();
                    bundle.putInt("Key", 2002);
                    bundle.putString("UserOrder", orderNumber);
                    if (listener != null) {
                        listener.onSuccess(bundle);
                    }
                }

                /**
                 * 注销成功回调
                 */
                @Subscribe(event = 13)
                private void onLogoutSucc() {
                    // The UC logout event reaches the caller as 2006.
                    cbListener.onCallBack(2006, "用户切换账号");
                }

                /**
                 * 注销失败回调
                 */
                @Subscribe(event = 14)
                private void onLogoutFailed() {
                }

                /**
                 * 支付取消回调
                 */
                @Subscribe(event = 8)
                private void onPayUserExit(OrderInfo orderInfo) {
                }
            };
            // 将回调广播注册到SDK
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            try {
                GameParamInfo gameParamInfo = new GameParamInfo();
                // This inner try lets init go on after a bad id. A non-numeric cpId throws
                // NumberFormatException, and every setter after it is skipped. For example, cpId
                // "x" leaves the game id, server id, orientation and both switches unset.
                try {
                    gameParamInfo.setCpId(Integer.parseInt(configInfo.getCpId())); // 设置CPID
                    gameParamInfo.setGameId(Integer.parseInt(configInfo.getGameId())); // 设置游戏ID
                    gameParamInfo.setServerId(Integer.parseInt(configInfo.getServerSeqNum())); // 设置渠道服务器ID
                    Utils.showLog(Utils.DEBUG, TAG, "初始化参数" + configInfo.getCpId() + "-" + configInfo.getGameId() + "-"
                            + configInfo.getServerSeqNum());
                    // The UC orientation follows the current Activity: landscape if Utils.isLand
                    // says so, portrait otherwise.
                    if (Utils.isLand(ac)) {
                        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE); // 设置游戏屏幕方向
                    } else {
                        gameParamInfo.setOrientation(UCOrientation.PORTRAIT); // 设置游戏屏幕方向
                    }
                    gameParamInfo.setEnablePayHistory(true); // 设置是否开启充值记录
                    gameParamInfo.setEnableUserChange(true); // 设置是否开启切换账号
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SDKParams sdkParams = new SDKParams();
                // 调试模式 true 开发阶段 false上线运营
                sdkParams.put("debugMode", false);
                sdkParams.put("gameParams", gameParamInfo);
                // 获取启动SDK时传递过来的参数
                sdkParams.put("pullup_info", getPullupInfo(ac.getIntent()));
                // 开始初始化SDK
                UCGameSdk.defaultSdk().initSdk(ac, sdkParams);
                // This is set only after initSdk returns without throwing. If initSdk throws, the
                // flag stays false and a later login retries init.
                isIniting = true;
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UC登录
     */
    private void ucSdkLogin() {
        // The UC login call runs on the UI thread. A missing Activity reports failure 1000 to
        // listener, while a not-initialized error is only printed.
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 进行登录操作
                    UCGameSdk.defaultSdk().login(ac, null);
                    Utils.showLog(Utils.DEBUG, TAG, "defaultSDK().login()");
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    listener.onFailture(1000, "用户登录失败");
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查网络
     */
    public boolean checkNetwork() {
        // Returns at once, without waiting for the dialog. When offline, the dialog's buttons open
        // the system settings or end the process through System.exit(0).
        boolean isNetwork = NetworkUtil.isNetworkAvailable(me);
        if (!isNetwork) {
            AlertDialog.Builder builder = new AlertDialog.Builder(me);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    me.startActivity(intent);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            builder.show();
        }

        return isNetwork;
    }

    // 调用登录
    @Override
    public void login(Context context, ResultListener rl) {
        // Each call replaces listener and ac. If an init is still pending, ucSdkInit does nothing,
        // and the init-success event then starts the login.
        listener = rl;
        ac = (Activity) context;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    ucSdkInit();
                } else {
                    ucSdkLogin();
                }
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener sl) {
        // cbListener is stored before exit so the exit event can report 2007. If exit throws, no
        // callback is made.
        cbListener = sl;
        try {
            UCGameSdk.defaultSdk().exit((Activity) context, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }


    @Override
    public void onDestroy(Context context) {
        // Only logs; this method releases nothing.
        Utils.showLog(Utils.DEBUG, TAG, "onDestory");
    }

    /**
     * 根据登录返回的Token获取用户信息
     */
    public void onGotUserInfoByToken(String token) {
        if (userInfoTask == null) {
            userInfoTask = UserInfoTask.newInstance();
        }
        // The dialog is shown before the request. Cancelling it calls doCancel on userInfoTask
        // through the listener set in showDialog.
        showDialog("登录成功！正在获取您的账号信息，请稍候");
        // 初始化请求参数
        mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
        mUserInfo.setSessionId(token);
        mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(ac));
        mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
        String param = mUserInfo.toJsonStr();
        // 请求Go游戏帐号
        String url = "https://igame.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
        // Both failure paths report code 1000 with the get_user_fail resource string. A request
        // failure is one case; a null or invalid response is the other.
        userInfoTask.doRequest(ac, url, param, new UserInfoListener() {
            @Override
            public void onGotFail(int code, String msg) {
                Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:" + msg);
                listener.onFailture(1000, ResUtil.getResStr(ac, "get_user_fail"));
                ProgressUtil.dismiss(mProgress);
            }

            @Override
            public void onGotUserInfo(SdkUserInfo info) {
                // The dialog is dismissed first, so it closes whether the response is valid or
                // not.
                ProgressUtil.dismiss(mProgress);
                if (info != null && info.isValid()) {
                    Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,UCUserID:" + info.getUserId() + ",GoUserID:"
                            + info.getGoUserId());
                    mUserInfo.setUserId(info.getUserId());
                    mUserInfo.setGoUserId(info.getGoUserId());
                    mUserInfo.setGoUserAccount(info.getGoUserAccount());
                    mUserInfo.setLoginTime(info.getLoginTime());
                    mUserInfo.setSessionId(info.getSessionId());
                    // Kept for pay, which sends it as the account with the order request.
                    uesrId = info.getUserId();
                    // The login time is saved in the INSTALLATION preferences under LogTime.
                    SPUtil.saveSysMap(ac, "INSTALLATION", "LogTime", info.getLoginTime());
                    // Account and UserId carry the Go account and Go user id, and otherUserId
                    // carries the UC user id.
                    Bundle bundle = new Bundle();
                    bundle.putString("Account", info.getGoUserAccount());
                    bundle.putString("UserId", info.getGoUserId());
                    bundle.putString("otherUserId", info.getUserId());
                    listener.onSuccess(bundle);
                } else {
                    Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:" + ResUtil.getResStr(ac, "get_user_fail"));
                    listener.onFailture(1000, ResUtil.getResStr(ac, "get_user_fail"));
                }
            }
        });

    }

    @Override
    public void onPause(Context context) {
        Utils.showLog(Utils.DEBUG, TAG, "onPause");
        // Only ac is updated, so later UC calls use this Activity.
        ac = (Activity) context;
    }

    @Override
    public void onResume(Context context) {
        Utils.showLog(Utils.DEBUG, TAG, "onResume");
        ac = (Activity) context;
        // isLogin only decides whether a log line is written here.
        if (isLogin) {
            Utils.showLog(Utils.DEBUG, TAG, "ShowFloatButton");
        }
    }

    @Override
    public void pay(final Context context, PayInfo data, final ResultListener rl) {
        // The payment listener replaces the login listener, so a UC order-created event after this
        // call reports to rl.
        listener = rl;
        ac = (Activity) context;
        if (payTask == null) {
            payTask = GotPayOrderTask.newInstance();
        }
        // The amount is sent as its string form, e.g. an amount of 6.5 becomes "6.5".
        String amount = data.getAmount() + "";
        // The server creates the order using uesrId, which is null if no login has finished. The
        // callback then supplies everything UC pay needs, including the signature.
        payTask.doRequestUC(context, configInfo, data, data.getParamStr(), amount,
                "http://igame.example/icallback.php/icallback/ICallback17", uesrId, new PayInfoListenerUC() {

                    @Override
                    public void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl, String cpOrderId,
                                                 String accountId, String md5) {
                        // A null order id only shows a toast, and rl is not called on that path.
                        if (cpOrderId != null) {
                            // 创建订单成功
                            Bundle bundle = new Bundle();
                            bundle.putInt("Key", 2001);
                            bundle.putString("UserOrder", cpOrderId);
                            if (rl != null) {
                                rl.onSuccess(bundle);
                            }
                            // Stored before the UC pay call so the order-created event can report
                            // this order number.
                            orderNumber = cpOrderId;
                            // 创建订单所需的参数集合
                            SDKParams sdkParams = new SDKParams();
                            // 自定义字段
                            sdkParams.put("callbackInfo", callbackInfo);
                            // 支付成功以后SDK服务器回调游戏服务器的地址
                            sdkParams.put("notifyUrl", notifyUrl);
                            // 支付金额 > 0
                            sdkParams.put("amount", amount);
                            // CP生成的订单号
                            sdkParams.put("cpOrderId", orderNumber);
                            sdkParams.put("accountId", accountId);
                            // The sign type is fixed to MD5 and the signature comes from the
                            // server's md5 value. The remaining fields are passed through as the
                            // server returned them.
                            sdkParams.put("signType", "MD5");
                            // 签名
                            sdkParams.put("sign", md5);

                            // An exception thrown by the UC pay call is reported as 2004 after the
                            // earlier 2001.
                            try {
                                // context is cast to Activity, as for the other UC calls.
                                UCGameSdk.defaultSdk().pay((Activity) context, sdkParams);
                            } catch (IllegalArgumentException e) {
                                rl.onFailture(2004, "用户未完成支付操作");
                            } catch (AliNotInitException e) {
                                rl.onFailture(2004, "用户未完成支付操作");
                            } catch (AliLackActivityException e) {
                                rl.onFailture(2004, "用户未完成支付操作");
                            }
                        } else {
                            Utils.showMsg(context, "创建订单失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
                        // A server failure shows its code and message, then reports 2004, the same
                        // code used for UC pay exceptions.
                        rl.onFailture(2004, "用户未完成支付操作");
                    }
                });
    }

    @Override
    public void setCallBackListener(SDKCallBackListener sl) {
        // Sets where the 2006 and 2007 events are reported; logout also replaces it.
        cbListener = sl;
    }

    // 显示加载对话框
    public void showDialog(String info) {
        // Each call builds a new dialog on ac and replaces the earlier reference, so only the
        // newest dialog is dismissed later.
        mProgress = new ProgressDialog(ac);
        ProgressUtil.setText(mProgress, "", info, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels the pending account request, if one has been
                // created.
                if (userInfoTask != null) {
                    userInfoTask.doCancel();
                }
            }
        });
        mProgress.show();
    }

    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        try {
            // extendData就是需要上传给UC游戏统计的信息了
            SDKParams extendData = new SDKParams();
            // 将相关的数值上报给UC游戏SDK
            extendData.put("roleId", userInfo.getUserId());
            extendData.put("roleName", userInfo.getNickName());
            extendData.put("roleLevel", userInfo.getGame_grade());
            extendData.put("roleCTime", 1456397360L);
            extendData.put("zoneId", userInfo.getZoneId());
            extendData.put("zoneName", userInfo.getZoneName());
            // 调用UC游戏统计接口上报信息
            UCGameSdk.defaultSdk().submitRoleData((Activity) context, extendData);
            Utils.showLog(Utils.DEBUG, TAG, "提交游戏扩展数据功能调用成功");
            GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
        } catch (Exception e) {
        }
    }
}
