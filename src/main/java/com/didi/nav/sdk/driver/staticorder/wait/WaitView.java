/*
 * Builds the wait page's widget from the host view internals and links its buttons to the wait
 * presenter: the report button calls onCancelClick, the reset-zoom button calls onConfirmClick,
 * and widget margin changes go to the presenter's margin callbacks. The other view methods forward
 * to the widget or to the host, and stop hides the host and then destroys the widget.
 */
package com.didi.nav.sdk.driver.staticorder.wait;

import android.view.View;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitView;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

public class WaitView extends BaseWaitView<WaitContract.IWaitPresenter> implements WaitContract.IWaitView {

    public WaitWidget waitWidget;

    public IMapRouterContract.IViewInternal viewInternal5;

    /**
     * Listeners look up the presenter when clicked, not when they are set, so they reach a
     * presenter given later through setPresenter; before that createContentView returns null and a
     * click does nothing.
     */
    public WaitView(IMapRouterContract.IViewInternal viewInternal5) {
        super(viewInternal5);
        this.viewInternal5 = viewInternal5;
        waitWidget = new WaitWidget(viewInternal5.getMapContext());
        WidgetViewOptions widgetViewOptions = viewInternal5.getWidgetViewOptions();
        // The widget's visibility option is copied only when the host supplies widget options.
        if (widgetViewOptions != null) {
            WaitWidget.Option option = new WaitWidget.Option();
            option.visible = widgetViewOptions.visible;
            waitWidget.setWidgetViewOp(option);
        }
        waitWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createContentView() != null) {
                    createContentView().onCancelClick();
                }
            }
        });
        waitWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createContentView() != null) {
                    createContentView().onConfirmClick();
                }
            }
        });
        waitWidget.updateReportButton(true, 0);
        waitWidget.setWaitMarginChangeListener(new WaitWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int topheight) {
                if (createContentView() != null) {
                    createContentView().onTopMarginChanged(topheight);
                }
            }

            @Override
            public void onBottomMarginChanged(int bottomHeight) {
                if (createContentView() != null) {
                    createContentView().onBottomMarginChanged(bottomHeight);
                }
            }
        });
        waitWidget.updateZoomButton(true, 2);
        waitWidget.setBottomView(viewInternal5.getBottomView());
        waitWidget.setPassengerInfoView(viewInternal5.getPassengerInfoView());
        waitWidget.setTitleView(viewInternal5.getTitleView());
        // The message view is attached only when the host has one.
        if (viewInternal5.getMsgView() != null) {
            waitWidget.setMsgView(viewInternal5.getMsgView());
        }
        // The widget is added to the host last, after all its views and listeners are set.
        viewInternal5.addView(waitWidget);
    }

    @Override
    public int getZoomStatus() {
        return waitWidget.getZoomStatus();
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void clearMsgView() {
        // Detaches the host's current message view; onMsgViewShow later passes that same host view
        // back to showMsgView.
        waitWidget.removeMsgView(viewInternal5.getMsgView());
    }

    @Override
    public void dismissWidget() {
        waitWidget.hideMsgView();
    }

    @Override
    public void setWaitVisible(boolean isWaitVisible) {
        // -1 keeps the zoom button's status; the constructor sets 2, the best view.
        waitWidget.updateZoomButton(isWaitVisible, -1);
    }

    @Override
    public void setWaitVisibleWithMargin(boolean isWaitVisible, int marginValue) {
        waitWidget.updateZoomButton(isWaitVisible, marginValue);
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
        waitWidget.showMsgView(viewInternal5.getMsgView());
    }

    @Override
    public void onWaitCleared() {

    }

    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public WaitContract.IWaitPresenter createContentView() {
        // Returns null when no presenter is set or it is not a wait presenter, and every listener
        // in the constructor checks for that.
        if (presenter != null && presenter instanceof WaitContract.IWaitPresenter) {
            return (WaitContract.IWaitPresenter) presenter;
        }
        return null;
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return viewInternal5.getPassengerInfoList();
    }

    @Override
    public void stop() {
        // The host is told to hide before the widget is destroyed.
        viewInternal5.onHide();
        waitWidget.destroy();
    }
}
