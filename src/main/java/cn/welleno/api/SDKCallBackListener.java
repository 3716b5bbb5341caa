/*
 * Receives function codes from the channel, for example 2007 for account exit.
 */
package cn.welleno.api;

/**
 * SDK功能回调(切换帐号2006、退出帐号2007等)
 */
public interface SDKCallBackListener {
    void onCallBack(int funcode, String msg);
}
