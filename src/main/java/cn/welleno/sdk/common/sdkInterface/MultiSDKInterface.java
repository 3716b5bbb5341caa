/*
 * Core operations every channel SDK object must provide; GoGameSDK calls these without type
 * checks. Logout reports back through SDKCallBackListener codes, where 2007 means the user
 * confirmed exit.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

/**
 * 各渠道SDK都要实现的登录、注销、支付
 */
public interface MultiSDKInterface {
    void login(Context context, ResultListener listener);

    void logout(Context context, UserInfo userInfo, SDKCallBackListener listener);

    void pay(Context context, PayInfo payInfo, ResultListener listener);
}
