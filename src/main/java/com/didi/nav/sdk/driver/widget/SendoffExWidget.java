package com.didi.nav.sdk.driver.widget;

import android.content.Context;

/**
 * The controls of the extended send-off page: the wait controls, where the report button is
 * always offered and the zoom button shows once the map has been moved.
 */
public class SendoffExWidget extends WaitWidget {

    public SendoffExWidget(Context context) {
        super(context);
        updateReportButton(true, 0);
    }
}
