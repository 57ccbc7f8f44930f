/*
 * Builds the carpool wait screen around one wait widget, created in the constructor and added to
 * the main view. The widget's report, reset-zoom and margin callbacks go to the carpool presenter
 * through getTypedPresenter. getTypedPresenter yields null unless the stored presenter is of the
 * carpool type, so each callback checks it first. Context, map view and passenger list come from
 * internalView.
 */
package com.didi.nav.sdk.driver.xorder;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitContact;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.widget.WaitWidget;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

/**
 * Wait view for carpool. Presenter callbacks go through getTypedPresenter, which returns null
 * until a carpool presenter arrives, so clicks before setPresenter are ignored.
 */
public class XCarpoolWaitView extends XBaseWaitView<CarpoolWaitContact.ICarpoolWaitPresenter> implements CarpoolWaitContact.ICarpoolWaitView {
    public XWaitWidget waitWidget;
    /**
     * Same object as the base mainView; the overriding getters below read this field.
     */
    public IMapRouterContract.IViewInternal internalView;

    public XCarpoolWaitView(IMapRouterContract.IViewInternal mainView) {
        super(mainView);
        this.internalView = mainView;
        this.waitWidget = new XWaitWidget(mainView, mainView.getMapContext());
        // Widget visibility is set only when the main view supplies options; otherwise the widget
        // keeps its own setting.
        WidgetViewOptions options = internalView.getWidgetViewOptions();
        if (options != null) {
            WaitWidget.Option cameraPlayOp = new WaitWidget.Option();
            cameraPlayOp.visible = options.visible;
            waitWidget.setWidgetViewOp(cameraPlayOp);
        }
        waitWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onReportClick();
                }
            }
        });
        waitWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onResetViewClick();
                }
            }
        });
        waitWidget.setWaitMarginChangeListener(new XWaitWidget.WaitMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int topMargin) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onTopMarginChanged(topMargin);
                }
            }

            @Override
            public void onBottomMarginChanged(int bottomMargin) {
                if (getTypedPresenter() != null) {
                    getTypedPresenter().onBottomMarginChanged(bottomMargin);
                }
            }
        });
        waitWidget.updateReportButton(true, 0);
        // setZoomEnabled later calls updateZoomButton with -1 in place of this 2.
        waitWidget.updateZoomButton(true, 2);

        waitWidget.setBottomView(mainView.getBottomView());
        waitWidget.setPassengerInfoView(mainView.getPassengerInfoView());

        // Added to mainView once it is set up.
        mainView.addView(waitWidget);
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        waitWidget.updateZoomButton(enabled, -1);
    }

    @Override
    public void showMsgView() {

    }

    @Override
    public void hideMsgView() {

    }

    @Override
    public CarpoolWaitContact.ICarpoolWaitPresenter getTypedPresenter() {
        // The instanceof test already fails for null, so the extra null check does not change the
        // result.
        if (null != presenter && presenter instanceof CarpoolWaitContact.ICarpoolWaitPresenter) {
            return (CarpoolWaitContact.ICarpoolWaitPresenter) presenter;
        }
        return null;
    }

    @Override
    public void stop() {
        // Hides the main view first, then destroys the widget; presenter is left set.
        internalView.onHide();
        waitWidget.destroy();

    }

    @Override
    public Context getContext() {
        return internalView.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return internalView.getMapView();
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return internalView.getPassengerInfoList();
    }

    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        // Only defers to the base. Any wait presenter is accepted here, and getTypedPresenter
        // filters it afterwards.
        super.setPresenter(presenter);
    }
}
