package com.didichuxing.bigdata.dp.locsdk.biz;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the business state the app reports (driver on or off duty, order picked up, waiting, on
 * trip, done) to the location SDK's parts that listen for it. It is the listener a BizAdapter is
 * given; each report reaches every listener added, in the order they were added.
 */
public class BizManager implements BizStateListener {

    private static final BizManager INSTANCE = new BizManager();

    private final CopyOnWriteArrayList<BizStateListener> listeners = new CopyOnWriteArrayList<>();

    public static BizManager getInstance() {
        return INSTANCE;
    }

    /** Adds the listener once; adding it again changes nothing. */
    public void addListener(BizStateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(BizStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStateChanged(BizState state, String msg, String stacktrace) {
        for (BizStateListener listener : listeners) {
            listener.onStateChanged(state, msg, stacktrace);
        }
    }
}
