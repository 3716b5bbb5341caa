/*
 * Connects this channel to ChannelSdkGame without changes; login, logout, payment and every
 * callback come from the base class.
 */
package cn.welleno.sdk.multisdk.yilewan;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class YilewanGame extends ChannelSdkGame {

    public YilewanGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
