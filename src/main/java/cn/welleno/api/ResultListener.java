/*
 * On success a Bundle of results is delivered; on failure an error code and message.
 */
package cn.welleno.api;

import android.os.Bundle;

/**
 * SDK操作结果回调(登录、支付、注销)
 */
public interface ResultListener {
    void onSuccess(Bundle result);

    void onFailture(int errorCode, String msg);
}
