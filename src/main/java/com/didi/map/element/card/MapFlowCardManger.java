/*
 * Keeps a single lazily created manager for three card views: departure recommendation, station
 * sign and live gallery. Each is keyed by an entrance-type string. A caller first builds a view
 * with the matching getXxxView(Context), then registers a config through getMapFlowOutPutModel.
 * That call caches the config and a per-type output model and attaches the view. Dialog state is
 * read from the registered config's control callback. closeCardDialog lets that callback close an
 * open dialog; otherwise it discards the view and both cached entries. clear discards all three
 * without checking dialogs.
 */
package com.didi.map.element.card;

import android.content.Context;

import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.entity.MapFlowCardOutPutModel;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.card.station.view.StationCardParentView;

import java.util.HashMap;
import java.util.Map;

public class MapFlowCardManger {

    /**
     * Created on the first getInstance call and never reset, so the cached views and maps live as
     * long as the class.
     */
    private static MapFlowCardManger mControler;
    /**
     * 上车点 热区蓝点卡片
     */
    private DepartureRecCardView mDepartureCardView;

    /**
     * 地铁站电子站牌
     */
    private StationCardParentView mStationCardParentView;

    private DepartureLiveGalleryView mDepartureLiveView;

    /**
     * Only the departure_rec_type branch uses this; while it is null, that branch sends no show or
     * dismiss notice, not even to the view.
     */
    private IMapFlowCardDialogListener departureRecCardListener;

    /**
     * One output model per entrance type. It is created on the first getMapFlowOutPutModel for
     * that type and reused until removeMapFlowModelValue drops it.
     */
    private Map<String, MapFlowCardOutPutModel> mapFlowCardOutPutModelMap = new HashMap<>();

    /**
     * Latest config per entrance type; every getMapFlowOutPutModel call overwrites the entry for
     * its type.
     */
    private Map<String, MapFlowInputConfig> mapFlowInputConfigMap = new HashMap<>();

    public static MapFlowCardManger getInstance() {
        if (mControler == null) {
            mControler = new MapFlowCardManger();
        }
        return mControler;
    }

    private MapFlowCardManger() {
    }

    /**
     * Removes the type's entry from both maps. Breaking right after remove stops the HashMap
     * key-set iteration before it can throw ConcurrentModificationException. entranceType must not
     * be null.
     */
    private void removeMapFlowModelValue(String entranceType) {
        if (mapFlowCardOutPutModelMap != null) {
            for (String key : mapFlowCardOutPutModelMap.keySet()) {
                if (entranceType.equals(key)) {
                    mapFlowCardOutPutModelMap.remove(key);
                    break;
                }
            }
        }

        if (mapFlowInputConfigMap != null) {
            for (String key : mapFlowInputConfigMap.keySet()) {
                if (entranceType.equals(key)) {
                    mapFlowInputConfigMap.remove(key);
                    break;
                }
            }
        }
    }

    /**
     * 清除UI
     */
    public void clear() {
        // The order is free, since each call touches only its own view field and map entries.
        clearCardView("departure_rec_type");
        clearCardView("station_entrance_type");
        clearCardView("departure_live_gallery_type");

    }

    /**
     * When the view exists, its animation is cleared and its cached config and model are dropped.
     * The field is nulled either way, so the next getXxxView builds a fresh view. Unknown types do
     * nothing, and a null type throws from the string switch.
     */
    public void clearCardView(String entranceType) {
        switch (entranceType) {
            case "station_entrance_type":
                if (mStationCardParentView != null) {
                    mStationCardParentView.clearAnimation();
                    removeMapFlowModelValue("station_entrance_type");
                }
                mStationCardParentView = null;
                break;
            case "departure_rec_type":
                if (mDepartureCardView != null) {
                    mDepartureCardView.clearAnimation();
                    removeMapFlowModelValue("departure_rec_type");
                }
                mDepartureCardView = null;
                break;
            case "departure_live_gallery_type":
                if (mDepartureLiveView != null) {
                    mDepartureLiveView.clearAnimation();
                    removeMapFlowModelValue("departure_live_gallery_type");
                }
                mDepartureLiveView = null;
                break;
            default:
        }
    }

    /**
     * Returns false when the type has no config or no callback; otherwise the callback's
     * isCardDialogShow decides.
     */
    public boolean isDialogShow(String entranceType) {
        MapFlowInputConfig mapFlowInputConfig = getMapFlowInputConfig(entranceType);
        if (mapFlowInputConfig == null || mapFlowInputConfig.getMapFlowControllCallback() == null) {
            return false;
        }
        return mapFlowInputConfig.getMapFlowControllCallback().isCardDialogShow();
    }

    /**
     * Passes dialog visibility on to the cards. Only the departure type reacts to a dismissal; the
     * station and gallery types act only when isShow is true.
     */
    public void notifyCardDialogShowOrDissmiss(String entranceType, boolean isShow) {
        switch (entranceType) {
            case "station_entrance_type":
                if (isShow) {
                    if (mStationCardParentView != null) {
                        mStationCardParentView.notifyStationDialogShow();
                    }
                }
                break;
            case "departure_rec_type":
                if (isShow) {
                    if (departureRecCardListener != null) {
                        // The listener gets the current field, which is null if the departure view
                        // was never built or was cleared.
                        departureRecCardListener.onCardDialogShow(mDepartureCardView);
                        if (mDepartureCardView != null) {
                            mDepartureCardView.notifyCardDialogShow();
                        }
                    }
                } else {
                    if (departureRecCardListener != null) {
                        departureRecCardListener.onCardDialogDissmiss();
                        if (mDepartureCardView != null) {
                            mDepartureCardView.notifyDialogClose();
                        }
                    }
                }
                break;
            case "departure_live_gallery_type":
                if (isShow) {
                    if (mDepartureLiveView != null) {
                        mDepartureLiveView.notifyLiveGalleryDialogShow();
                    }
                }
                break;
            default:
        }
    }

    /**
     * 配置监听器
     */
    public void setDepartureRecCardListener(IMapFlowCardDialogListener departureRecCardListener) {
        this.departureRecCardListener = departureRecCardListener;
    }

    public void closeAllCardDialog() {
        closeCardDialog("station_entrance_type");
        closeCardDialog("departure_rec_type");
        closeCardDialog("departure_live_gallery_type");
    }

    /**
     * If the type's dialog is showing, this only asks the callback to close it and keeps the view
     * and cached entries. In every other case (no config, no callback, dialog hidden) it clears
     * them at once. Example: a station config whose callback reports true leads to
     * onCloseCardDialog only.
     */
    public void closeCardDialog(String shengChanCard) {
        MapFlowInputConfig mapFlowInputConfig = getMapFlowInputConfig(shengChanCard);
        if (mapFlowInputConfig != null) {
            MapFlowControllCallback mapFlowControllCallback = mapFlowInputConfig.getMapFlowControllCallback();
            if (mapFlowControllCallback != null) {
                if (mapFlowControllCallback.isCardDialogShow()) {
                    mapFlowControllCallback.onCloseCardDialog();
                } else {
                    clearCardView(shengChanCard);
                }
            } else {
                clearCardView(shengChanCard);
            }
        } else {
            clearCardView(shengChanCard);
        }
    }

    /**
     * Returns null for a type that was never registered or has been cleared.
     */
    public MapFlowInputConfig getMapFlowInputConfig(String type) {
        return mapFlowInputConfigMap.get(type);
    }

    /**
     * Registers the config and returns the type's output model, creating it once. A view is
     * attached only if the matching view already exists. For the station type, only card types 2
     * and 3 bind, and updateViewMode switches the view to that mode first. Example: a station
     * config with card type 1 returns the model and sets no view in this call. inputConfig must
     * not be null.
     */
    public MapFlowCardOutPutModel getMapFlowOutPutModel(MapFlowInputConfig inputConfig) {
        mapFlowInputConfigMap.put(inputConfig.getEntranceType(), inputConfig);
        if (!mapFlowCardOutPutModelMap.containsKey(inputConfig.getEntranceType())) {
            MapFlowCardOutPutModel temp = new MapFlowCardOutPutModel(inputConfig.getEntranceType());
            mapFlowCardOutPutModelMap.put(inputConfig.getEntranceType(), temp);
        }

        MapFlowCardOutPutModel outPutModel = mapFlowCardOutPutModelMap.get(inputConfig.getEntranceType());
        // If the view has not been built yet, the model comes back without one, so call
        // getDepartureRecCardView first.
        if ("departure_rec_type".equals(inputConfig.getEntranceType()) && mDepartureCardView != null) {
            mDepartureCardView.setMapFlowInputConfig(inputConfig);
            outPutModel.setCardView(mDepartureCardView);
        } else if ("station_entrance_type".equals(inputConfig.getEntranceType()) && mStationCardParentView != null) {
            if (2 == inputConfig.getCardType()) {
                mStationCardParentView.updateViewMode(2, false);
                mStationCardParentView.setMapFlowInputConfig(inputConfig);
                outPutModel.setCardView(mStationCardParentView);
            } else if (3 == inputConfig.getCardType()) {
                mStationCardParentView.updateViewMode(3, false);
                mStationCardParentView.setMapFlowInputConfig(inputConfig);
                outPutModel.setCardView(mStationCardParentView);
            }
        } else if ("departure_live_gallery_type".equals(inputConfig.getEntranceType()) && mDepartureLiveView != null) {
            mDepartureLiveView.setMapFlowInputConfig(inputConfig);
            outPutModel.setCardView(mDepartureLiveView);
        }

        return outPutModel;
    }

    /**
     * Builds the view with the first context given and returns the same one afterwards, ignoring
     * later contexts, until clearCardView nulls it.
     */
    public DepartureRecCardView getDepartureRecCardView(Context context) {
        if (mDepartureCardView == null) {
            mDepartureCardView = new DepartureRecCardView(context);
        }
        return mDepartureCardView;
    }

    /**
     * Same lazy pattern as the departure card: one instance until clearCardView resets it.
     */
    public StationCardParentView getStationCardParentView(Context context) {
        if (mStationCardParentView == null) {
            mStationCardParentView = new StationCardParentView(context);
        }
        return mStationCardParentView;
    }

    /**
     * Same lazy pattern; the live gallery view persists until clearCardView resets it.
     */
    public DepartureLiveGalleryView getDepartureLiveGalleryView(Context context) {
        if (mDepartureLiveView == null) {
            mDepartureLiveView = new DepartureLiveGalleryView(context);
        }
        return mDepartureLiveView;
    }

    /**
     * 是否存在并且显示了并且显示列表页的站点
     */
    public boolean isStationDialogShowAndDataListPage() {
        // True only when the station view exists, sits on its data list page, and the registered
        // callback reports the dialog open.
        boolean dialogShow = isDialogShow("station_entrance_type");
        return mStationCardParentView != null && mStationCardParentView.isDataListPage() && dialogShow;
    }

    public String getStationBubbleText() {
        // Returns an empty string when no station view has been built.
        return mStationCardParentView != null ? mStationCardParentView.getBubbleText() : "";
    }
}
