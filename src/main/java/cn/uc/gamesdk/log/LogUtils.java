/*
 * Builds the text of log records. Fields are joined with a backtick and null fields become empty
 * strings. Parameter maps are merged into key=value pairs, and exceptions are added after the
 * message as stack traces. isSdcardAvailable reports whether external storage can take log files.
 */
package cn.uc.gamesdk.log;

import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志格式化工具, 字段之间以"`"分隔
 */
public class LogUtils {
    private static final String SEPARATOR = "`";

    /**
     * 格式化当前时间, 支持'f'表示毫秒
     */
    public static String formatTime(String format) {
        return CustomDateFormat.formatDate(format, new Date()).toString();
    }

    /**
     * 将各参数表合并为"key=value"列表, 后面的表覆盖前面的同名键
     */
    @SafeVarargs
    public static String formatParams(Map<String, String>... maps) {
        // LinkedHashMap keeps first-insertion order. A later map overwrites a value but the key
        // keeps its first position, so {a=1, b=2} then {a=3} gives a=3`b=2.
        Map<String, String> merged = new LinkedHashMap<String, String>();
        for (Map<String, String> map : maps) {
            if (map != null) {
                merged.putAll(map);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : merged.entrySet()) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            // A null value prints as key= with nothing after it. Keys and values are not escaped,
            // so a backtick or = inside them is written as it is.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 日志内容后接异常堆栈
     */
    public static String stackTraceOf(String error, Exception ex) {
        // With a null error and an exception, the result starts with a newline before the trace.
        String text = error == null ? "" : error;
        if (ex != null) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            text = text + "\n" + sw.toString();
        }
        return text;
    }

    public static String formatErrorLog(String... fields) {
        return join(fields);
    }

    public static String formatLogMessage(String callClassStr, String callMethodStr, String message, String appVersion) {
        return join(callClassStr, callMethodStr, message, appVersion);
    }

    public static String formatLogLine(String callClassStr, String callMethodStr, String message) {
        return join(callClassStr, callMethodStr, message);
    }

    /**
     * 外部存储卡已挂载且可写
     */
    public static boolean isSdcardAvailable() {
        // The storage must be both mounted and writable, so a read-only card gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }

    private static String join(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            // Empty fields still keep their separators, so (a, null, c) gives a``c and every field
            // stays at its position.
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }
}
