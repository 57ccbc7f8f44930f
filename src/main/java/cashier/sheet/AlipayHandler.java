/*
 * Pays through the Alipay SDK when its PayTask class can be loaded and the context is an Activity,
 * and otherwise hands off to the intent-based flow in IntentHandler. The SDK call runs on a
 * TaskExecutor thread, not the caller's thread. The status in the SDK's result map is turned into
 * an event name, and the memo and status are packed into a JSON message. The event is then posted
 * to the main looper through EventNotifier, so the callback runs on the UI thread.
 */
package cashier.sheet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.internal.base.util.thread.TaskExecutor;
import app.payment.model.PaymentDetails.Wallet;
import app.payment.model.PaymentDetails.PaymentMethodDetail;

/**
 * Intent Handler for Alipay.
 */
public class AlipayHandler extends IntentHandler {

    @Override
    public void handlePayment(Context context, Wallet method, String codeValue, IAPPaymentSheetEventCallback<IAPPaymentSheetEvent> paymentEventCallback) {
        try {
            // Checks whether the Alipay SDK is present. Catching Throwable also covers linkage
            // errors, so an app without the SDK uses the intent flow instead of crashing.
            Class.forName("com.alipay.sdk.app.PayTask");
        } catch (Throwable e) {
            super.handlePayment(context, method, codeValue, paymentEventCallback);
            return;
        }

        if (context instanceof Activity) {
            PaymentMethodDetail detail = method.getRedirectionInfo();
            // A missing redirection info gives PayTask an empty order string instead of null.
            String tempStr = detail == null ? "" : detail.getOrderInfo();
            final String orderInfo = tempStr;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    String resultInfo = null;
                    String resultStatus = null;
                    String memo = null;
                    if (result != null) {
                        // Only the keys resultStatus, result and memo are read. A key that is
                        // absent leaves its variable null.
                        for (String key : result.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = result.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                resultInfo = result.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                memo = result.get(key);
                            }
                        }
                    }

                    JSONObject messageObj = new JSONObject();
                    try {
                        // Android's JSONObject.put with a null value removes the key, so an empty
                        // or null result map produces the message "{}".
                        messageObj.put("memo", memo);
                        messageObj.put("resultStatus", resultStatus);
                    } catch (JSONException e) {
                    }

                    String message = messageObj.toString();

                    String eventName = "EVENT_PAYMENT_EXCEPTION";
                    // Only the four listed statuses get a specific name. For example "6001"
                    // becomes EVENT_PAYMENT_CANCELED, while a null status or an unlisted one such
                    // as "5000" keeps EVENT_PAYMENT_EXCEPTION.
                    switch (resultStatus == null ? "" : resultStatus) {
                        case "9000":
                            eventName = "EVENT_PAYMENT_SUCCESS";
                            break;
                        case "8000":
                            eventName = "EVENT_PAYMENT_PROCESSING";
                            break;
                        case "4000":
                            eventName = "EVENT_PAYMENT_FAILED";
                            break;
                        case "6001":
                            eventName = "EVENT_PAYMENT_CANCELED";
                            break;
                    }

                    final IAPPaymentSheetEvent event = new IAPPaymentSheetEvent();
                    event.name = eventName;
                    event.message = message;
                    // The work above runs on a background thread, so the event is posted to the
                    // main looper to deliver the callback on the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new EventNotifier(AlipayHandler.this, paymentEventCallback, event));
                }
            });
        } else {
            // Not an activity: fall back to the intent flow.
            super.handlePayment(context, method, codeValue, paymentEventCallback);
        }
    }
}
