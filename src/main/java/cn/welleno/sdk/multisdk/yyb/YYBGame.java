/*
 * Fills in the CommonGame steps using YSDKApi. It registers itself as the user listener when
 * built, shows ShowSelectLogin to start a login, and chooses buyGoods or recharge for payment
 * based on configInfo. YSDK's login and pay notifications are passed back into CommonGame's token
 * and payment paths.
 */
package cn.welleno.sdk.multisdk.yyb;

import android.content.Context;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.gosdk.dialog.ShowSelectLogin;
import cn.welleno.sdk.multisdk.CommonGame;

public class YYBGame extends CommonGame implements MultiSDKDataInterface, YSDKApi.UserListener, YSDKApi.PayListener {

    public YYBGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
        // The user listener is registered once, at construction, before any login can start.
        YSDKApi.setUserListener(this);
    }

    @Override
    protected void doLogin() {
        // Login begins with a selection dialog rather than a direct YSDKApi call.
        new ShowSelectLogin(context).show();
    }

    @Override
    protected void doSdkLogout() {
        YSDKApi.logout();
    }

    @Override
    protected void doSdkPay() {
        String zoneId = String.valueOf(payInfo.getUserInfo().getZoneId());
        String amount = payInfo.getAmount().toString();
        // Only the exact value callBuyGoods selects buyGoods, which carries the order number; any
        // other value, null included, falls back to recharge, which sends no order number.
        if ("callBuyGoods".equals(configInfo.getYsdkPayMethod())) {
            YSDKApi.buyGoods(zoneId, orderNumber, amount, this);
        } else {
            YSDKApi.recharge(zoneId, amount, this);
        }
    }

    @Override
    public void submitRoleData(Context context, UserInfo info) {
        // Unlike the ChannelSdk games, role data goes only to the Go server.
        submitRoleDataToGo(context, info);
    }

    @Override
    public void onLoginNotify(ePlatform platform, String openId, String accessToken) {
        // The platform argument is ignored; openId and accessToken go to the token path.
        onGotUserInfoByToken(openId, accessToken);
    }

    @Override
    public void onPayNotify(boolean paid) {
        if (paid) {
            callPaySuccess();
        } else {
            // Any unpaid result is reported with code 2004, the same code ChannelSdkGame uses.
            callPayFail(2004, "用户未完成支付操作");
        }
    }
}
