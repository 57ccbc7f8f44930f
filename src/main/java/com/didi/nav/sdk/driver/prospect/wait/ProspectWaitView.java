/*
 * Builds the wait screen's widget on top of the router's internal view. The constructor creates a
 * WaitWidget, copies its visibility option, and wires the report, reset-zoom and margin callbacks
 * to the presenter. It attaches the router's bottom, passenger, title and message views, then adds
 * the widget. The presenter drives the rest through the zoom-button, message-view and stop
 * methods.
 */
package com.didi.nav.sdk.driver.prospect.wait;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitView;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

/**
 * 应答场景到达等待界面
 */
public class ProspectWaitView extends BaseWaitView<ProspectWaitContract.IProspectWaitPresenter> implements ProspectWaitContract.IProspectWaitView {

    public WaitWidget waitWidget;

    public IMapRouterContract.IViewInternal routerViewInternal;

    public ProspectWaitView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);
        routerViewInternal = viewInternal;

        waitWidget = new WaitWidget(viewInternal.getMapContext());

        WidgetViewOptions options = viewInternal.getWidgetViewOptions();
        // Without router widget options, the widget keeps its own default options; only visibility
        // is copied over.
        if (options != null) {
            WaitWidget.Option option = new WaitWidget.Option();
            option.visible = options.visible;
            waitWidget.setWidgetViewOp(option);
        }

        waitWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every callback fetches the presenter at click time through createContentView, so
                // clicks made before a presenter of the prospect type is set are ignored.
                ProspectWaitContract.IProspectWaitPresenter presenter = createContentView();
                if (presenter != null) {
                    presenter.reportBestViewClick();
                }
            }
        });

        waitWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProspectWaitContract.IProspectWaitPresenter presenter = createContentView();
                if (presenter != null) {
                    presenter.resetToBestView();
                }
            }
        });

        // Both buttons start shown; the presenter later toggles the zoom button through
        // setZoomVisible with the same second argument.
        waitWidget.updateReportButton(true, 0);
        waitWidget.updateZoomButton(true, 2);

        waitWidget.setBottomView(viewInternal.getBottomView());
        waitWidget.setPassengerInfoView(viewInternal.getPassengerInfoView());
        waitWidget.setTitleView(viewInternal.getTitleView());
        if(viewInternal.getMsgView() != null){ //消息通知
            waitWidget.setMsgView(viewInternal.getMsgView());
        }

        // Margin changes go to the presenter, which stores them and refits the map so the route
        // stays clear of the widget's areas.
        waitWidget.setWaitMarginChangeListener(new WaitWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int topMargin) {
                if (createContentView() != null) {
                    createContentView().onTopMarginChanged(topMargin);
                }
            }

            @Override
            public void onBottomMarginChanged(int bottomMargin) {
                if (createContentView() != null) {
                    createContentView().onBottomMarginChanged(bottomMargin);
                }
            }
        });

        // Adds the widget to the router view so the wait widget and its buttons are shown.
        viewInternal.addView(waitWidget);
    }

    @Override
    public void refreshMsgView(){
        // Shows the router's current message view again, not a copy saved at construction.
        waitWidget.showMsgView(routerViewInternal.getMsgView());
    }

    @Override
    public void dismissWidget(){
        waitWidget.hideMsgView();
    }


    /**
     * 自由态操作地图的时候更新zoombtn的状态
     *
     * @param visible 显示
     */
    @Override
    public void setZoomVisible(boolean visible) {
        // Keeps the second argument the constructor uses, so only visibility changes.
        waitWidget.updateZoomButton(visible, 2);
    }


    @Override
    public Context getContext() {
        return routerViewInternal.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return routerViewInternal.getMapView();
    }

    @Override
    public ProspectWaitContract.IProspectWaitPresenter createContentView() {
        // Returns null when no presenter is set or it is not the prospect type, and every caller
        // checks for that null.
        BaseWaitContract.IBaseWaitPresenter presenter = this.presenter;
        if (presenter != null && presenter instanceof ProspectWaitContract.IProspectWaitPresenter) {
            return (ProspectWaitContract.IProspectWaitPresenter) presenter;
        }
        return null;
    }

    @Override
    public void stop() {
        // Called from the presenter's onStop; the router is told to hide before the widget is
        // destroyed.
        routerViewInternal.onHide();
        waitWidget.destroy();
    }
}
