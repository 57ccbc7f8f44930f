package com.weltetor.didispeech.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the speech framework's long-lived tasks (VAD reading loops, audio senders) on background
 * threads; each task blocks on its audio, so every task gets a thread of its own.
 */
public final class VoiceTaskHelper {

    private static final VoiceTaskHelper INSTANCE = new VoiceTaskHelper();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private VoiceTaskHelper() {
    }

    public static VoiceTaskHelper getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
