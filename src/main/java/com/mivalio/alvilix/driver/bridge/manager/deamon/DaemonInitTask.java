package com.mivalio.alvilix.driver.bridge.manager.deamon;

/**
 * Runs the daemon's init for its service on the thread that the service starts.
 */
class DaemonInitTask implements Runnable {

    private final DaemonService service;

    DaemonInitTask(DaemonService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.doInit();
    }
}
