/*
 * Optional channel ability; GoGameSDK forwards pause, resume and destroy only when a channel
 * implements it.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * 渠道SDK的生命周期
 */
public interface MultiSDKLifeMangeInterface {
    void onDestroy(Context context);

    void onPause(Context context);

    void onResume(Context context);
}
