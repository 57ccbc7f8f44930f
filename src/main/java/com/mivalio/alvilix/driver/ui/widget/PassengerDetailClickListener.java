package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * The passenger row of an order's detail: a tap opens the passenger's page for the order.
 */
class PassengerDetailClickListener extends ClickListener {

    private final Activity activity;
    private final String orderMd5;

    PassengerDetailClickListener(PassengerInfoView4DetailView view, Activity activity, String orderMd5) {
        this.activity = activity;
        this.orderMd5 = orderMd5;
    }

    @Override
    public void onClickView(View v) {
        openPassengerPage(activity, orderMd5);
    }

    /** The passenger's page of the order named by its md5 key. */
    static void openPassengerPage(Context context, String orderMd5) {
        String url = Uri.parse(AppConstants.PASSENGER_INFO_URL).buildUpon()
                .appendQueryParameter("oid", orderMd5).build().toString();
        WebViewActivity.startWebPage(context, url);
    }
}
