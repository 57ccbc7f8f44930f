package com.mivalio.alvilix.driver.ui.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.ui.base.BaseFragment2;
import com.mivalio.alvilix.driver.util.ToastUtils;
import com.mivalio.alvilix.driver.util.UiUtils;

/**
 * Tells the driver that an order was cancelled: its memo (or the plain notice) as a message over
 * the page in front, or as a toast when no page is showing, after the given delay.
 */
public final class DiscardOrderNotifier {

    private DiscardOrderNotifier() {
    }

    public static void show(final BaseFragment2 fragment, final PushDiscardOrder order, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String text = TextUtils.isEmpty(order.memo)
                        ? App.getContext().getString(R.string.legacy_order_discarded) : order.memo;
                Activity activity = fragment == null ? null : fragment.getActivity();
                if (activity != null && !activity.isFinishing() && fragment.isAdded()) {
                    UiUtils.showMessage(activity.getFragmentManager(), text);
                } else {
                    ToastUtils.show(App.getContext(), text);
                }
            }
        }, delayMillis);
    }
}
