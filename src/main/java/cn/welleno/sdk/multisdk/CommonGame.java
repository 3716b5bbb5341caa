/*
 * Shared base for channel SDK adapters: it keeps the listeners, Activity context and order state,
 * and subclasses supply the channel-specific login, logout and pay steps. login and pay store
 * their arguments and run doLogin or the order request on the UI thread. After a channel login,
 * the subclass calls onGotUserInfoByToken to trade the channel token for account data, which goes
 * to loginListener. Pay first obtains an order number, then calls doSdkPay; the subclass reports
 * the outcome through callPaySuccess or callPayFail.
 */
package cn.welleno.sdk.multisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public abstract class CommonGame implements MultiSDKInterface {

    /**
     * Time of the last logout press; 0 at start, so the first press only shows the toast.
     */
    protected long mExitTime;
    protected PayInfo payInfo;
    protected String orderNumber;

    protected Activity activity;
    protected ResultListener loginListener;
    protected ResultListener payListener;
    protected Context context;
    protected ConfigInfo configInfo;
    protected Bundle mBundle;
    protected SDKCallBackListener cbListener;

    protected GotUserInfoTask userInfoTask;
    protected GotPayOrderTask payTask;

    protected static final String TAG = "CommonGame";

    protected abstract void doLogin();

    protected abstract void doSdkLogout();

    protected abstract void doSdkPay();

    public CommonGame(Context context, ConfigInfo configInfo) {
        this.configInfo = configInfo;
        this.context = context;
    }

    @Override
    public void login(Context context, ResultListener loginListener) {
        this.loginListener = loginListener;
        this.context = context;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo info, SDKCallBackListener cbListener) {
        this.context = context;
        this.cbListener = cbListener;
        // Press twice within 2000 ms to log out: a press at 10000 shows the toast and stores
        // 10000, and a press at 11500 gives 1500, so it logs out.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // The callback fires before doSdkLogout, so the game hears of the logout whatever the
            // channel SDK does next.
            cbListener.onCallBack(2007, "用户退出账号");
            doSdkLogout();
        }
    }

    /**
     * The subclass calls this after its channel login succeeds; the result goes to loginListener
     * stored by login.
     */
    public void onGotUserInfoByToken(String userID, String token) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, token, userID, new UserInfoListener() {
            @Override
            public void onGotUserInfo(SdkUserInfo info) {
                // A null or invalid reply fails with 1000 directly, without the warning log that
                // onLoginFail writes.
                if (info == null || !info.isValid()) {
                    if (loginListener != null) {
                        loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                    }
                    return;
                }
                Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + info.getUserId() + ",GoUserID:" + info.getGoUserId());
                // The server login time is saved under INSTALLATION/LogTime before the game is
                // told of success.
                SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", info.getLoginTime());
                Bundle bundle = new Bundle();
                bundle.putString("Account", info.getGoUserAccount());
                bundle.putString("UserId", info.getGoUserId());
                if (loginListener != null) {
                    loginListener.onSuccess(bundle);
                }
            }

            @Override
            public void onGotFail(int code, String message) {
                onLoginFail(1000, ResUtil.getResStr(context, "get_user_fail"));
            }
        });
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener payListener) {
        this.context = context;
        this.payInfo = payInfo;
        this.payListener = payListener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkPay();
            }
        });
    }

    private void SdkPay() {
        // The lock covers only creating and starting the order request; the callbacks run when the
        // request replies.
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
                @Override
                public void onGotOrderNumber(String orderNumber) {
                    // A null order number ends the flow without calling either listener.
                    if (orderNumber != null) {
                        CommonGame.this.orderNumber = orderNumber;
                        doSdkPay();
                    }
                }

                @Override
                public void onGotFail(int code, String msg) {
                    Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                    if (payListener != null) {
                        // The task's code is logged, but the game always gets 2004 here.
                        payListener.onFailture(2004, "用户未完成支付操作");
                    }
                }
            });
        }
    }

    protected void submitRoleDataToGo(Context context, UserInfo info) {
        // mBundle is kept in a field for subclasses; only the UserInfo itself is passed to
        // submitData.
        mBundle = new Bundle();
        mBundle.putString("balance", String.valueOf(info.getBalance()));
        // Builds the label by prefixing the level, e.g. level 3 becomes vip3.
        mBundle.putString("vip", "vip" + info.getVipLevel());
        mBundle.putString("lv", String.valueOf(info.getGame_grade()));
        mBundle.putString("partyName", "");
        mBundle.putString("roleName", info.getNickName());
        mBundle.putString("roleId", info.getUserId());
        mBundle.putString("serverName", info.getZoneName());
        GoGameSDK.getGoGameSDK().getSdk().submitData(context, info);
    }

    protected void callPayFail(int code, String errorMsg) {
        Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + errorMsg);
        if (payListener != null) {
            payListener.onFailture(code, errorMsg);
        }
    }

    /**
     * Reports success with key 2001 and the order number from the last successful order request.
     */
    protected void callPaySuccess() {
        Bundle bundle = new Bundle();
        bundle.putInt("Key", 2001);
        bundle.putString("UserOrder", orderNumber);
        if (payListener != null) {
            payListener.onSuccess(bundle);
        }
    }

    /**
     * Failures are logged only when a listener is set; with no loginListener nothing is logged.
     */
    private void onLoginFail(final int code, final String msg) {
        if (loginListener != null) {
            Utils.warn(TAG, msg);
            loginListener.onFailture(code, msg);
        }
    }

}
