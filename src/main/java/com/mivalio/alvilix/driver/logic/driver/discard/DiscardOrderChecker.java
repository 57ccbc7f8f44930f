package com.mivalio.alvilix.driver.logic.driver.discard;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;

import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Tells a new discard push from one that came again (the push channel may send it more than
 * once), and one that the driver discarded himself.
 */
public class DiscardOrderChecker {

    /** The canceler of an order that the driver discarded himself (the driver's pages send 1). */
    static final int CANCELER_DRIVER = 1;

    /** How many orders' pushes are remembered. */
    static final int MAX_REMEMBERED = 50;

    private static final DiscardOrderChecker INSTANCE = new DiscardOrderChecker();

    private final Set<Long> received = new LinkedHashSet<>();

    private DiscardOrderChecker() {
    }

    public static DiscardOrderChecker getInstance() {
        return INSTANCE;
    }

    /** True the first time a discard of this order arrives; it is remembered from then on. */
    public synchronized boolean isFirstReceived(PushDiscardOrder order) {
        if (!received.add(order.oid)) {
            return false;
        }
        if (received.size() > MAX_REMEMBERED) {
            Iterator<Long> oldest = received.iterator();
            oldest.next();
            oldest.remove();
        }
        return true;
    }

    /** True when the driver discarded the order himself, so he needs no notice of it. */
    public boolean isDiscarded(PushDiscardOrder order) {
        return order.canceler == CANCELER_DRIVER;
    }
}
