/*
 * Lists the log levels; their declaration order fixes their ordinal values.
 */
package cn.uc.gamesdk.log.types;

/**
 * 日志级别
 */
public enum LogLevel {
    DEBUG, INFO, WARN, ERROR, STAT, ANAL
}
