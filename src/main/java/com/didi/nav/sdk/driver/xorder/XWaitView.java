/*
 * Driver wait screen for a static order, built on an XWaitWidget like the prospect wait view but
 * with different button meanings: the report button calls the presenter's cancel and the
 * reset-zoom button its confirm. The constructor configures the widget and adds it to the host.
 * Later presenter calls forward to the widget to change the zoom button state, show or hide the
 * zoom tip, show the message view, or reset. Presenter access goes through getTypedPresenter,
 * which yields null for a missing or mistyped presenter, so callbacks then do nothing.
 */
package com.didi.nav.sdk.driver.xorder;

import android.view.View;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.staticorder.wait.WaitContract;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

public class XWaitView extends XBaseWaitView<WaitContract.IWaitPresenter> implements WaitContract.IWaitView {

    public IMapRouterContract.IViewInternal viewInternal;
    public XWaitWidget waitWidget;

    public XWaitView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);
        this.viewInternal = viewInternal;
        waitWidget = new XWaitWidget(viewInternal, viewInternal.getMapContext());
        // As in the prospect view, only the visible flag comes from the host options, and
        // setWidgetViewOp is skipped when the options are null.
        WidgetViewOptions options = viewInternal.getWidgetViewOptions();
        if (options != null) {
            WaitWidget.Option op = new WaitWidget.Option();
            op.visible = options.visible;
            waitWidget.setWidgetViewOp(op);
        }
        // Here the report button maps to onCancelClick, not to a best-view report.
        waitWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onCancelClick();
                }
            }
        });
        // The reset-zoom button confirms instead of resetting the camera.
        waitWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onConfirmClick();
                }
            }
        });
        waitWidget.updateReportButton(true, 0);
        // Margin changes are relayed unchanged to the presenter, and only when a wait-typed
        // presenter is set.
        waitWidget.setWaitMarginChangeListener(new XWaitWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int top) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onTopMarginChanged(top);
                }
            }

            @Override
            public void onBottomMarginChanged(int bottom) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onBottomMarginChanged(bottom);
                }
            }
        });
        // The zoom button starts on status 1 (show all points); setWaitVisible keeps the status
        // with -1 and setWaitVisibleWithMargin passes the caller's.
        waitWidget.updateZoomButton(true, 1);
        waitWidget.setBottomView(viewInternal.getBottomView());
        waitWidget.setPassengerInfoView(viewInternal.getPassengerInfoView());
        viewInternal.addView(waitWidget);
    }

    /**
     * Delegates to the widget, which holds the zoom status; this view keeps no copy of it.
     */
    @Override
    public int getZoomStatus() {
        return waitWidget.getZoomStatus();
    }

    /**
     * No-op on this view, like clearMsgView below.
     */
    @Override
    public void dismissWidget() {
    }

    /**
     * On hide the widget is only refreshed; destroying it is left to stop.
     */
    @Override
    public void onHidden() {
        waitWidget.refresh();
    }

    @Override
    public void clearMsgView() {
    }

    /**
     * Changes only the zoom button's visibility, not its status.
     */
    @Override
    public void setWaitVisible(boolean visible) {
        waitWidget.updateZoomButton(visible, -1);
    }

    @Override
    public void setWaitVisibleWithMargin(boolean vis, int margin) {
        // The value goes to updateZoomButton as the zoom status.
        waitWidget.updateZoomButton(vis, margin);
    }

    /**
     * Passenger data comes straight from the host each time; nothing is cached here.
     */
    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return viewInternal.getPassengerInfoList();
    }


    @Override
    public void showZoomTip() {
        waitWidget.showZoomTip();
    }

    @Override
    public void hideZoomTip() {
        waitWidget.hideZoomTip();
    }

    @Override
    public void onMsgViewShow() {
        // The message view is fetched from the host on each call, so the widget shows whatever
        // view the host supplies at that moment.
        waitWidget.showMsgView(viewInternal.getMsgView());
    }

    @Override
    public void onWaitCleared() {
        // Clearing the wait resets the widget rather than removing it.
        waitWidget.reset();
    }


    /**
     * Accepts any base wait presenter; the type is checked later in getTypedPresenter.
     */
    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public WaitContract.IWaitPresenter getTypedPresenter() {
        if (presenter != null && presenter instanceof WaitContract.IWaitPresenter) {
            return (WaitContract.IWaitPresenter) presenter;
        }
        return null;
    }

    /**
     * Same teardown order as the prospect view: hide the host, then destroy the widget.
     */
    @Override
    public void stop() {
        viewInternal.onHide();
        waitWidget.destroy();
    }
}
