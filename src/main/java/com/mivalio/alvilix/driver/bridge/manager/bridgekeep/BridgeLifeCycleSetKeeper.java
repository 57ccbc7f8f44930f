/*
 * Keeps KeepAliveListener instances in registration order and passes the create and destroy
 * callbacks on to each of them. Being a listener itself, it can be driven like any other. onCreate
 * wraps each listener's call in a tracer span, and onDestroy calls each listener and then drops
 * it.
 */
package com.mivalio.alvilix.driver.bridge.manager.bridgekeep;

import android.content.Context;

import com.didichuxing.perf.trace.timing.TimeTracer;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class BridgeLifeCycleSetKeeper implements KeepAliveListener {

    private static BridgeLifeCycleSetKeeper instance;
    private Set<KeepAliveListener> lifeCycles;

    private BridgeLifeCycleSetKeeper() {
        // Synchronized for access from multiple threads; LinkedHashSet keeps registration order.
        lifeCycles = Collections.synchronizedSet(new LinkedHashSet<KeepAliveListener>());
    }

    public static BridgeLifeCycleSetKeeper getInstance() {
        if (instance == null) {
            instance = new BridgeLifeCycleSetKeeper();
        }
        return instance;
    }

    public void register(KeepAliveListener listener) {
        // A listener already present is skipped, so each gets one callback per pass.
        if ((lifeCycles != null) && !lifeCycles.contains(listener)) {
            lifeCycles.add(listener);
        }
    }

    @Override
    public void onCreate(Context context) {
        for (KeepAliveListener cycle : lifeCycles) {
            // Begin and end share one key built from the listener's simple class name, for example
            // DBManager.onCreate.
            TimeTracer.getInstance().begin(cycle.getClass().getSimpleName()
                    + ".onCreate", false);
            cycle.onCreate(context);
            TimeTracer.getInstance().end(cycle.getClass().getSimpleName()
                    + ".onCreate", false);
        }

    }

    @Override
    public void onDestroy() {
        if (lifeCycles == null) {
            return;
        }
        Iterator<KeepAliveListener> it = lifeCycles.iterator();
        KeepAliveListener lifeCycle = null;
        while (it.hasNext()) {
            lifeCycle = it.next();
            lifeCycle.onDestroy();
            // Removing through the iterator empties the set as it goes, so a second onDestroy
            // calls nothing until listeners register again.
            it.remove();
        }
    }
}
