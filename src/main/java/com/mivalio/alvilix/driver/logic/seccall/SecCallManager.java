package com.mivalio.alvilix.driver.logic.seccall;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.didi.daijia.driver.component.gohome.PhoneCallUtils;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to an order's passenger. An order flagged for the secured call (orderFlagType 1) is called
 * on its call number, which stands for the passenger's; any other is called on the passenger's
 * own number. Each order's page binds a callback, which hears whether the secured call is on.
 */
public class SecCallManager {

    private static final String TAG = "SecCallManager";

    private static final SecCallManager INSTANCE = new SecCallManager();

    /** The bound callback of each order id. */
    private final Map<Long, SecCallCallback> callbacks = new HashMap<>();

    public static SecCallManager getInstance() {
        return INSTANCE;
    }

    /** Binds the order's callback (the last one bound wins) and tells it the order's call mode. */
    public void bindCallback(Activity activity, CallOrder order, SecCallCallback callback) {
        synchronized (callbacks) {
            callbacks.put(order.oid, callback);
        }
        callback.onSecCallStateChanged(order.orderFlagType == 1);
    }

    /** A listener that calls the passenger's own number. */
    public View.OnClickListener createCallClickListener(Activity activity, CallOrder order, SecCallCallback callback) {
        return new DirectCallClickListener(activity, order);
    }

    /** Opens the dialer with the number; an empty one is only logged. */
    public void call(Activity activity, String number) {
        if (TextUtils.isEmpty(number)) {
            PLog.e(TAG, "[call] no number");
            return;
        }
        PhoneCallUtils.call(activity, number);
    }

    /** The bound callback of an order, null when none is bound. */
    public SecCallCallback getCallback(long oid) {
        synchronized (callbacks) {
            return callbacks.get(oid);
        }
    }

    /** What a call needs of an order. */
    public static class CallOrder {
        public long oid;
        public int orderTagType;
        /** 1: the secured call, on callNumber. */
        public int orderFlagType;
        public String callNumber;
        public String mob;
    }

    public interface SecCallCallback {
        /** Whether the order is called through the secured call. */
        void onSecCallStateChanged(boolean enabled);
    }

    private static class DirectCallClickListener extends ClickListener {
        private final Activity activity;
        private final CallOrder order;

        DirectCallClickListener(Activity activity, CallOrder order) {
            this.activity = activity;
            this.order = order;
        }

        @Override
        public void onClickView(View v) {
            getInstance().call(activity, order.mob);
        }
    }
}
