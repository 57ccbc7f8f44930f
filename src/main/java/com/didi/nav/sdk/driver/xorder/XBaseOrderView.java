/*
 * Builds and wires the views a trip-order screen uses: a trip order view, a light navigation view
 * and a full default navigation view, all created in the constructor from the main view's context.
 * Clicks, margin changes and key events on these views become presenter calls through anonymous
 * listeners. getDefaultNavigationView and getLightNavigationView also tell the trip order view
 * which mode is current. The instance registers on the default EventBus when built, and stop
 * undoes that after detaching listeners, destroying each view and nulling the fields. Subclasses
 * choose a typed presenter through getTypedPresenter and may override the two factory hooks.
 */
package com.didi.nav.sdk.driver.xorder;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationDefaultView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.eventbus.ShowBackInLightNavCardEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didi.nav.sdk.driver.widget.IVoiceView;
import com.didi.nav.sdk.driver.widget.light.LightNavigationView;
import com.didi.nav.sdk.driver.xorder.light.XLightNavigationView;
import com.didi.nav.sdk.driver.xorder.light.XNavLightView;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class XBaseOrderView<T> implements BaseOrderContract.IBaseOrderView<BaseOrderContract.IBaseOrderPresenter> {
    public static final String TAG = "XBaseOrderView";

    public BaseOrderContract.IBaseOrderPresenter presenter;

    public IMapRouterContract.IViewInternal mainView;
    public DiDiNavigationDefaultView defaultNavView;
    public XLightNavigationView lightNavView;

    public XTripOrderView tripOrderView;

    /**
     * presenter is only assigned in setPresenter, so the listeners installed here dereference it and
     * must not fire before setPresenter is called.
     */
    public XBaseOrderView(IMapRouterContract.IViewInternal mainView) {
        this.mainView = mainView;
        // Built first because the voice view, bottom view, passenger view and bottom-margin
        // listener below are attached to it.
        this.tripOrderView = createTripOrderView();

        // enabled stays true unless the main view supplies widget options, in which case their
        // visible flag decides.
        LightNavigationView.Option options = buildLightNavOptions(mainView);
        this.lightNavView = new XLightNavigationView(mainView.getMapContext(), options);

        DiDiNavigationDefaultView.Option defaultOptions = buildDefaultNavOptions(mainView);
        defaultNavView = new DiDiNavigationDefaultView(mainView.getMapContext(), defaultOptions, null);

        // Takes the trip order view off the main view; nothing in this class adds it back.
        mainView.removeView(tripOrderView);
        tripOrderView.setVoiceView(new IVoiceView() {
            @Override
            public boolean isOnKeyDownAction() {
                // Claims the key action only during an active order while the default view reports
                // isNavMjoShowing. Otherwise key handling is left to others.
                if (presenter.isOrderActive() && defaultNavView != null && defaultNavView.isNavMjoShowing()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Key events are routed to the default navigation view only while the order is
                // active. The light view never receives them from here.
                if (presenter.isOrderActive() && defaultNavView != null) {
                    return defaultNavView.onKeyDown(keyCode, event);
                } else {
                    return false;
                }
            }
        });

        tripOrderView.addBottomView(mainView.getBottomView());
        tripOrderView.addPassengerInfoView(mainView.getPassengerInfoView());
        lightNavView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag must be an Integer. Anything else fails on the cast, and
                // a null tag fails on unboxing.
                presenter.onItemClick((Integer) view.getTag());
            }
        });
        lightNavView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onPrimaryButtonClick();
            }
        });
        lightNavView.setLightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onSecondaryButtonClick();
            }
        });
        lightNavView.setTopMarginChangeListener(new XNavLightView.NavTopMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int topMargin) {
                presenter.onTopMarginChanged(topMargin);
            }
        });
        tripOrderView.setBottomMarginChangeListener(new XTripOrderView.NavBottomMarginChangeListener() {
            @Override
            public void onBottomMarginChanged(int bottomMargin) {
                presenter.onBottomMarginChanged(bottomMargin);
                // Posting runs the road-condition resize later from the trip order view's queue,
                // after this callback has returned. The null check covers stop having cleared
                // defaultNavView before the posted task runs.
                tripOrderView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(defaultNavView!=null)
                            defaultNavView.getRoadConditionsHolder().onSizeChanged();
                    }
                });
            }
        });

        // Map click handling on the light view is set up only when X trips are allowed. The event
        // handler at the end repeats the same setup whenever a ShowBackInLightNavCardEvent
        // arrives.
        if (XApolloSPI.getInstance().isXTripAllowed() && lightNavView != null) {
            lightNavView.setMapClickListener(mainView.isShowingPassengerInfo(), mainView.getBackBtnClickListener());
        }
        // Registration is what delivers events to the @Subscribe method below; stop unregisters.
        EventBus.getDefault().register(this);//订阅
    }

    /**
     * Uses the subclass options when createDefaultNavOptions returns some, otherwise builds
     * defaults. In both cases a non-null widget options object from the main view overrides
     * enableDynamicView. Example: the default scale factor is 1.4 on a long phone and 1.6
     * otherwise.
     */
    private DiDiNavigationDefaultView.Option buildDefaultNavOptions(IMapRouterContract.IViewInternal mainView) {
        DiDiNavigationDefaultView.Option option = createDefaultNavOptions();
        if (option == null) {
            option = new DiDiNavigationDefaultView.Option();
            option.enableTrafficCard = true;
            option.enableDynamicView = true;
            option.enableOverspeed = true;
            option.enableSpeedInfo = true;
            option.showRoadCondition = true;
            option.scaleFactor = UtilsFunction.isLongPhone(mainView.getMapContext()) ? 1.4f : 1.6f;
        }

        if (mainView != null && mainView.getWidgetViewOptions() != null) {
            option.enableDynamicView = mainView.getWidgetViewOptions().visible;
        }

        return option;
    }

    private LightNavigationView.Option buildLightNavOptions(IMapRouterContract.IViewInternal mainView) {
        LightNavigationView.Option option = new LightNavigationView.Option();
        option.enabled = true;
        if (mainView != null && mainView.getWidgetViewOptions() != null) {
            option.enabled = mainView.getWidgetViewOptions().visible;
        }
        return option;
    }

    /**
     * Hook that returns null so buildDefaultNavOptions falls back to its defaults. It is called
     * during construction.
     */
    public DiDiNavigationDefaultView.Option createDefaultNavOptions() {
        return null;
    }

    /**
     * Called from the base constructor, so an override runs before any subclass field initialiser.
     */
    public XTripOrderView createTripOrderView() {
        return new XTripOrderView(mainView, mainView.getMapContext());
    }

    @Override
    public DiDiNavigationContract.INavigationView getDefaultNavigationView() {
        // Marks light nav as not current before handing out the default view;
        // getLightNavigationView sets the opposite.
        tripOrderView.setCurLightNav(false);
        return defaultNavView;
    }

    @Override
    public ViewGroup getDependenciesView() {
        return mainView != null ? mainView.getDependenciesView() : null;
    }

    @Override
    public DiDiNavigationContract.INavigationView getLightNavigationView() {
        tripOrderView.setCurLightNav(true);
        return lightNavView;
    }

    @Override
    public void setLightNavVisible(boolean isVisible) {
        if (null != lightNavView) {
            lightNavView.setTopBarVisible(isVisible);
        }
    }

    @Override
    public void dismissLightNav() {

    }

    @Override
    public void setLightNavTitle(String title) {
        if (null != lightNavView) {
            lightNavView.setLightText(title);
        }
    }

    @Override
    public void showTip(String tip) {
        // getContext returns null once stop has cleared mainView, so no toast appears after stop.
        if (getContext() != null) {
            ToastHelper.showSighToast(getContext(), tip);
        }
    }

    @Override
    public ViewGroup getTripOrderNavView() {
        return tripOrderView != null ? tripOrderView.getTripOrderNavView() : null;
    }

    @Override
    public void setNavAnimationEndCallback(NavAnimationHelper.AnimationEndCallback callback) {
        if (null != lightNavView) {
            lightNavView.setAnimationCallback(callback);
        }
    }

    @Override
    public void setLightNavSubtitle(String eta) {
        if (null != lightNavView) {
            lightNavView.setDefaultEta(eta);
        }
    }

    @Override
    public void onStart() {
        // presenter is used here without a null check, so setPresenter must already have been
        // called.
        if (mainView != null && mainView.getTrafficForPushListener() != null) {
            presenter.setTrafficForPushListener(mainView.getTrafficForPushListener());
        }
    }

    @Override
    public void attachMsgView() {

    }

    @Override
    public Context getContext() {
        return mainView != null ? mainView.getMapContext() : null;
    }

    @Override
    public IMapRouterContract.IViewInternal getMainView() {
        return mainView;
    }

    @Override
    public MapView getMapView() {
        return mainView != null ? mainView.getMapView() : null;
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return mainView != null ? mainView.getPassengerInfoList() : null;
    }

    @Override
    public void updateLightNavLayout(boolean isOverspeed, int speed) {
        if (lightNavView != null) {
            lightNavView.showSpeedLimit(isOverspeed, speed);

        }
    }

    @Override
    public void setPresenter(BaseOrderContract.IBaseOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void stop() {
        if (mainView != null) {
            mainView.onHide();
            mainView = null;
        }
        if (lightNavView != null) {
            lightNavView.setCloseListener(null);
            lightNavView.setCancelListener(null);
            lightNavView.setLightListener(null);
            lightNavView.setTopMarginChangeListener(null);
            lightNavView.onDestroy();
            lightNavView = null;
        }
        if (defaultNavView != null) {
            defaultNavView.onDestroy();
            defaultNavView = null;
        }
        if (tripOrderView != null) {
            tripOrderView.setBottomMarginChangeListener(null);
            tripOrderView.setVoiceView(null);
            tripOrderView.destroy();
            tripOrderView = null;
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            MR2Log.error(TAG, "stop unregister err = " + e);
        }
    }

    /**
     * Lets each subclass expose presenter cast to its own presenter type.
     */
    public abstract T getTypedPresenter();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBackInLightNavCardEvent(ShowBackInLightNavCardEvent event) {
        if (event != null) {
            MR2Log.d(TAG, "showBackInLightNavCardEvent");
            if (XApolloSPI.getInstance().isXTripAllowed() && null != lightNavView && null != mainView) {
                lightNavView.setMapClickListener(mainView.isShowingPassengerInfo(), mainView.getBackBtnClickListener());
            }
        }
    }

}
