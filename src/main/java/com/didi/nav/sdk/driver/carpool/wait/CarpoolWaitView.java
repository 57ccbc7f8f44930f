/*
 * Builds the carpool wait screen around a WaitWidget created on the host's map context, wires the
 * widget's report, reset-zoom and margin callbacks to the presenter, and adds the widget to the
 * host. The presenter is reached through createContentView, which returns it only when it
 * implements the carpool presenter interface, so callbacks that arrive before setPresenter, or
 * with another presenter type, do nothing. The remaining methods delegate to the widget or to the
 * host, and stop hides the host and destroys the widget.
 */
package com.didi.nav.sdk.driver.carpool.wait;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitView;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

public class CarpoolWaitView extends BaseWaitView<CarpoolWaitContact.ICarpoolWaitPresenter> implements CarpoolWaitContact.ICarpoolWaitView {

    /**
     * Host kept for later delegation: message view, map context, map view, passenger list and
     * hiding.
     */
    public IMapRouterContract.IViewInternal viewInternal2;
    public WaitWidget waitWidget;

    public CarpoolWaitView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);
        this.viewInternal2 = viewInternal;
        this.waitWidget = new WaitWidget(viewInternal.getMapContext());
        WidgetViewOptions widgetViewOptions = viewInternal.getWidgetViewOptions();
        // Only the visible flag is copied; without options the widget keeps its own defaults.
        if (widgetViewOptions != null) {
            WaitWidget.Option option = new WaitWidget.Option();
            option.visible = widgetViewOptions.visible;
            this.waitWidget.setWidgetViewOp(option);
        }

        this.waitWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback checks for a presenter first, so a tap before setPresenter is
                // dropped.
                if (CarpoolWaitView.this.createContentView() != null) {
                    CarpoolWaitView.this.createContentView().onReportClick();
                }

            }
        });
        this.waitWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CarpoolWaitView.this.createContentView() != null) {
                    CarpoolWaitView.this.createContentView().onResetViewClick();
                }

            }
        });
        // Margin changes are forwarded so the presenter can store them and refit the route.
        this.waitWidget.setWaitMarginChangeListener(new WaitWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int topMargin) {
                if (CarpoolWaitView.this.createContentView() != null) {
                    CarpoolWaitView.this.createContentView().onTopMarginChanged(topMargin);
                }

            }

            @Override
            public void onBottomMarginChanged(int bottomMargin) {
                if (CarpoolWaitView.this.createContentView() != null) {
                    CarpoolWaitView.this.createContentView().onBottomMarginChanged(bottomMargin);
                }

            }
        });
        this.waitWidget.updateReportButton(true, 0);
        this.waitWidget.updateZoomButton(true, 2);
        // The host's bottom, passenger info and title views are handed to the widget, and the
        // message view only when the host has one.
        this.waitWidget.setBottomView(viewInternal.getBottomView());
        this.waitWidget.setPassengerInfoView(viewInternal.getPassengerInfoView());
        this.waitWidget.setTitleView(viewInternal.getTitleView());
        if (viewInternal.getMsgView() != null) {
            this.waitWidget.setMsgView(viewInternal.getMsgView());
        }

        // Adds the widget to the host.
        viewInternal.addView(this.waitWidget);
    }

    @Override
    public void showMsgView() {
        // The host's message view is fetched each time it is shown.
        this.waitWidget.showMsgView(this.viewInternal2.getMsgView());

    }

    @Override
    public void hideMsgView() {
        this.waitWidget.hideMsgView();

    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        this.waitWidget.updateZoomButton(enabled, -1);

    }


    @Override
    public Context getContext() {
        return this.viewInternal2.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return this.viewInternal2.getMapView();
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return this.viewInternal2.getPassengerInfoList();
    }

    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter iBaseWaitPresenter) {
        super.setPresenter(iBaseWaitPresenter);
    }

    /**
     * Returns the presenter, not a view: the base presenter cast to the carpool interface, or null
     * when it is unset or of another type.
     */
    @Override
    public CarpoolWaitContact.ICarpoolWaitPresenter createContentView() {
        BaseWaitContract.IBaseWaitPresenter contractPresenter = this.presenter;
        return contractPresenter != null && contractPresenter instanceof CarpoolWaitContact.ICarpoolWaitPresenter ? (CarpoolWaitContact.ICarpoolWaitPresenter) contractPresenter : null;
    }


    /**
     * Called from the presenter's onStop; the host is hidden before the widget is destroyed.
     */
    @Override
    public void stop() {
        this.viewInternal2.onHide();
        this.waitWidget.destroy();
    }
}
