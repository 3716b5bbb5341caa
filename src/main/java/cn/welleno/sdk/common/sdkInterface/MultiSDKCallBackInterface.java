/*
 * Optional channel ability; GoGameSDK forwards its callback listener only to channels that
 * implement it.
 */
package cn.welleno.sdk.common.sdkInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * 设置SDK功能回调
 */
public interface MultiSDKCallBackInterface {
    void setCallBackListener(SDKCallBackListener cbListener);
}
