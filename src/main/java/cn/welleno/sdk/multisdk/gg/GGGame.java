/*
 * Connects this channel to ChannelSdkGame unchanged; because the constructor is private, instances
 * can only be created through the static newInstance factory.
 */
package cn.welleno.sdk.multisdk.gg;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.multisdk.ChannelSdkGame;

public class GGGame extends ChannelSdkGame {

    public static GGGame newInstance(Context context, ConfigInfo configInfo) {
        return new GGGame(context, configInfo);
    }

    private GGGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }
}
