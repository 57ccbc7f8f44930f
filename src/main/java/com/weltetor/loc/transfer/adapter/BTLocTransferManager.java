package com.weltetor.loc.transfer.adapter;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the location side (ILocService) and the Bluetooth side (IBTService) of the location
 * transfer: locations from one side are handed to the other, and start, stop and business state
 * changes go to the Bluetooth side. Calls are passed on at once, on the caller's thread.
 */
public class BTLocTransferManager {

    private static final BTLocTransferManager INSTANCE = new BTLocTransferManager();

    private final CopyOnWriteArrayList<ILocService> locServices = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IBTService> btServices = new CopyOnWriteArrayList<>();
    private volatile IBamaiLogInterface logger;
    private volatile boolean started;

    public static BTLocTransferManager getInstance() {
        return INSTANCE;
    }

    public void setLogger(IBamaiLogInterface logger) {
        this.logger = logger;
    }

    public void addLocService(ILocService service) {
        locServices.addIfAbsent(service);
    }

    public void removeLocService(ILocService service) {
        locServices.remove(service);
    }

    public void addBtService(IBTService service) {
        btServices.addIfAbsent(service);
    }

    public void start() {
        started = true;
        log("start");
        for (IBTService service : btServices) {
            service.onStart();
        }
    }

    public void stop() {
        started = false;
        log("stop");
        for (IBTService service : btServices) {
            service.onStop();
        }
    }

    /**
     * A business state for the Bluetooth side; dropped while the transfer is stopped.
     */
    public void notifyStateChanged(int state) {
        if (!started) {
            return;
        }
        log("state " + state);
        for (IBTService service : btServices) {
            service.onStateChanged(state);
        }
    }

    /**
     * A location of this phone, to be sent over Bluetooth; dropped while the transfer is stopped.
     */
    public void setLocData(int locationType, Map<String, String> map) {
        if (!started) {
            return;
        }
        for (IBTService service : btServices) {
            service.onLocData(locationType, map);
        }
    }

    /**
     * A location received over Bluetooth, for the location side.
     */
    public void setBtData(int key, Map<String, String> map) {
        for (ILocService service : locServices) {
            service.onReceivedDataChanged(key, map);
        }
    }

    private void log(String msg) {
        IBamaiLogInterface l = logger;
        if (l != null) {
            l.info("[BTLocTransfer] " + msg);
        }
    }
}
