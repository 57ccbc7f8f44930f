/*
 * Runnable that hands one stored event to one stored callback when it is run. AlipayHandler posts
 * it to the main looper. If the callback is null, the event is dropped.
 */
package cashier.sheet;

import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

/**
 * Delivers a payment sheet event to its callback.
 */
public class EventNotifier implements Runnable {
    public final IAPPaymentSheetEventCallback callback;
    public final IAPPaymentSheetEvent event;

    public EventNotifier(AlipayHandler handler, IAPPaymentSheetEventCallback callback, IAPPaymentSheetEvent event) {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onEvent(event);
        }
    }
}
