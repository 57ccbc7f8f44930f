package com.didi.nav.driving.sdk.navi;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;

/**
 * The self-navigation page as its presenter sees it: where the navigation starts and ends, who
 * drives it, and whether a route was already chosen (the multi-route page's) when it opened.
 */
public interface ISelfNaviContract {

    NaviPoi getOriginPoi();

    NaviPoi getDestinationPoi();

    SelfNaviDriverInfo getDriverInfo();

    /** Whether the page navigates along a route chosen before it opened. */
    boolean isNavigating();

    void setNavigating(boolean navigating);

    /** The route search is over (a route came, valid or not): the page stops showing it as planning. */
    void finishNavi();

    /** What the page does while the driver's report dialog covers it. */
    KeyReportDialogCallBack getReportCallback();
}
