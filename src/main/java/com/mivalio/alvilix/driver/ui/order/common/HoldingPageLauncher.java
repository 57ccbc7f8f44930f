package com.mivalio.alvilix.driver.ui.order.common;

import android.app.Activity;
import android.content.Intent;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.order.OrderStepFragment;
import com.mivalio.alvilix.driver.ui.support.LockScreenActivity;

/** Work state 9: the held order's page opens on its own, over the lock screen. */
public final class HoldingPageLauncher {

    private HoldingPageLauncher() {
    }

    public static void start(Activity activity, Order order) {
        Intent intent = new Intent(activity, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LockScreenActivity.ARG_ORDER, order);
        intent.putExtra(LockScreenActivity.FRAGMENT_CLASS, OrderStepFragment.Holding.class.getName());
        activity.startActivity(intent);
    }
}
