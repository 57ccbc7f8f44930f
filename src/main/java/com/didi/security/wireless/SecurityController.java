package com.didi.security.wireless;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The security module's worker: its jobs (the device token's requests and uploads, their retries)
 * run one after another on one background thread, off the caller's.
 */
public final class SecurityController {

    private static final SecurityController INSTANCE = new SecurityController();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "wsg-security");
        thread.setDaemon(true);
        return thread;
    });

    private SecurityController() {
    }

    public static SecurityController getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
