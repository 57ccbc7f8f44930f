package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;

import com.didichuxing.upgrade.e.f;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The upgrade check's work runs on one background thread. */
final class UpgradeIoExecutor implements f.IoExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    UpgradeIoExecutor(Context context) {
    }

    @Override
    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
