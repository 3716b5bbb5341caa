/*
 * Connects this channel to ChannelSdkGame without changes; login, logout, payment and every
 * callback come from the base class.
 */
package cn.welleno.sdk.multisdk.coolcloud;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class CoolcloudGame extends ChannelSdkGame {

    public CoolcloudGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
