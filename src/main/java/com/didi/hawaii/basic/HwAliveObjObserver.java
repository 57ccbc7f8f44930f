/*
 * Keeps running counts of live navigation and map objects and sends a tracking event each time a
 * count, right after an increment, lands on a positive multiple of MAX_ALIVE_OBJ. newObj registers
 * each object with a phantom reference bound to one shared queue and raises the matching counter.
 * A single background thread blocks on that queue and lowers the counter once the collector
 * enqueues the reference. Both counters change only under the class lock. When ENABLE_OBSERVE is
 * false, the queue, set and thread are never created and every call returns at once.
 */
package com.didi.hawaii.basic;

import androidx.annotation.Keep;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didichuxing.omega.sdk.Omega;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计存活的导航与地图对象数量, 数量达到阈值的倍数时上报
 */
@Keep
public class HwAliveObjObserver {

    private static final String TAG = "HwAliveObjObserver";
    private static final boolean ENABLE_OBSERVE = ApolloHawaii.aliveObjObserverEnable();
    private static final int MAX_ALIVE_OBJ = ApolloHawaii.maxAliveObjCount();

    private static ReferenceQueue<Object> OBJECT_REFERENCE_QUEUE;
    /**
     * Holds each registered reference strongly, because a phantom reference that became
     * unreachable itself could be collected and never enqueued, and the counter would then never
     * drop.
     */
    private static CopyOnWriteArraySet<HwPhantomReference> REFERENCES;
    private static int aliveNavObjCount;
    private static int aliveMapObjCount;

    static {
        HWLog.log(TAG, "enable = " + ENABLE_OBSERVE);
        if (ENABLE_OBSERVE) {
            OBJECT_REFERENCE_QUEUE = new ReferenceQueue<>();
            REFERENCES = new CopyOnWriteArraySet<>();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // remove() blocks until a reference arrives; any exception, an
                            // interrupt included, is logged and the loop keeps waiting, so this
                            // thread never ends.
                            Reference<?> ref = OBJECT_REFERENCE_QUEUE.remove();
                            if (ref instanceof HwPhantomReference) {
                                finalizeObj(((HwPhantomReference) ref).isNav);
                                REFERENCES.remove((HwPhantomReference)ref);
                            }
                        } catch (Exception e) {
                            HWLog.log(TAG, "Exception e = " + e.getMessage());
                        }
                    }
                }
            });
        } else {
            OBJECT_REFERENCE_QUEUE = null;
            REFERENCES = null;
        }
        aliveNavObjCount = 0;
        aliveMapObjCount = 0;
    }

    private HwAliveObjObserver() {

    }

    private static void finalizeObj(boolean isNavSdk) {
        if (ENABLE_OBSERVE) {
            synchronized (HwAliveObjObserver.class) {

                if (isNavSdk) {
                    aliveNavObjCount--;
                } else {
                    aliveMapObjCount--;
                }
            }
        }

    }

    public static void newObj(Object target, boolean isNavSdk) {
        if (ENABLE_OBSERVE) {
            synchronized (HwAliveObjObserver.class) {
                REFERENCES.add(new HwPhantomReference(target, isNavSdk));
                if (isNavSdk) {
                    aliveNavObjCount++;
                    observeObj(true, aliveNavObjCount);
                } else {
                    aliveMapObjCount++;
                    observeObj(false, aliveMapObjCount);
                }
            }
        }

    }

    private static void observeObj(boolean isNavSdk, int aliveCount) {
        // MAX_ALIVE_OBJ must not be zero, since a remainder by zero throws ArithmeticException.
        // With a limit of 50, counts 50, 100 and 150 report; a count that falls to 49 and climbs
        // back to 50 reports again.
        if (aliveCount > 0 && aliveCount % MAX_ALIVE_OBJ == 0) {
            uploadInfo(isNavSdk, aliveCount);
        }

    }


    private static void uploadInfo(boolean isNavSdk, int aliveCount) {
        Map<String, Object> omega = new HashMap<>();
        omega.put("alive_count", aliveCount);
        omega.put("is_nav_sdk", isNavSdk);
        Omega.trackEvent("tech_hawaii_alive_obj", omega);
    }


    @Keep
    public static class HwPhantomReference extends PhantomReference<Object> {

        private final boolean isNav;

        public HwPhantomReference(Object referent, boolean isNav) {
            super(referent, OBJECT_REFERENCE_QUEUE);
            this.isNav = isNav;
        }
    }

}
