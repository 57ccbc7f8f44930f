package com.didi.nav.sdk.driver.xorder;

import android.content.Context;

import com.didi.nav.sdk.IMapRouterContract;

/**
 * The extended send-off controls of the X pages: the X wait controls with the report button
 * always offered.
 */
public class XSendoffExWidget extends XWaitWidget {

    public XSendoffExWidget(IMapRouterContract.IViewInternal host, Context context) {
        super(host, context);
        updateReportButton(true, 0);
    }
}
