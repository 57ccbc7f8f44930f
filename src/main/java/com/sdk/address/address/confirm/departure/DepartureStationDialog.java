/*
 * Keeps one shared station card view, fetched from MapFlowCardManger under the
 * "station_entrance_type" key, and forwards the card's events to one OnFlightTrainListener.
 * initView has to run first: show, showAnimated, isShowing and the animation all return early or
 * report false while the view is null. initView adds the view to its container hidden.
 * showStationCard then pushes station data into the manager's StationCardParentView, and skips the
 * push when the same trace id and poi id arrive again. reset only forgets that data and hides the
 * card, while release also drops the view, the shared instance and the manager's cached card.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowCardOutPutModel;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.TextUtil;
import com.sdk.address.animation.AnimationInterPolatorManager;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

/**
 * 组合了机场/车站/高铁区域
 */

public class DepartureStationDialog {
    /**
     * 回调
     */
    public interface OnFlightTrainListener {
        /**
         * 当 卡片选中围栏点时
         * @param sType 类型
         * @param fencePointData 围栏点
         */
        void onFenceSelected(int sType, StationFencePoi fencePointData);
        /**
         * 选中的功能区
         *
         * @param functionArea
         */
        void onSelectFunctionArea(StationV3FunctionArea functionArea);

        /**
         * 触发车站卡片内的 button 点击时会回调 该方法
         */
        void onConfirmButtonClick();

        /**
         * 卡片确认选中的点
         * @param cfmPoi
         */
        void onConfirmSelectItem(RpcPoi cfmPoi);

        /**
         * 车站框式，气泡状态更新
         * @param hasShow
         */
        void onBubbleUpdate(boolean hasShow);

        /**
         * 卡片对应的地址不存在
         */
        void onCardClosed();

        /**
         * 站内 车站框式卡片 已显示
         */
        void onStationDialogShow();
    }

    /**
     * Receives the card events relayed by cardDataListener and the missing-address callback; each
     * relay is skipped while this is null.
     */
    public OnFlightTrainListener listener;
    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance after release
     * builds a new object.
     */
    public static DepartureStationDialog instance;
    /**
     * Poi of the last card pushed by showStationCard, compared by poi_id to skip repeat pushes;
     * null means the next push is never skipped.
     */
    public RpcPoiBaseInfo baseInfo;
    /**
     * Card view from the manager, set once by initView and dropped by release; while null, nothing
     * can be shown, hidden or animated.
     */
    public View view;
    public ObjectAnimator animator;
    /**
     * A trace id that differs from this one in showStationCard counts as a host map change and
     * resets the card's view mode.
     */
    public String traceId = "empty";
    /**
     * Read each time showStationCard builds a scene param, so a change applies from the next card
     * push.
     */
    public boolean showInvalidPoi = false;


    /**
     * 单例模式
     */
    public static DepartureStationDialog getInstance() {
        if (instance == null) {
            instance = new DepartureStationDialog();
        }
        return instance;
    }

    /**
     * 获取单例并设置监听
     */
    public static DepartureStationDialog getInstance(OnFlightTrainListener onFlightTrainListener) {
        if (instance == null) {
            instance = new DepartureStationDialog();
        }
        // Replaces any listener set earlier, including with null, because every caller shares the
        // one instance.
        instance.setListener(onFlightTrainListener);
        return instance;
    }

    /**
     * Keeps the view and listener, so the card can be shown again; with baseInfo cleared, the next
     * showStationCard pushes without the repeat check.
     */
    public void reset() {
        baseInfo = null;
        traceId = "empty";
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * 初始化 View ，并添加到 ViewGroup
     *
     * @param containerView 容器
     */
    public void initView(ViewGroup containerView) {
        // A view that already exists stops a second attach; release has to run before a fresh card
        // can be built.
        if (view != null) {
            return;
        }
        // The manager uses these callbacks to hide the card and to ask whether it is visible; a
        // missing address is reported to the listener as onCardClosed.
        MapFlowControllCallback stationFlowControllCallback = new MapFlowControllCallback() {
            @Override
            public void onCloseCardDialog() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isCardDialogShow() {
                return null != view && view.getVisibility() == View.VISIBLE;
            }

            @Override
            public void onAddressNotExists() {
                if (null != listener) {
                    listener.onCardClosed();
                }
            }
        };
        MapFlowInputConfig stationInputConfig = new MapFlowInputConfig("station_entrance_type", stationFlowControllCallback);
        stationInputConfig.setCardType(3);
        MapFlowCardOutPutModel stationOutPutModel = MapFlowCardManger.getInstance().getMapFlowOutPutModel(stationInputConfig);
        // Without a card from the manager, view stays null, so the later show and update calls do
        // nothing.
        if (null == stationOutPutModel) {
            if (null != view) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        view = stationOutPutModel.getView();
        attachToContainer(containerView);
        // Added hidden; only show or showAnimated makes it visible.
        view.setVisibility(View.GONE);
        updateTopMargin();
    }

    /**
     * 更新 StationCardParentView marginTop
     */
    public final void updateTopMargin() {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // Missing params become MATCH_PARENT by WRAP_CONTENT; existing params that are not margin
        // params are left unchanged and get no margin.
        if (layoutParams == null) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = PoiSelectUtils.dp2px(view.getContext(), 10f);
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public final void attachToContainer(ViewGroup containerView) {
        if (view == null || containerView == null) {
            return;
        }
        // Leaves the card as the container's only child; the old parent is detached first because
        // Android refuses to add a view that still has a parent.
        containerView.removeAllViews();
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            oldParent.removeView(view);
        }
        containerView.addView(view);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * The manager is notified and the slide-in starts only on a change from hidden to visible; on
     * a visible card only the visibility is set again.
     */
    public void show() {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("station_entrance_type", true);
            startShowAnimation();
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike show, does nothing at all for a visible card, and sets visibility before the slide-in
     * starts.
     */
    public void showAnimated() {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            if (view.getVisibility() != View.VISIBLE) {
                MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("station_entrance_type", true);
            }
            view.setVisibility(View.VISIBLE);
            startShowAnimation();
        }
    }

    public void setShowInvalidPoi(boolean showInvalidPoi) {
        this.showInvalidPoi = showInvalidPoi;
    }

    public final void startShowAnimation() {
        if (view == null) {
            return;
        }
        // A running slide is cancelled first, so two animators never drive translationY together.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Slides from one view height below up to the resting place in 200 ms; for a 300 px card,
        // translationY goes from 300 to 0.
        animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animator.setDuration(200);
        animator.setInterpolator(AnimationInterPolatorManager.getInstance().createEaseOutInterpolator());
        animator.start();
    }

    public void release() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (animator != null) {
            animator.cancel();
        }
        baseInfo = null;
        traceId = "empty";
        // Later getInstance calls build a new object; the manager's cached card is cleared as
        // well, so the next initView gets a new view.
        instance = null;
        view = null;
        MapFlowCardManger.getInstance().clearCardView("station_entrance_type");
    }

    /**
     * 设置 监听
     *
     * @param listener
     */
    public void setListener(OnFlightTrainListener listener) {
        this.listener = listener;
    }

    /**
     * 展示 车站卡片
     *
     * @param stationV3Info
     * @param selectParam
     * @param baseInfo
     * @param context
     */
    public void showStationCard(StationV3Info stationV3Info, final PoiSelectParam selectParam, RpcPoiBaseInfo baseInfo, Context context) {

        // Trace with stored trace "a" and poi "p1": a push with "a" and "p1" returns, one with "a"
        // and "p2" updates the card without a mode change, and one with "b" updates it and sets
        // view mode 3.
        boolean isOnHostMapChange = false;
        if (this.baseInfo != null && baseInfo != null
                && !TextUtil.isEmpty(traceId)) {
            // 只有 trace id 或 poi id 改变的时候 才会更新车站卡片
            if (!traceId.equalsIgnoreCase(stationV3Info.traceId)) {
                isOnHostMapChange = true;
            } else if (this.baseInfo.poi_id.equalsIgnoreCase(baseInfo.poi_id)) {
                return;
            }
        }
        // Stored before the card is updated, so an immediate repeat of the same ids returns early.
        this.baseInfo = baseInfo;
        traceId = stationV3Info.traceId;
        MapFlowSceneParam sceneParam = new MapFlowSceneParam();
        sceneParam.entrancePageId = selectParam.entrancePageId;
        sceneParam.pageId = "pickupconfirm";
        // The departure address is read from DepartureLocationStore each time the card asks, so
        // later changes are seen; it returns null when the store has none.
        sceneParam.sceneInfo = new IMapFlowSceneInfo() {
            @Override
            public RpcPoi getDepartureAddress() {
                final DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress == null) {
                    return null;
                }
                return departureAddress.getAddress();
            }

            @Override
            public String getPhoneNum() {
                return selectParam.phoneNum;
            }
        };
        sceneParam.showInvalidPoi = showInvalidPoi;
        final StationCardParentView stationCardParentView = MapFlowCardManger.getInstance().getStationCardParentView(context);
        // cardDataListener is passed so the card's events reach the listener through this class.
        stationCardParentView.updateStationView(BizUtil.getBizType(selectParam), sceneParam,
                stationV3Info, baseInfo, cardDataListener);
        // View mode 3 is applied only after the new data is in place, and only when the trace id
        // changed.
        if (isOnHostMapChange) {
            MapFlowCardManger.getInstance().getStationCardParentView(context).updateViewMode(3, false);
        }
    }

    public void setTouchEnable2(Context context, boolean isTouchEnable) {
        // A hidden card keeps its current touch setting.
        if (isShowing()) {
            final StationCardParentView stationCardParentView = MapFlowCardManger.getInstance().getStationCardParentView(context);
            stationCardParentView.setTouchEnable(isTouchEnable);
        }
    }

    /**
     * Relays the card's callbacks to listener, checking listener for null each time; events that
     * arrive while no listener is set are dropped.
     */
    public StationCardParentView.OnStationCardDataListener cardDataListener = new StationCardParentView.OnStationCardDataListener() {
        /**
         * 气泡状态更新
         * @param isShow
         */
        @Override
        public void upDateDepartureBubble(boolean isShow) {
            if (null != listener) {
                listener.onBubbleUpdate(isShow);
            }
        }

        @Override
        public void onConfirmSelectItem(RpcPoi cfmPoi) {
            if (null != listener) {
                listener.onConfirmSelectItem(cfmPoi);
            }
        }

        /**
         * 车站卡片没有使用的回调方法
         */
        @Override
        public void onConfirmGuideClick() {

        }

        /**
         * 触发车站卡片内的 button 点击时会回调 该方法
         */
        @Override
        public void onConfirmButtonClick() {
            if (null != listener) {
                listener.onConfirmButtonClick();
            }
        }

        /**
         * 把 选中的功能区的参数暴露出去
         *
         * @param functionArea
         */
        @Override
        public void onSelectFunctionArea(StationV3FunctionArea functionArea) {
            if (null != listener) {
                listener.onSelectFunctionArea(functionArea);
            }
        }

        /**
         * 车站卡片 展示
         */
        @Override
        public void onStationDialogShow() {
            if (null != listener) {
                listener.onStationDialogShow();
            }
        }
    };
}
