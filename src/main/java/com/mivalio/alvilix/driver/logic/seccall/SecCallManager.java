package com.mivalio.alvilix.driver.logic.seccall;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.didi.daijia.driver.component.gohome.PhoneCallUtils;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * Calls to an order's passenger, on the passenger's own number (mob). Each order's page binds a
 * callback, which hears whether the order is flagged for the secured call (orderFlagType 1).
 */
public class SecCallManager {

    private static final String TAG = "SecCallManager";

    private static final SecCallManager INSTANCE = new SecCallManager();

    public static SecCallManager getInstance() {
        return INSTANCE;
    }

    /** Tells the order's callback the order's call mode. */
    public void bindCallback(Activity activity, CallOrder order, SecCallCallback callback) {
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
