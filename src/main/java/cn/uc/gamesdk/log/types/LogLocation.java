package cn.uc.gamesdk.log.types;

/**
 * 日志存储位置
 */
public enum LogLocation {
    /** 外部存储卡 */
    SDCARD,
    /** 内部存储 */
    INTERNAL
}
