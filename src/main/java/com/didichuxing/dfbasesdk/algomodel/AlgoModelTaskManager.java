package com.didichuxing.dfbasesdk.algomodel;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the face SDKs' model tasks ({@link AlgoModelTaskImpl}) one after another on a thread of
 * their own, so two tasks never write the same model file. {@link #init} drops the downloads of
 * the host's model types that a killed process left half done.
 */
public class AlgoModelTaskManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void init(Context context, final int... types) {
        final File dir = AlgoModelTaskImpl.modelDir(context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        for (int type : types) {
                            if (file.getName().startsWith(type + "_")
                                    && file.getName().endsWith(AlgoModelTaskImpl.PARTIAL_SUFFIX)) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    /** Queues the task; it asks the config URL, and the fallback one when that fails. */
    public static void start(final AlgoModelTaskImpl task, final String configUrl, final String fallbackUrl) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                task.run(configUrl, fallbackUrl);
            }
        });
    }
}
