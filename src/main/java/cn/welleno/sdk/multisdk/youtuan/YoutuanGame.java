/*
 * Connects this channel to ChannelSdkGame without changes; login, logout, payment and every
 * callback come from the base class.
 */
package cn.welleno.sdk.multisdk.youtuan;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class YoutuanGame extends ChannelSdkGame {

    public YoutuanGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
