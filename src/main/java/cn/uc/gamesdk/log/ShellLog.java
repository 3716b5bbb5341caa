package cn.uc.gamesdk.log;

import cn.uc.gamesdk.AppContext;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Writes stat files under the app data directory. logDebug, logInfo, logWarn and logError have
 * empty bodies, so calls to them record nothing.
 */
public class ShellLog {
    /** 日志TAG */
    private static final String TAG = ShellLog.class.getSimpleName();

    /** Debug开关 */
    private static final boolean DEBUG_ENABLED = false;

    /**
     * 记录写到日志文件
     * 
     * @param msg 记录日志内容
     * @return void
     */
    public static void writeStatLog(int logtype, String msg) {
        // There is one file per log type, shared by every failed upload of that type. Each message
        // is appended as one "\r\n"-terminated line.
        String logpath = getStatLogPath(logtype);
        if (logpath == null) {
            return;
        }
        RandomAccessFile raFile = null;
        try {
            raFile = new RandomAccessFile(logpath, "rw");
            raFile.seek(raFile.length());
            raFile.write((msg + "\r\n").getBytes());
        } catch (Exception e) {
            logError(TAG, "writeLogToFile", "", e);
        } finally {
            try {
                if (raFile != null) {
                    raFile.close();
                }
            } catch (Exception e) {
                logError(TAG, "writeLogToFile", "", e);
            }
        }
    }

    /**
     * 获取log保存路径
     * 
     * @return String 返回log路径
     */
    public static String getStatLogPath(int logtype) {
        String logDir = getLogDir();
        File logdir = new File(logDir);
        if (!logdir.exists()) {
            logdir.mkdirs();
        }

        // For example, type 64 gives "stat_64.log", and LogRemote parses the number back from this
        // name to choose the upload type.
        String logFileName = String.format("stat_%s.%s", logtype, "log");
        return logDir + File.separator + logFileName;
    }

    /**
     * 记录调试日志内容
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     */
    public static void logDebug(final String callClassStr, final String callMethodStr, final String error) {
    }

    /**
     * 记录普通日志内容
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     */
    public static void logInfo(final String callClassStr, final String callMethodStr, final String error) {
    }

    /**
     * 记录警告日志内容
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     * @param ex 自定义异常
     */
    public static void logWarn(final String callClassStr, final String callMethodStr, final String error, final Exception ex) {
    }

    /**
     * 记录错误日志内容
     * <p>
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     * @param ex 自定义异常
     */
    public static void logError(final String callClassStr, final String callMethodStr, final String error, final Exception ex) {
    }

    /**
     * 格式化日志记录
     * 
     * @param callClassStr 调用类名
     * @param callMethodStr 调用方法名
     * @param error 记录日志内容
     * @return 返回排版后的日志内容
     */
    private static final String formatLog(final String callClassStr, final String callMethodStr, final String error) {
        String extra = error;
        // Null text becomes empty, and line breaks become "<br>" so the entry stays on one line.
        extra = extra == null ? "" : extra.replace("\n", "<br>").replace("\r", "");
        String message = LogUtils.formatLogLine(callClassStr, callMethodStr, extra);
        return message;
    }

    /**
     * 获取当前日志目录列表
     * 
     * @return 日志文件列表
     */
    public static File[] listLogFiles() {
        File dir = new File(getLogDir());
        // Returns null when the directory does not exist, and callers treat that like an empty
        // list.
        return dir.exists() ? dir.listFiles() : null;
    }

    /**
     * 获取日志路径
     * 
     * @return 日志路径
     */
    private static String getLogDir() {
        // The directory sits beside the files directory, under its parent: "<parent of
        // filesDir>/ucgamesdk/logs/log_shell".
        return String.format("%s/ucgamesdk/logs/log_shell", AppContext.getContext().getFilesDir().getParent());
    }

}
