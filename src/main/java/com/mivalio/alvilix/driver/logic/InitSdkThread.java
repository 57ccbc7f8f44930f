package com.mivalio.alvilix.driver.logic;

import com.didi.alvilix.record.RecordManager;

/**
 * Starts, off the main thread, what a signed-in session needs besides the pages: the order
 * recordings that wait to go up (the app's recorder, which the app's start configures).
 */
class InitSdkThread extends Thread {

    InitSdkThread(ValetService service) {
        super("InitSdkThread");
    }

    @Override
    public void run() {
        RecordManager.getInstance().resumeUploadTasks();
    }
}
