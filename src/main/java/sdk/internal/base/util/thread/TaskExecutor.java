package sdk.internal.base.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the cashier's blocking work (requests, image loads, the Alipay SDK's pay) off the
 * caller's thread; results are posted back to the main looper by the tasks themselves.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
