/*
 * Runs tasks on a shared cached pool that creates threads on demand and reuses idle ones. No
 * shutdown is called on it.
 */
package cn.uc.gamesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器, 任务在调用者以外的线程上运行
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
