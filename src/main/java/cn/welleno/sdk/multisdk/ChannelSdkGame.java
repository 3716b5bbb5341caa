/*
 * Fills in CommonGame's login, logout and pay steps by calling ChannelSdk with this object as the
 * listener. ChannelSdk's callbacks are routed back into CommonGame's token, payment and logging
 * paths. Subclasses add only a constructor.
 */
package cn.welleno.sdk.multisdk;

import android.content.Context;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import standin.ChannelSdk;

/**
 * 通过渠道SDK登录、退出、支付的渠道; 各渠道类只提供SdkUtil调用的构造方法
 */
public abstract class ChannelSdkGame extends CommonGame implements MultiSDKDataInterface, ChannelSdk.Listener {

    public ChannelSdkGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }

    @Override
    protected void doLogin() {
        ChannelSdk.login(context, this);
    }

    @Override
    protected void doSdkLogout() {
        ChannelSdk.exit(context, this);
    }

    @Override
    protected void doSdkPay() {
        // Uses the orderNumber and payInfo fields inherited from CommonGame; the amount is passed
        // as its toString text.
        ChannelSdk.pay(context, orderNumber, payInfo.getAmount().toString(), this);
    }

    @Override
    public void submitRoleData(Context context, UserInfo info) {
        // Role data goes to the Go server first, then mBundle is handed to the channel SDK.
        submitRoleDataToGo(context, info);
        ChannelSdk.submitRoleData(context, mBundle);
    }

    @Override
    public void onLogin(String userId, String token) {
        // The channel's user id and token go to CommonGame's token path unchanged.
        onGotUserInfoByToken(userId, token);
    }

    @Override
    public void onPay(boolean paid) {
        if (paid) {
            callPaySuccess();
        } else {
            // Any unpaid result, whether cancelled or failed, is reported with code 2004.
            callPayFail(2004, "用户未完成支付操作");
        }
    }

    @Override
    public void onExit() {
        // Exit only writes a debug log; no state is cleared here.
        Utils.showLog(Utils.DEBUG, TAG, "用户已退出");
    }
}
