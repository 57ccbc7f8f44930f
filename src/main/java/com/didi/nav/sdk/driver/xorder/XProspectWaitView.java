/*
 * Builds the driver's wait screen for a prospect order on an XWaitWidget and routes the widget's
 * events to the presenter. The constructor creates the widget, copies the visibility flag from the
 * host's widget options, wires the report, reset-zoom and margin callbacks, sets the starting
 * button states and the bottom and passenger views, and then adds the widget to the host. Each
 * callback fetches the presenter through getTypedPresenter, so events that arrive before a
 * prospect-typed presenter is set are dropped. stop hides the host and then destroys the widget.
 */
package com.didi.nav.sdk.driver.xorder;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.prospect.wait.ProspectWaitContract;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

public class XProspectWaitView extends XBaseWaitView<ProspectWaitContract.IProspectWaitPresenter>
        implements ProspectWaitContract.IProspectWaitView {

    public XWaitWidget waitWidget;

    /**
     * Kept here for the host calls made by getContext, getMapView and stop.
     */
    public IMapRouterContract.IViewInternal viewInternal;

    public XProspectWaitView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);
        this.viewInternal = viewInternal;
        this.waitWidget = new XWaitWidget(viewInternal, viewInternal.getMapContext());
        // Only the visible flag is carried over from the host's options; when the host returns
        // null options, setWidgetViewOp is never called.
        WidgetViewOptions options = viewInternal.getWidgetViewOptions();
        if (options != null) {
            WaitWidget.Option op = new WaitWidget.Option();
            op.visible = options.visible;
            waitWidget.setWidgetViewOp(op);
        }
        waitWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is looked up on each click rather than captured, so a presenter
                // set after construction is still reached.
                ProspectWaitContract.IProspectWaitPresenter presenter = getTypedPresenter();
                if (presenter != null) {
                    presenter.reportBestViewClick();
                }
            }
        });
        waitWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProspectWaitContract.IProspectWaitPresenter presenter = getTypedPresenter();
                if (presenter != null) {
                    presenter.resetToBestView();
                }
            }
        });
        // The report button starts visible with status 0 and the zoom button visible with status
        // 2. setZoomVisible passes 2 again, so toggling visibility never changes that status.
        waitWidget.updateReportButton(true, 0);
        waitWidget.updateZoomButton(true, 2);
        waitWidget.setBottomView(viewInternal.getBottomView());
        waitWidget.setPassengerInfoView(viewInternal.getPassengerInfoView());
        // Top and bottom margin changes from the widget are passed to the presenter unchanged.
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
        // The widget is added to viewInternal once it is set up.
        viewInternal.addView(waitWidget);
    }

    /**
     * refreshMsgView and dismissWidget do nothing on this view.
     */
    @Override
    public void refreshMsgView() {
    }

    @Override
    public void dismissWidget() {
    }

    @Override
    public void setZoomVisible(boolean isVisible) {
        waitWidget.updateZoomButton(isVisible, 2);
    }

    @Override
    public Context getContext() {
        return viewInternal.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return viewInternal.getMapView();
    }

    /**
     * Returns null instead of throwing when the presenter is unset or of another type, which is
     * why every listener checks the result for null.
     */
    @Override
    public ProspectWaitContract.IProspectWaitPresenter getTypedPresenter() {
        if (presenter != null && presenter instanceof ProspectWaitContract.IProspectWaitPresenter) {
            return (ProspectWaitContract.IProspectWaitPresenter) presenter;
        }
        return null;
    }

    /**
     * The host is told to hide first, and then the widget is destroyed.
     */
    @Override
    public void stop() {
        viewInternal.onHide();
        waitWidget.destroy();
    }
}
