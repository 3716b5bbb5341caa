package cn.uc.gamesdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.uc.gamesdk.util.DeviceIds;
import cn.uc.gamesdk.log.types.LogLevel;
import cn.uc.gamesdk.log.types.LogLocation;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Appends log lines to per-level files on external storage. Analytics records, which carry device
 * ids, stay on internal storage; error and stat records fall back to it.
 */
public class LogRecorder {
    /** 上下文对象 */
    private Context context = null;

    /** 应用版本 */
    private String appVersion;

    /** 日志文件名 */
    private String logName;

    /** 附加信息,在统计信息中使用 */
    private Map<String, String> extraInfo = null;

    /** 日志TAG */
    private static final String TAG = "LogRecord";

    /** Debug开关 */
    private static final boolean DEBUG_ENABLED = false;

    /**
     * 使用工厂模式进行初始化化
     * 
     * @param context 应用程序上下文
     * @param appVer 应用程序版本
     * @param logName 日志名
     */
    private LogRecorder(Context context, String appVer, String logName) {
        this.context = context;
        this.appVersion = appVer;
        this.logName = logName;
    }

    /**
     * 创建日志记录器实例
     * 
     * @param context 应用程序上下文
     * @param appVer 应用程序版本
     * @param logName 日志名
     */
    public final static LogRecorder createInstance(Context context, String appVer, String logName) {
        return new LogRecorder(context, appVer, logName);
    }

    /**
     * 写入指定状态的统计记录
     * 
     * @param status 执行状态码
     */
    public void logStatus(int status) {
        logAnalytics(status, null);
    }

    /**
     * 写入耗时的指定记录
     * 
     * @param status 执行状态码
     * @param time 耗时
     */
    public void logCost(int status, long time) {
        Map<String, String> map = new HashMap<String, String>();
        // The value is recorded as given with "ns" appended, e.g. 1500 becomes "1500ns".
        map.put("cost", String.valueOf(time) + "ns");
        logAnalytics(status, map);
    }

    /**
     * 写入统计日志
     * 
     * @param status 事件ID
     * @param map    附加参数
     */
    public void logAnalytics(int status, Map<String, String> map) {
        // Device fields are gathered once and kept. Later calls overwrite only "status" and "tm",
        // so the same map is reused for every record.
        if (this.extraInfo == null) {
            this.extraInfo = new HashMap<String, String>();
            this.extraInfo.put("imei", DeviceIds.getImei());
            this.extraInfo.put("mac", DeviceIds.getMac());
            this.extraInfo.put("imsi", DeviceIds.getImsi());
            this.extraInfo.put("os", "API Level-" + Build.VERSION.SDK);
            this.extraInfo.put("device", Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE);
            this.extraInfo.put("androidId", DeviceIds.getAndroidId());
            this.extraInfo.put("installId", DeviceIds.getInstallId());
            this.extraInfo.put("ver", this.appVersion);
        }
        this.extraInfo.put("status", String.valueOf(status));
        this.extraInfo.put("tm", LogUtils.formatTime("yyyy-MM-dd kk:mm:ss.fff"));
        String message = LogUtils.formatParams(this.extraInfo, map);
        writeLog(message, LogLevel.ANAL, this.logName);
    }

    /**
     * 写入调试日志
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     */
    public void d(final String callClassStr, final String callMethodStr, final String error) {
        String message = formatMessage(callClassStr, callMethodStr, error);
        writeLog(message, LogLevel.DEBUG, this.logName);
    }

    /**
     * 写入错误日志
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     * @param ex 自定义异常
     * @param errorCode 错误码
     */
    public void e(final String callClassStr, final String callMethodStr, final String error, final Exception ex, int errorCode) {
        String extra = LogUtils.stackTraceOf(error, ex);
        // Line breaks become "<br>" so each record stays on one line, since every line written
        // ends in "\r\n".
        extra = extra.replace("\n", "<br>").replace("\r", "");
        String message = LogUtils.formatErrorLog(callClassStr, callMethodStr, "0", String.valueOf(errorCode), "", "", "", extra,
                this.appVersion);
        writeLog(message, LogLevel.ERROR, this.logName);
    }

    /**
     * 写入信息日志
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     */
    public void i(final String callClassStr, final String callMethodStr, final String error) {
        String message = formatMessage(callClassStr, callMethodStr, error);
        writeLog(message, LogLevel.INFO, this.logName);
    }

    /**
     * 写入警告日志
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     * @param ex 自定义异常
     */
    public void w(final String callClassStr, final String callMethodStr, final String error, final Exception ex) {
        String extra = LogUtils.stackTraceOf(error, ex);
        String message = formatMessage(callClassStr, callMethodStr, extra);
        writeLog(message, LogLevel.WARN, this.logName);
    }

    /**
     * 格式化消息头
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param message 记录日志内容
     * @return 返回完整的日志内容
     */
    private final String formatMessage(final String callClassStr, final String callMethodStr, final String message) {
        String extra = message;
        // Flattened the same way as error records, keeping one record per line.
        extra = extra.replace("\n", "<br>").replace("\r", "");
        return LogUtils.formatLogMessage(callClassStr, callMethodStr, extra, this.appVersion);
    }

    /**
     * 写日志操作
     * 
     * @param message 记录日志内容
     */
    public void writeLog(final String message, LogLevel level, final String logName) {
        // This is null when no writable directory exists for the level, and the record is then
        // dropped without notice.
        String logpath = resolveDirForLevel(level);
        if (logpath == null) {
            return;
        }
        File logdir = new File(logpath);
        if (!logdir.exists()) {
            logdir.mkdirs();
        }
        String logFileName = this.buildFileName(level, logName);
        RandomAccessFile raFile = null;
        try {
            // Opening in "rw" creates the file if it is absent, and seeking to its length makes
            // each write an append. I/O failures are swallowed.
            raFile = new RandomAccessFile(logpath + File.separator + logFileName, "rw");
            raFile.seek(raFile.length());
            String line = formatLine(message, level);
            // Encoded with the platform default charset.
            raFile.write(line.getBytes());
        } catch (Exception ex) {
            // ignore
        } finally {
            try {
                if (raFile != null) {
                    raFile.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 取得日志级别对应目录
     * 
     * @param level 日志级别
     * @return 返回对应日志级别根目录
     */
    private String resolveDirForLevel(LogLevel level) {
        LogLocation loc = LogLocation.SDCARD;
        // Analytics records carry device ids and always go to internal storage. Only error and stat
        // records fall back to it; other levels are lost while external storage is not writable.
        if (level == LogLevel.ANAL
                || (level == LogLevel.ERROR || level == LogLevel.STAT) && !LogUtils.isSdcardAvailable()) {
            loc = LogLocation.INTERNAL;
        }
        return buildLogPath(level, loc);
    }

    /**
     * 格式化日志记录
     * 
     * @param message 日志内容
     * @param level 日志级别
     * @return 返回格式化后的日志内容
     */
    private String formatLine(String message, LogLevel level) {
        StringBuffer lineBuffer = new StringBuffer();
        // Analytics records get no timestamp prefix, because logAnalytics already puts the time in
        // "tm".
        if (level != LogLevel.ANAL) {
            // The backtick separates the timestamp from the message.
            lineBuffer.append(LogUtils.formatTime("yyyy-MM-dd kk:mm:ss.fff") + "`");
        }
        lineBuffer.append(message + "\r\n");

        return lineBuffer.toString();
    }

    /**
     * 根据日志记录级别构建日志对应名
     * 
     * @param level 日志级别
     * @param logName 日志名
     * @return 返回格式化后的日志内容
     */
    private String buildFileName(LogLevel level, String logName) {
        // Error, stat and analytics files roll over every minute, others every hour. For example,
        // a debug record goes to "debug_<yyyyMMddkk>.<logName>.log".
        String time = LogUtils.formatTime("yyyyMMddkk");
        if (level == LogLevel.ERROR || level == LogLevel.STAT || level == LogLevel.ANAL) {
            time = LogUtils.formatTime("yyyyMMddkkmm");
        }
        String fileName = String.format("unknown_%s.%s.%s", time, logName, "log");
        switch (level) {
            case DEBUG:
            case INFO:
                // Debug and info records share one file.
                fileName = String.format("debug_%s.%s.%s", time, logName, "log");
                break;
            case ERROR:
                fileName = String.format("error_%s.%s.%s", time, logName, "log");
                break;
            case WARN:
                fileName = String.format("warn_%s.%s.%s", time, logName, "log");
                break;
            case ANAL:
                fileName = String.format("anal_%s.%s.%s", time, logName, "log");
                break;
            case STAT:
                fileName = String.format("stat_%s.%s.%s", time, logName, "log");
                break;
            default:
                break;
        }
        return fileName;
    }

    /**
     * 根据日志记录级别构建日志记录文件目录
     * 
     * @param level 日志级别
     * @param loc 日志存储位置（内部存储，外部存储卡）
     * @return 返回日志目录名
     */
    @SuppressLint("DefaultLocale")
    private String buildLogPath(LogLevel level, LogLocation loc) {
        // This is null when the chosen storage is not writable or the context is null, and the
        // caller then skips writing.
        String logdir = resolveLogDir(context, loc);
        if (logdir == null) {
            return logdir;
        }
        String fileDir = null;
        switch (level) {
            case DEBUG:
            case INFO:
                fileDir = String.format("%s/ucgamesdk/%d/logs/debuglog", logdir, 0);
                break;
            case ERROR:
                // On internal storage the directory is "<filesDir>/errlog", without the ucgamesdk
                // subtree used on external storage.
                fileDir = loc == LogLocation.SDCARD ? String.format("%s/ucgamesdk/%d/logs/errlog", logdir, 0) : String
                        .format("%s/errlog", logdir);
                break;
            case WARN:
                fileDir = String.format("%s/ucgamesdk/%d/logs/warnlog", logdir, 0);
                break;
            case ANAL:
                fileDir = String.format("%s/ucgamesdk/%s/logs/analog", logdir, 0);
                break;
            case STAT:
                fileDir = loc == LogLocation.SDCARD ? String.format("%s/ucgamesdk/%d/logs/statlog", logdir, 0) : String
                        .format("%s/statlog", logdir);
                break;
            default:
                fileDir = null;
                break;
        }
        return fileDir;
    }

    /**
     * 根据日志存储位置构建日志主路径
     * 
     * @param context 上下文对象
     * @param loc 日志存储位置（内部存储，外部存储卡）
     * @return 返回日志目录名
     */
    private String resolveLogDir(Context context, LogLocation loc) {
        String logdir = null;
        switch (loc) {
            case SDCARD:
                File sdcard = Environment.getExternalStorageDirectory();
                // The card must also pass canWrite, so a card that is present but not writable
                // yields null.
                if (sdcard != null && sdcard.canWrite()) {
                    logdir = sdcard.getAbsolutePath();
                }
                break;
            case INTERNAL:
                if (context != null) {
                    logdir = context.getFilesDir().getPath();
                }
                break;
        }
        return logdir;
    }
}
