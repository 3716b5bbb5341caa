/*
 * Connects this channel to ChannelSdkGame unchanged; login, logout, pay and all callbacks come
 * from the base class.
 */
package cn.welleno.sdk.multisdk.vivo;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class VivoGame extends ChannelSdkGame {

    public VivoGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
