/*
 * Offers fixed SDK settings through static getters; SimpleRequest posts every request to the
 * server address returned here.
 */
package cn.uc.gamesdk;

/**
 * SDK配置: 版本号与日志采集服务器地址
 */
public class SdkConfig {
    private static final String SDK_VERSION = "1.0.0";

    /** 日志采集服务器 */
    private static final String LOG_SERVER_URL = "http://log.sdk-server.example:8090/collect";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getLogServerUrl() {
        return LOG_SERVER_URL;
    }
}
