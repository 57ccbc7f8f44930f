package com.didi.map.element.card.station.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.station.model.MapStationTrackEntity;
import com.didi.map.element.utils.MapFlowOmegaUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

/**
 * 地铁站电子站牌: the station card. Its first page lists the station's function areas
 * (StationSubFunAreaView); in view mode 3 its button leads on to the data list page, the pick-up
 * points of the chosen area (StationSubConfirmView), and in view mode 2 it confirms at once.
 */
public class StationCardParentView extends FrameLayout {

    /** What the function area page hands up to the card. */
    public interface IMapStationComposeListener {
        void onConfirmButtonClick();

        void onSelectFunctionArea(StationV3FunctionArea functionArea);
    }

    /** What the card hands on to the page that shows it. */
    public interface OnStationCardDataListener {
        void upDateDepartureBubble(boolean isShow);

        void onConfirmSelectItem(RpcPoi cfmPoi);

        void onConfirmGuideClick();

        void onConfirmButtonClick();

        void onSelectFunctionArea(StationV3FunctionArea functionArea);

        void onStationDialogShow();
    }

    private final StationSubFunAreaView mFunAreaView;
    private final StationSubConfirmView mConfirmView;
    private int mViewMode = -1;
    private MapFlowInputConfig mInputConfig;
    private MapFlowSceneParam mSceneParam;
    private StationV3Info mStationInfo;
    private RpcPoiBaseInfo mSelectedPoi;
    private MapStationTrackEntity mTrackEntity;
    private OnStationCardDataListener mDataListener;

    public StationCardParentView(Context context) {
        super(context);
        mFunAreaView = new StationSubFunAreaView(context);
        mConfirmView = new StationSubConfirmView(context);
        addView(mFunAreaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mConfirmView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mConfirmView.setVisibility(View.GONE);
        mFunAreaView.setOnStationListListener(new IMapStationComposeListener() {
            @Override
            public void onConfirmButtonClick() {
                MapFlowOmegaUtils.trackMapStationWelcomePageConfirm(mTrackEntity);
                if (mDataListener != null) {
                    mDataListener.onConfirmButtonClick();
                }
            }

            @Override
            public void onSelectFunctionArea(StationV3FunctionArea functionArea) {
                if (mDataListener != null) {
                    mDataListener.onSelectFunctionArea(functionArea);
                }
            }
        });
        mFunAreaView.setMOnNextStepClickListener(this::showDataListPage);
        mConfirmView.setOnStationConfirmListener(new StationSubConfirmView.OnMapStationConfirmListener() {
            @Override
            public void onStationGuideClick() {
                MapFlowControllCallback callback = mInputConfig != null ? mInputConfig.getMapFlowControllCallback() : null;
                if (callback != null) {
                    callback.onStationGuideClick();
                }
                if (mDataListener != null) {
                    mDataListener.onConfirmGuideClick();
                }
            }

            @Override
            public void onConfirmButtonClick() {
                MapFlowOmegaUtils.trackMapStationDataListPageConfirm(mTrackEntity, false, mViewMode);
                if (mDataListener != null) {
                    mDataListener.onConfirmButtonClick();
                }
            }

            @Override
            public void onItemClick(RpcPoi address) {
                if (mDataListener != null) {
                    mDataListener.onConfirmSelectItem(address);
                }
            }
        });
    }

    public void setMapFlowInputConfig(MapFlowInputConfig inputConfig) {
        mInputConfig = inputConfig;
    }

    /**
     * Puts the card back on its function area page in the given mode; with animate the list grows
     * from the height the data list page had.
     */
    public void updateViewMode(int viewMode, boolean animate) {
        mViewMode = viewMode;
        mFunAreaView.updatePageMode(viewMode);
        int fromHeight = mConfirmView.getListCardHeight();
        mConfirmView.setVisibility(View.GONE);
        mFunAreaView.setVisibility(View.VISIBLE);
        if (animate) {
            mFunAreaView.startShowPageAnim(fromHeight);
        }
        if (mDataListener != null) {
            mDataListener.upDateDepartureBubble(true);
        }
    }

    /**
     * Both pages take the new station; the bizType is not used by either.
     */
    public void updateStationView(int bizType, MapFlowSceneParam sceneParam, StationV3Info stationInfo,
                                  RpcPoiBaseInfo selectedPoi, OnStationCardDataListener dataListener) {
        mSceneParam = sceneParam;
        mStationInfo = stationInfo;
        mSelectedPoi = selectedPoi;
        mDataListener = dataListener;
        MapStationTrackEntity entity = new MapStationTrackEntity();
        if (sceneParam != null && sceneParam.sceneInfo != null) {
            entity.phone = sceneParam.sceneInfo.getPhoneNum();
        }
        if (selectedPoi != null) {
            entity.poi_id = selectedPoi.poi_id;
            entity.city_Id = selectedPoi.city_id;
        }
        if (stationInfo != null) {
            entity.search_id = stationInfo.traceId;
        }
        mTrackEntity = entity;
        mFunAreaView.updateStationViewData(stationInfo, selectedPoi, entity);
        mConfirmView.updateStationViewData(sceneParam, stationInfo, selectedPoi, entity);
        if (dataListener != null) {
            dataListener.upDateDepartureBubble(!isDataListPage());
        }
    }

    private void showDataListPage() {
        int fromHeight = mFunAreaView.getListCardHeight();
        mConfirmView.updateStationViewData(mSceneParam, mStationInfo, mSelectedPoi, mTrackEntity);
        mFunAreaView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.VISIBLE);
        mConfirmView.startShowPageAnim(fromHeight);
        MapFlowOmegaUtils.trackMapStationDataListPageShow(mTrackEntity, mViewMode);
        if (mDataListener != null) {
            mDataListener.upDateDepartureBubble(false);
        }
    }

    public boolean isDataListPage() {
        return mConfirmView.getVisibility() == View.VISIBLE;
    }

    public String getBubbleText() {
        return mFunAreaView.getBubbleText();
    }

    public void notifyStationDialogShow() {
        if (isDataListPage()) {
            mConfirmView.trackInvalidRecommendPointSw();
        } else {
            MapFlowOmegaUtils.trackMapStationWelcomePageShow(mTrackEntity);
        }
        if (mDataListener != null) {
            mDataListener.onStationDialogShow();
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        mFunAreaView.setConfirmButtonClickableAndEnable(touchEnable);
        mConfirmView.setConfirmButtonClickableAndEnable(touchEnable);
    }
}
