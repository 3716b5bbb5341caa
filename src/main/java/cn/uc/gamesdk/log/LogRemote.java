/*
 * Posts log records to the collection service under one request key, always from background tasks.
 * statEv builds event or parameter records and posts them at once. When such a post fails, the
 * content is appended through ShellLog.writeStatLog to a file named stat_<type>.log.
 * uploadLogFromFile later lists that directory, recovers each file's type from its name, reposts
 * the content, and deletes the file only after a successful post, so a file stays for later calls
 * until a post succeeds.
 */
package cn.uc.gamesdk.log;

import cn.uc.gamesdk.util.IoUtils;
import cn.uc.gamesdk.util.TaskExecutor;
import cn.uc.gamesdk.log.params.EventParams;
import cn.uc.gamesdk.log.params.LogPostParams;
import cn.uc.gamesdk.network.SimpleRequest;
import cn.uc.gamesdk.network.params.Params;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 日志上传类
 * 
 */
public class LogRemote {
    /** 日志上传键 */
    private static final String UPLOAD_KEY = "log.collect.sdklog";

    /** 日志TAG */
    private static final String TAG = LogRemote.class.getSimpleName();

    /**
     * 获取日志文件编号。
     * 
     * @param logfile 日志文件
     * @return 返回日志文件编号
     */
    private static int getFileIndex(File logfile) {
        // Gives -1 when the file is missing or its name has no number after an underscore; e.g.
        // stat_64.log is stripped to stat_64, split at the first underscore into stat and 64, and
        // yields 64.
        int index = -1;
        if (logfile == null || !logfile.exists()) {
            return index;
        }
        String baseName = stripExtension(logfile.getName());
        String[] parts = baseName.split("_", 2);
        if (parts.length > 1) {
            index = parseIntOr(parts[1], -1);
        }

        return index;
    }

    /**
     * 尝试将日志编号从字符串转换为整型
     * 
     * @param text 待尝试转换的字符串
     * @param defaultValue 无法正常转换时返回的默认值
     * @return 返回转换结果
     */
    private static final int parseIntOr(String text, int defaultValue) {
        if (text == null || "".equals(text.trim())) {
            return defaultValue;
        }
        int val = defaultValue;
        try {
            // Null or blank text yields the default. Integer parsing is tried first; text it
            // rejects, such as "3.0", is retried as a double and truncated to 3, and anything else
            // keeps the default.
            val = Integer.valueOf(text);
        } catch (Exception e) {
            try {
                val = Double.valueOf(text).intValue();
            } catch (Exception e2) {
                // ignore
            }
        }
        return val;
    }

    /**
     * 去除日志文件扩展名
     * 
     * @param filename 待处理的文件名
     * @return 去除扩展名的文件名
     */
    private static String stripExtension(String filename) {
        if (filename == null || filename.length() <= 0) {
            return filename;
        }
        // Only the last dot counts, so archive.tar.log becomes archive.tar; a name without a dot
        // comes back unchanged.
        int dotpos = filename.lastIndexOf('.');
        if (dotpos <= -1 || dotpos >= filename.length()) {
            return filename;
        }
        return filename.substring(0, dotpos);
    }

    /**
     * 上传日志到日志采集服务器
     * 
     * @param param 参数对象
     */
    private static void upload(final LogPostParams param) {
        // The post runs on a TaskExecutor task, so this method returns before the upload finishes
        // and gives its caller no result.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (SimpleRequest.build(UPLOAD_KEY).post(param).isSucc()) {
                    ShellLog.logInfo(TAG, "uploadLog", "upload log succ");
                } else {
                    ShellLog.logInfo(TAG, "uploadLog", "upload log fail");
                    // A failed record is saved under its type so that uploadLogFromFile can retry
                    // it; a record without content is dropped.
                    if (null != param && null != param.getContent()) {
                        ShellLog.writeStatLog(param.getType(), param.getContent());
                    }
                }
            }
        });
    }

    /**
     * 读日志文件转为字符串
     * 
     * @param logfile 日志文件
     * @return 日志内容
     */
    private static String readFileContent(File logfile) {
        StringBuffer sb = new StringBuffer();
        if (logfile == null || !logfile.exists()) {
            return sb.toString();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(logfile), 1024);
            String line = null;
            // Every line is rejoined with \r\n whatever its original ending; after a read error
            // the text gathered so far is returned, and a missing file gives an empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\r\n");
            }
        } catch (Exception e) {
            ShellLog.logError(TAG, "getLogContentFromFile", "", e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return sb.toString();
    }

    /**
     * 上传统计日志
     * 
     * @param params 统计对象
     */
    public static void statEv(Params params) {
        // Without an explicit type, records are posted as type 64, which is also the stat file
        // number if the post fails.
        statEv(params, 64);
    }

    /**
     * 上传统计日志
     * 
     * @param params 参数对象
     * @param type 日志类型
     */
    public static void statEv(Params params, int type) {
        LogPostParams logParams = new LogPostParams(params);
        logParams.setType(type);
        upload(logParams);
    }

    /**
     * 上传统计日志
     * 
     * @param evCt 事件类型
     * @param evAc 事件操作
     */
    public static void statEv(String evCt, String evAc) {
        statEv(evCt, evAc, 0L);
    }

    /**
     * 上传统计日志
     * 
     * @param evCt 事件类型
     * @param evAc 事件操作
     * @param duration 耗时
     */
    public static void statEv(String evCt, String evAc, long duration) {
        EventParams params = new EventParams();
        params.setEvCt(evCt);
        params.setEvAc(evAc);
        params.setDuration(duration);
        statEv(params);
    }

    /**
     * 上传日志文件。
     */
    public static void uploadLogFromFile() {
        try {
            File[] logFiles = ShellLog.listLogFiles();
            if (logFiles == null || logFiles.length <= 0) {
                return;
            }
            for (int i = 0; i < logFiles.length; i++) {
                final File logfile = logFiles[i];
                int filetype = getFileIndex(logfile);
                // Each file is read on the calling thread; only the post runs in the background,
                // one task per file.
                final String content = readFileContent(logfile);
                // Files whose name gives no type, or whose content is blank, are skipped and left
                // on disk.
                if (filetype < 0 || content == null || "".equals(content.trim())) {
                    continue;
                }
                final LogPostParams params = new LogPostParams(content);
                params.setType(filetype);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (SimpleRequest.build(UPLOAD_KEY).post(params).isSucc()) {
                            ShellLog.logInfo(TAG, "uploadLog", "upload log from file succ");
                            // The file is removed only after its content was accepted; on failure
                            // it stays for the next call, and unlike upload nothing is written
                            // back, so no second copy is appended.
                            if (logfile.exists() && logfile.canWrite()) {
                                // 上传成功，删除日志文件
                                logfile.delete();
                            }
                        } else {
                            ShellLog.logInfo(TAG, "uploadLog", "upload log from file fail");
                        }
                    }
                });
            }
        } catch (Exception e) {
            ShellLog.logError(TAG, "uploadLogFromFile", "", e);
        }
    }
}
