package com.didi.nav.sdk.driver.xorder;

import android.content.Context;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.widget.WaitWidget;

/**
 * The wait controls of the X pages. These pages show no title or message view; the bottom card
 * and passenger info are the host's, and {@link #refresh()} takes them from the host again.
 */
public class XWaitWidget extends WaitWidget {

    private final IMapRouterContract.IViewInternal host;

    public XWaitWidget(IMapRouterContract.IViewInternal host, Context context) {
        super(context);
        this.host = host;
    }

    /** Puts the host's current bottom card and passenger info in place again. */
    public void refresh() {
        setBottomView(host.getBottomView());
        setPassengerInfoView(host.getPassengerInfoView());
    }

    /** A cleared wait shows nothing: the host's views are let go and both buttons hidden. */
    public void reset() {
        setBottomView(null);
        setPassengerInfoView(null);
        updateReportButton(false, -1);
        updateZoomButton(false, -1);
    }
}
