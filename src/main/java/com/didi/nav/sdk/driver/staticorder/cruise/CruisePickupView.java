/*
 * Builds the cruise pickup widget and connects it in both directions. Widget clicks and margin
 * changes go to the presenter, and the presenter drives the zoom button, the message view and
 * teardown through this class. The constructor copies visibility from the host's widget options,
 * gives the widget the host's bottom, passenger, title and optional message views, and adds the
 * widget to the host at once. Each callback looks up the presenter through createContentView when
 * the event fires, so events that arrive before setPresenter, or with a presenter of another type,
 * are dropped.
 */
package com.didi.nav.sdk.driver.staticorder.cruise;

import android.view.View;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitView;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

/**
 * 巡航接驾业务View实现类
 */
public class CruisePickupView extends BaseWaitView<CruisePickupContract.ICruisePickupPresenter>
        implements CruisePickupContract.ICruisePickupView {

    /**
     * Created in the constructor and destroyed in stop; nothing here creates it again.
     */
    public CruisePickupWidget widget;
    public IMapRouterContract.IViewInternal viewInternal;

    public CruisePickupView(IMapRouterContract.IViewInternal iViewInternal) {
        super(iViewInternal);
        this.viewInternal = iViewInternal;
        widget = new CruisePickupWidget(iViewInternal.getMapContext());
        WidgetViewOptions widgetViewOptions = iViewInternal.getWidgetViewOptions();
        // Only visibility is copied from the host options; without options, no widget option is
        // set at all.
        if (widgetViewOptions != null) {
            CruisePickupWidget.Option option = new CruisePickupWidget.Option();
            option.visible = widgetViewOptions.visible;
            widget.setWidgetViewOp(option);
        }

        this.widget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CruisePickupView.this.createContentView() != null) {
                    CruisePickupView.this.createContentView().onReportClicked();
                }
            }
        });

        this.widget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CruisePickupView.this.createContentView() != null) {
                    CruisePickupView.this.createContentView().onResetZoom();
                }
            }
        });
        this.widget.updateReportButton(true, 0);
        this.widget.setWaitMarginChangeListener(new CruisePickupWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int top) {
                if (CruisePickupView.this.createContentView() != null) {
                    CruisePickupView.this.createContentView().onTopMarginChanged(top);
                }
            }

            @Override
            public void onBottomMarginChanged(int bottom) {
                if (CruisePickupView.this.createContentView() != null) {
                    CruisePickupView.this.createContentView().onBottomMarginChanged(bottom);
                }
            }
        });
        this.widget.updateZoomButton(true, 2);
        this.widget.setBottomView(this.viewInternal.getBottomView());
        this.widget.setPassengerInfoView(this.viewInternal.getPassengerInfoView());
        this.widget.setTitleView(this.viewInternal.getTitleView());
        // The message view is optional, and when the host has none the widget is given none here.
        if (this.viewInternal.getMsgView() != null) {
            this.widget.setMsgView(this.viewInternal.getMsgView());
        }
        // The widget is attached to the host at construction time.
        iViewInternal.addView(this.widget);
    }



    @Override
    public void showMessageView() {
        // The host's message view is fetched again on every show, so it can be null when the host
        // has none.
        this.widget.showMsgView(this.viewInternal.getMsgView());
    }

    @Override
    public void hideMessageView() {
        this.widget.hideMsgView();
    }

    @Override
    public void setZoomEnabled(boolean isZoomEnabled) {
        this.widget.updateZoomButton(isZoomEnabled, -1);
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return this.viewInternal.getPassengerInfoList();
    }


    /**
     * Only delegates to the base class; the presenter is read back through createContentView.
     */
    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter iBaseWaitPresenter) {
        super.setPresenter(iBaseWaitPresenter);
    }

    /**
     * Despite its name, this creates nothing: it returns the current presenter when it implements
     * ICruisePickupPresenter and null otherwise, and every widget callback treats null as having
     * no receiver.
     */
    @Override
    public CruisePickupContract.ICruisePickupPresenter createContentView() {
        if (this.presenter != null && (this.presenter instanceof CruisePickupContract.ICruisePickupPresenter)) {
            return (CruisePickupContract.ICruisePickupPresenter) this.presenter;
        }
        return null;
    }

    /**
     * 让view隐藏
     */
    @Override
    public void stop() {
        // The presenter's onStop calls this; the host is hidden first and then the widget is
        // destroyed.
        this.viewInternal.onHide();
        this.widget.destroy();
    }
}
