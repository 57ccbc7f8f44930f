/*
 * Builds the X variant of the cruise pickup widget and wires it the same way: report, reset-zoom
 * and margin events go to the presenter returned by getTypedPresenter, and the presenter drives
 * the zoom button and teardown through this class. Unlike CruisePickupView, it uses WaitWidget
 * options, gives the widget no title or message view, and leaves showMessageView and
 * hideMessageView empty, so a MsgViewEvent changes nothing on screen with this view. The widget is
 * added to the host in the constructor.
 */
package com.didi.nav.sdk.driver.staticorder.cruise;

import android.view.View;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didi.nav.sdk.driver.xorder.XBaseWaitView;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

/**
 * 巡航接驾XView实现类
 */
public class XCruisePickupView extends XBaseWaitView<CruisePickupContract.ICruisePickupPresenter>
        implements CruisePickupContract.ICruisePickupView {

    public XCruisePickupWidget widget;
    public IMapRouterContract.IViewInternal viewInternal;

    public XCruisePickupView(IMapRouterContract.IViewInternal iViewInternal) {
        super(iViewInternal);
        this.viewInternal = iViewInternal;
        // Unlike the other view, the widget receives the host itself as well as its map context.
        widget = new XCruisePickupWidget(iViewInternal, iViewInternal.getMapContext());
        WidgetViewOptions widgetViewOptions = iViewInternal.getWidgetViewOptions();
        // Only visibility is copied, through a WaitWidget option; without host options, nothing is
        // set.
        if (widgetViewOptions != null) {
            WaitWidget.Option option = new WaitWidget.Option();
            option.visible = widgetViewOptions.visible;
            widget.setWidgetViewOp(option);
        }

        this.widget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTypedPresenter is null until a pickup-type presenter is set, so early clicks
                // are ignored.
                if (XCruisePickupView.this.getTypedPresenter() != null) {
                    XCruisePickupView.this.getTypedPresenter().onReportClicked();
                }
            }
        });

        this.widget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XCruisePickupView.this.getTypedPresenter() != null) {
                    XCruisePickupView.this.getTypedPresenter().onResetZoom();
                }
            }
        });
        this.widget.updateReportButton(true, 0);
        this.widget.setWaitMarginChangeListener(new XCruisePickupWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int top) {
                if (XCruisePickupView.this.getTypedPresenter() != null) {
                    XCruisePickupView.this.getTypedPresenter().onTopMarginChanged(top);
                }
            }

            @Override
            public void onBottomMarginChanged(int bottom) {
                if (XCruisePickupView.this.getTypedPresenter() != null) {
                    XCruisePickupView.this.getTypedPresenter().onBottomMarginChanged(bottom);
                }
            }
        });
        this.widget.updateZoomButton(true, 2);
        this.widget.setBottomView(this.viewInternal.getBottomView());
        this.widget.setPassengerInfoView(this.viewInternal.getPassengerInfoView());
        // The widget is attached to the host at construction time, the same as in
        // CruisePickupView.
        iViewInternal.addView(this.widget);
    }

    /**
     * Left empty because this variant gives its widget no message view.
     */
    @Override
    public void showMessageView() {
    }

    @Override
    public void hideMessageView() {
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        this.widget.updateZoomButton(enabled, -1);
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return this.viewInternal.getPassengerInfoList();
    }

    /**
     * Only delegates to the base class; callbacks read the presenter back through
     * getTypedPresenter.
     */
    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        super.setPresenter(presenter);
    }

    /**
     * Returns the presenter only when it implements ICruisePickupPresenter; a missing presenter or
     * one of another type gives null, which each widget callback here checks for.
     */
    @Override
    public CruisePickupContract.ICruisePickupPresenter getTypedPresenter() {
        com.didi.nav.sdk.driver.order.wait.BaseWaitContract.IBaseWaitPresenter presenter = this.presenter;
        if (presenter != null && (presenter instanceof CruisePickupContract.ICruisePickupPresenter)) {
            return (CruisePickupContract.ICruisePickupPresenter) presenter;
        }
        return null;
    }

    @Override
    public void stop() {
        this.viewInternal.onHide();
        this.widget.destroy();
    }
}
