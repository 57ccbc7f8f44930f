package com.didi.nav.sdk.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.MapRouterView;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitContact;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitView;
import com.didi.nav.sdk.driver.data.pb.NotifyDriverMsgPullNavi;
import com.didi.nav.sdk.driver.data.pb.NotifyMsg;
import com.didi.nav.sdk.driver.data.pb.NotifyMsgType;
import com.didi.nav.sdk.driver.push.MapPushManager;
import com.didi.nav.sdk.driver.prospect.wait.ProspectWaitContract;
import com.didi.nav.sdk.driver.prospect.wait.ProspectWaitView;
import com.didi.nav.sdk.driver.staticorder.cruise.CruisePickupContract;
import com.didi.nav.sdk.driver.staticorder.cruise.XCruisePickupView;
import com.didi.nav.sdk.driver.staticorder.wait.WaitContract;
import com.didi.nav.sdk.driver.staticorder.wait.WaitView;
import com.didi.nav.sdk.driver.triporder.sendoff_ex.SendoffExContract;
import com.didi.nav.sdk.driver.triporder.sendoff_ex.SendoffExView;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didi.nav.sdk.driver.xorder.XWaitView;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import okio.ByteString;
import java.util.List;

/** The driver pages: the wait pages' views over their widget, as a host and a presenter drive them, and the pushes they hear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavWaitViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final View bottom = new View(context);
    private final View passenger = new View(context);
    private final View msg = new View(context);
    private final WidgetViewOptions options = new WidgetViewOptions();

    /** A host that hands out its views and records what the page asks of it. */
    private IMapRouterContract.IViewInternal host() {
        return (IMapRouterContract.IViewInternal) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMapRouterContract.IViewInternal.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMapContext": return context;
                        case "getBottomView": return bottom;
                        case "getPassengerInfoView": return passenger;
                        case "getMsgView": return msg;
                        case "getWidgetViewOptions": return options;
                        default:
                            calls.add(method.getName());
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? false : type == int.class ? 0 : null;
                    }
                });
    }

    private static View button(WaitWidget widget, int id) {
        return widget.findViewById(id);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    @Test
    public void waitViewSendsButtonsAndMarginsToItsPresenter() {
        WaitView view = new WaitView(host());
        view.setPresenter(new WaitContract.IWaitPresenter() {
            @Override public void onConfirmClick() { calls.add("confirm"); }
            @Override public void onCancelClick() { calls.add("cancel"); }
            @Override public void onTopMarginChanged(int margin) { calls.add("top " + margin); }
            @Override public void onBottomMarginChanged(int margin) { calls.add("bottom " + margin); }
        });
        bottom.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        layOut(view.waitWidget);

        button(view.waitWidget, R.id.nav_wait_report_button).performClick();
        button(view.waitWidget, R.id.nav_wait_zoom_button).performClick();
        assertTrue(calls.contains("cancel"));
        assertTrue(calls.contains("confirm"));
        assertTrue(calls.contains("bottom 120"));
        assertEquals(WaitWidget.ZOOM_STATUS_BEST_VIEW, view.getZoomStatus());
        assertSame(view.waitWidget.findViewById(R.id.nav_wait_bottom_container), bottom.getParent());
    }

    @Test
    public void zoomStatusIsKeptByMinusOneAndButtonsStayHiddenWhenTheHostHidesTheWidget() {
        options.visible = false;
        CarpoolWaitView view = new CarpoolWaitView(host());
        view.setPresenter(new CarpoolWaitContact.ICarpoolWaitPresenter() {
            @Override public void onResetViewClick() { calls.add("reset"); }
            @Override public void onReportClick() { calls.add("report"); }
            @Override public void onTopMarginChanged(int margin) { }
            @Override public void onBottomMarginChanged(int margin) { }
        });
        assertEquals(View.GONE, button(view.waitWidget, R.id.nav_wait_zoom_button).getVisibility());
        view.waitWidget.updateZoomButton(true, WaitWidget.ZOOM_STATUS_ALL);
        view.setZoomEnabled(true);
        assertEquals(WaitWidget.ZOOM_STATUS_ALL, view.waitWidget.getZoomStatus());

        button(view.waitWidget, R.id.nav_wait_report_button).performClick();
        assertEquals("report", calls.get(calls.size() - 1));
        view.stop();
        assertTrue(calls.contains("onHide"));
        assertNull(bottom.getParent());
    }

    @Test
    public void carpoolWaitViewShowsItsWidgetOnTheHostUntilItStops() {
        MapRouterView host = new MapRouterView(context);
        CarpoolWaitView view = new CarpoolWaitView(host);
        assertSame(host, view.waitWidget.getParent());
        view.stop();
        assertNull(view.waitWidget.getParent());
    }

    @Test
    public void prospectWaitViewShowsAndHidesTheHostsMessages() {
        ProspectWaitView view = new ProspectWaitView(host());
        ViewGroup msgContainer = view.waitWidget.findViewById(R.id.nav_wait_msg_container);
        view.dismissWidget();
        assertEquals(View.GONE, msgContainer.getVisibility());
        view.refreshMsgView();
        assertEquals(View.VISIBLE, msgContainer.getVisibility());
        assertSame(msgContainer, msg.getParent());
        view.setPresenter(new ProspectWaitContract.IProspectWaitPresenter() {
            @Override public void resetToBestView() { calls.add("best view"); }
            @Override public void reportBestViewClick() { calls.add("report"); }
            @Override public void onTopMarginChanged(int topMargin) { }
            @Override public void onBottomMarginChanged(int bottomMargin) { }
        });
        button(view.waitWidget, R.id.nav_wait_zoom_button).performClick();
        assertEquals("best view", calls.get(calls.size() - 1));
    }

    @Test
    public void prospectWaitViewShowsItsWidgetOnTheHost() {
        MapRouterView host = new MapRouterView(context);
        ProspectWaitView view = new ProspectWaitView(host);
        assertSame(host, view.waitWidget.getParent());
    }

    @Test
    public void xWaitViewLetsGoOfTheHostsViewsWhenClearedAndTakesThemAgainWhenRefreshed() {
        XWaitView view = new XWaitView(host());
        assertEquals(WaitWidget.ZOOM_STATUS_ALL, view.getZoomStatus());
        view.onWaitCleared();
        assertNull(bottom.getParent());
        assertEquals(View.GONE, button(view.waitWidget, R.id.nav_wait_report_button).getVisibility());
        view.onHidden();
        assertSame(view.waitWidget.findViewById(R.id.nav_wait_bottom_container), bottom.getParent());
    }

    @Test
    public void xCruisePickupViewSendsItsButtonsToTheCruisePresenter() {
        XCruisePickupView view = new XCruisePickupView(host());
        view.setPresenter(new CruisePickupContract.ICruisePickupPresenter() {
            @Override public void onReportClicked() { calls.add("report"); }
            @Override public void onResetZoom() { calls.add("zoom"); }
            @Override public void onTopMarginChanged(int margin) { }
            @Override public void onBottomMarginChanged(int margin) { }
        });
        button(view.widget, R.id.nav_wait_zoom_button).performClick();
        button(view.widget, R.id.nav_wait_report_button).performClick();
        assertEquals("zoom", calls.get(calls.size() - 2));
        assertEquals("report", calls.get(calls.size() - 1));
    }

    @Test
    public void sendoffExViewHandsTheZoomStatusToItsPresenterAndAttachesToTheHost() {
        SendoffExView view = new SendoffExView(host());
        assertTrue(calls.contains("attachView"));
        view.setPresenter(new SendoffExContract.ISendoffExPresenter() {
            @Override public void onItemSelected(int code) { calls.add("item " + code); }
            @Override public void onExitClicked() { calls.add("exit"); }
        });
        View zoom = button(view.widget, R.id.nav_wait_zoom_button);
        assertEquals(View.GONE, zoom.getVisibility());
        view.setBottomViewVisible(true);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        zoom.performClick();
        button(view.widget, R.id.nav_wait_report_button).performClick();
        assertEquals("item " + WaitWidget.ZOOM_STATUS_BEST_VIEW, calls.get(calls.size() - 2));
        assertEquals("exit", calls.get(calls.size() - 1));
    }

    @Test
    public void aNavigationPushReachesTheRouteOrTheTrafficListener() {
        MapPushManager push = new MapPushManager();
        push.setMultiRoutesListener(traceId -> calls.add("route " + traceId));
        push.addTrafficDataListener(data -> calls.add("traffic " + Arrays.toString(data)));
        byte[] pull = new NotifyDriverMsgPullNavi.Builder().psgMultiRouteTraceId("trace-1").build().toByteArray();
        push.onMessageReceived(new NotifyMsg.Builder().type(NotifyMsgType.PullNavi).msg(ByteString.of(pull)).build().toByteArray());
        push.onMessageReceived(new NotifyMsg.Builder().type(NotifyMsgType.PushTraffic)
                .msg(ByteString.of(new byte[]{7, 8})).build().toByteArray());
        assertEquals(Arrays.asList("route trace-1", "traffic [7, 8]"), calls);
    }
}
