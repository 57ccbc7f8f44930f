/*
 * Builds the trip-order screen's widgets on top of the main map view and links them to an
 * IBaseOrderPresenter. The constructor creates the trip-order container, the light navigation bar
 * and the default navigation view. It hosts the main view's bottom, passenger, title and message
 * views in them and wires each widget listener to the presenter. Bottom margin changes also move
 * the map's scale and logo. setPresenter must be called before any listener fires, because every
 * callback uses presenter without a null check. stop() tears everything down and nulls the fields,
 * after which the guarded getters return null and the setters do nothing.
 */
package com.didi.nav.sdk.driver.order.trip;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.UiSettings;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationDefaultView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.widget.IVoiceView;
import com.didi.nav.sdk.driver.widget.TripOrderView;
import com.didi.nav.sdk.driver.widget.light.LightNavigationView;
import com.didi.nav.sdk.driver.widget.light.NavLightView;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.List;

public abstract class BaseOrderView<T> implements BaseOrderContract.IBaseOrderView<BaseOrderContract.IBaseOrderPresenter> {

    public static final String TAG = "BaseOrderView";

    public IMapRouterContract.IViewInternal viewInternal;
    public LightNavigationView lightNavigationView;
    public DiDiNavigationDefaultView defaultNavigationView;
    public TripOrderView tripOrderView;

    public BaseOrderContract.IBaseOrderPresenter presenter;

    /**
     * presenter is still null here; the listeners below only read it when they fire, so they rely
     * on setPresenter having been called first.
     */
    public BaseOrderView(final IMapRouterContract.IViewInternal mainView) {
        viewInternal = mainView;
        tripOrderView = new TripOrderView(mainView.getMapContext());

        LightNavigationView.Option lightNavigationOption = buildLightNavOption(mainView);
        lightNavigationView = new LightNavigationView(mainView.getMapContext(), lightNavigationOption);

        DiDiNavigationDefaultView.Option defaultNavOption = buildNavigationOption(mainView);
        defaultNavigationView = new DiDiNavigationDefaultView(mainView.getMapContext(), defaultNavOption, null);

        mainView.removeView(tripOrderView);
        // A key counts as handled only while the order is active and the default navigation view
        // exists; the first method also needs its MJO panel showing, and the second needs that
        // view to consume the key.
        tripOrderView.setVoiceView(new IVoiceView() {
            @Override
            public boolean isOnKeyDownAction() {
                if (presenter.isOrderActive() && defaultNavigationView != null && defaultNavigationView.isNavMjoShowing()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (presenter.isOrderActive() && defaultNavigationView != null && defaultNavigationView.onKeyDown(keyCode, event)) {
                    return true;
                }
                return false;
            }
        });

        // The trip-order container hosts the main view's bottom and passenger-info views; the
        // light bar hosts the title and message views.
        tripOrderView.addBottomView(mainView.getBottomView());
        tripOrderView.addPassengerInfoView(mainView.getPassengerInfoView());
        View titleView = mainView.getTitleView();
        // A missing title or message view is logged and skipped, so the screen still builds
        // without it.
        if (titleView != null) {
            lightNavigationView.addOverlayView(titleView);
        } else {
            MR2Log.error(TAG, "addTitleBarView error for titleView is null");
        }
        if (mainView.getMsgView() != null) {
            lightNavigationView.addOverlayView2(mainView.getMsgView());
        } else {
            MR2Log.error(TAG, "addMsgInfoView error for MsgView is null");
        }

        lightNavigationView.setOnRouteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must be an Integer item id; casting a null or non-Integer
                // tag to int throws.
                presenter.onItemClick((int) v.getTag());
            }
        });

        lightNavigationView.setOnZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPrimaryButtonClick();
            }
        });

        lightNavigationView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSecondaryButtonClick();
            }
        });

        lightNavigationView.setTopMarginListener(new NavLightView.NavTopMarginChangeListener() {
            @Override
            public void onTopMarginChanged(int margin) {
                presenter.onTopMarginChanged(margin);
            }
        });

        // A new bottom height first goes to the presenter and then repositions the map's scale and
        // logo through updateMapUiMargin.
        tripOrderView.setBottomMarginChangeListener(new TripOrderView.NavBottomMarginChangeListener() {

            @Override
            public void onBottomMarginChanged(int height) {
                presenter.onBottomMarginChanged(height);
                forwardMapBottomMargin(BaseOrderView.this, height);
            }

        });
    }


    /**
     * The light bar is enabled by default; when the main view has widget options, their visible
     * flag decides instead.
     */
    public final LightNavigationView.Option buildLightNavOption(final IMapRouterContract.IViewInternal mainView) {
        LightNavigationView.Option option = new LightNavigationView.Option();
        option.enabled = true;
        if (mainView != null && mainView.getWidgetViewOptions() != null) {
            option.enabled = mainView.getWidgetViewOptions().visible;
        }
        return option;
    }

    /**
     * Subclasses can override this to supply their own options; returning null selects the
     * defaults built below.
     */
    public DiDiNavigationDefaultView.Option createCustomNavOption() {
        return null;
    }

    /**
     * The default options are used only when the hook returns null. In both cases,
     * enableDynamicView is then set from the widget options' visible flag when they exist.
     */
    public final DiDiNavigationDefaultView.Option buildNavigationOption(final IMapRouterContract.IViewInternal mainView) {
        DiDiNavigationDefaultView.Option option = createCustomNavOption();
        if (option == null) {
            option = new DiDiNavigationDefaultView.Option();
            option.enableTrafficCard = true;
            option.enableDynamicView = true; // 导航组件控制关闭
            option.enableOverspeed = true;
            option.enableSpeedInfo = true;
            option.showRoadCondition = true;
            option.scaleFactor = UtilsFunction.getMapZoomFactorLarge(mainView.getMapContext());
            option.enableLogoScale = false;
        }
        if (mainView != null && mainView.getWidgetViewOptions() != null) {
            option.enableDynamicView = mainView.getWidgetViewOptions().visible;
        }
        return option;
    }

    @Override
    public void onStart() {
        // The traffic listener reaches the presenter only when the main view supplies one; the
        // presenter must already be set.
        if (viewInternal != null && viewInternal.getTrafficForPushListener() != null) {
            presenter.setTrafficForPushListener(viewInternal.getTrafficForPushListener());
        }
    }

    @Override
    public DiDiNavigationContract.INavigationView getDefaultNavigationView() {
        return defaultNavigationView;
    }


    @Override
    public ViewGroup getDependenciesView() {
        if (viewInternal != null) {
            return viewInternal.getDependenciesView();
        }
        return null;
    }

    @Override
    public DiDiNavigationContract.INavigationView getLightNavigationView() {
        return lightNavigationView;
    }

    @Override
    public void setLightNavVisible(boolean visible) {
        // These three setters map onto the light bar: visibility toggles its top bar, the title
        // sets the ETA text and the subtitle sets the default ETA.
        if (lightNavigationView != null) {
            lightNavigationView.setTopBarVisible(visible);
        }
    }

    @Override
    public void setLightNavTitle(String title) {
        if (lightNavigationView != null) {
            lightNavigationView.setEtaText(title);
        }
    }

    @Override
    public void setLightNavSubtitle(String title) {
        if (lightNavigationView != null) {
            lightNavigationView.setDefaultEta(title);
        }
    }


    @Override
    public void showTip(String tip) {
        // getContext() returns null after stop(), so a tip shown after teardown is dropped.
        if (getContext() != null) {
            ToastHelper.showSighToast(getContext(), tip);
        }
    }

    @Override
    public ViewGroup getTripOrderNavView() {
        if (tripOrderView != null) {
            return tripOrderView.getTripOrderNavView();
        }
        return null;
    }

    @Override
    public void setNavAnimationEndCallback(NavAnimationHelper.AnimationEndCallback callback) {
        if (lightNavigationView != null) {
            lightNavigationView.setAnimationEndCallback(callback);
        }
    }


    @Override
    public void attachMsgView() {
        if (viewInternal != null && lightNavigationView != null) {
            // The message view is added as the light bar's bottom view here; the constructor
            // already added it as the second overlay.
            lightNavigationView.addBottomView(viewInternal.getMsgView());
        }
    }

    @Override
    public void dismissLightNav() {
        if (lightNavigationView != null) {
            lightNavigationView.clearView();
        }
    }

    @Override
    public Context getContext() {
        if (viewInternal != null) {
            return viewInternal.getMapContext();
        }
        return null;
    }

    @Override
    public IMapRouterContract.IViewInternal getMainView() {
        return viewInternal;
    }

    @Override
    public MapView getMapView() {
        if (viewInternal != null) {
            return viewInternal.getMapView();
        }
        return null;
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        if (viewInternal != null) {
            return viewInternal.getPassengerInfoList();
        }
        return null;
    }

    @Override
    public void updateLightNavLayout(boolean isShowMsg, int height) {
        if (lightNavigationView != null) {
            lightNavigationView.showSpeedLimit(isShowMsg, height);
        }
    }

    public final void updateMapUiMargin(final int height) {
        // Each link from the main view through the map view to its map is checked, and any missing
        // one makes this a no-op.
        if (viewInternal == null || viewInternal.getMapView() == null || viewInternal.getMapView().getMap() == null) {
            return;
        }

        UiSettings mapUiSetting = viewInternal.getMapView().getMap().getUiSettings();

        if (mapUiSetting == null) {
            return;
        }
        // The custom layout is used only when the remote flag is on and no order is active. The
        // scale and logo then sit 10dp from the left and at height plus 10dp from the bottom: with
        // height 200px and 10dp = 30px, the bottom offset is 230px. In every other case only mode
        // 5 is set, and no positions are set.
        if (MapNavApollo.isLogoViewGray() && !presenter.isOrderActive()) { //兼容灰度
            mapUiSetting.setScaleAndLogoMode(4);
            int dp10 = UtilsFunction.dp2px(getContext(), 10.0F);
            int bottomMargin = height + dp10;
            mapUiSetting.setScaleViewLeft(dp10);
            mapUiSetting.setScaleViewBottom(bottomMargin);
            mapUiSetting.setLogoLeft(dp10);
            mapUiSetting.setLogoBottom(bottomMargin);
        } else {
            mapUiSetting.setScaleAndLogoMode(5);
        }
    }


    /**
     * This static entry is how the bottom-margin listener reaches the instance method from inside
     * the anonymous class.
     */
    public static void forwardMapBottomMargin(BaseOrderView orderView, int height) {
        orderView.updateMapUiMargin(height);

    }

    @Override
    public void setPresenter(BaseOrderContract.IBaseOrderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The listeners are detached before each widget is destroyed, so no late callback reaches the
     * presenter. Every field is then nulled so the guarded methods fall through to their null
     * branches.
     */
    @Override
    public void stop() {
        if (viewInternal != null) {
            viewInternal.onHide();
            viewInternal = null;
        }
        if (lightNavigationView != null) {
            lightNavigationView.setOnRouteClickListener(null);
            lightNavigationView.setOnZoomClickListener(null);
            lightNavigationView.setOnBackClickListener(null);
            lightNavigationView.setTopMarginListener(null);
            lightNavigationView.onDestroy();
            lightNavigationView = null;
        }
        if (defaultNavigationView != null) {
            defaultNavigationView.onDestroy();
            defaultNavigationView = null;
        }
        if (tripOrderView != null) {
            tripOrderView.setBottomMarginChangeListener(null);
            tripOrderView.setVoiceView(null);
            tripOrderView.destroy();
            tripOrderView = null;
        }
    }

    /**
     * Subclasses return the screen's own content; the return type is the class's T, separate from
     * the presenter type bound above.
     */
    public abstract T createContentView();


}
