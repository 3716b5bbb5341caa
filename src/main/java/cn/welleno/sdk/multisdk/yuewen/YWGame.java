/*
 * Connects this channel to ChannelSdkGame unchanged; login, logout, pay and all callbacks come
 * from the base class.
 */
package cn.welleno.sdk.multisdk.yuewen;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class YWGame extends ChannelSdkGame {

    public YWGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
