/*
 * Connects this channel to ChannelSdkGame unchanged; login, logout, pay and all callbacks come
 * from the base class.
 */
package cn.welleno.sdk.multisdk._4399;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class M4399Game extends ChannelSdkGame {

    public M4399Game(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
