/*
 * Wraps a search controller that runs a draggable destination pin on the map and passes its
 * address events on. start stores the confirm mode and select parameters, builds a selector config
 * from them, creates the controller and registers this object as its destination listener. After
 * that, each controller callback is forwarded to the one outer listener set through
 * setAddressChangeListener, if there is one. destroy clears that listener, unregisters and stops
 * the controller. createBubble, removeBubble, setDestinationLocation and destroy use
 * searchController without a null check, so they need start to have run first.
 */
package com.sdk.address.address.confirm.search;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.search.ISearchController;
import com.didi.sdk.map.common.search.SearchController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class SearchPin implements OnCommonAddressChangeListener {

    public static final String TAG = "SearchPin";
    /**
     * Null until start runs; the methods that null-check it do nothing before then.
     */
    public ISearchController searchController;

    public Map map;
    public Context context;

    public PoiSelectParam selectParam;

    /**
     * 是否启用
     */
    public boolean active = false;
    /**
     * Replaced by the mode passed to start, and passed on when a destination bubble is created.
     */
    public String confirmMode = "destination_confirm_mode";
    public OnCommonAddressChangeListener addressChangeListener;

    public SearchPin(Context context, Map didiMap) {
        this.context = context;
        this.map = didiMap;
    }

    @NonNull
    private CommonLocation convertLocation(DIDILocation mItem) {
        CommonLocation item = new CommonLocation();
        item.longtitude = mItem.getLongitude();
        item.latitude = mItem.getLatitude();
        item.accuracy = mItem.getAccuracy();
        item.altitude = mItem.getAltitude();
        item.time = mItem.getTime();
        item.provider = mItem.getProvider();
        item.bearing = mItem.getBearing();
        item.speed = mItem.getSpeed();
        item.coordinateType = mItem.getCoordinateType();
        return item;
    }

    /**
     * Needs selectParam to be set already; start assigns it before calling here. The caller id is
     * always added. Passenger id and token are added only when a user-info callback exists. Start
     * and destination are added only when their pair exists and its POI is valid. The page is
     * always flagged as a destination page.
     */
    private CommonSelectorParamConfig buildSelectorConfig(String addressComfirm) {
        Context activity = context;
        CommonSelectorParamConfig.Builder builder = new CommonSelectorParamConfig.Builder(activity, map
                , selectParam.productid, selectParam.accKey, addressComfirm);
        builder.callerId(selectParam.callerId);

        if (selectParam.getUserInfoCallback != null) {
            builder.passengerId(selectParam.getUserInfoCallback.getUid());
            builder.token(selectParam.getUserInfoCallback.getToken());
        }

        if (selectParam.startPoiAddressPair != null && selectParam.startPoiAddressPair.isRpcPoiValid()) {
            builder.start(selectParam.startPoiAddressPair.rpcPoi);
        }
        if (selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.isRpcPoiValid()) {
            builder.dest(selectParam.endPoiAddressPair.rpcPoi);
        }
        builder.setDestinationPage(true);

        if (selectParam != null) {
            builder.setAccessKeyId(selectParam.accessKeyId);
        }
        return  builder.build();
    }

    public <T extends BaseBubble> T createBubble(Class clz) {
        // The cast is unchecked, so T must match the bubble class given in clz, or the caller's
        // assignment fails.
        return (T) searchController.createDestinationBubble(clz, confirmMode);
    }


    public void destroy() {
        // The outer listener is cleared before unregistering and stopping, so no event reaches it
        // after this point.
        active = false;
        PoiBaseLog.logMapInfo(TAG, "destroy");
        addressChangeListener = null;
        searchController.removeDestinationAddressChangedListener(this);
        stop();
    }

    public void guideBestView(Padding padding, LatLng centerPoint, List<IMapElement> iMapElements, String source) {
        // A null or empty element list is logged as size 0. Guiding is skipped if start has not
        // run.
        PoiBaseLog.logMapInfo(TAG, "doGuideBestView--source:"+source + "--padding="+padding + "--iMapElements.size=" + (CollectionUtil.isEmpty(iMapElements)?0:iMapElements.size()));
        if(searchController != null) {
            searchController.doGuideBestView(padding, centerPoint, iMapElements);
        }
    }

    /**
     * The order matters here: selectParam is stored before buildSelectorConfig reads it. Each call
     * builds a fresh controller that replaces the field.
     */
    public void start(PoiSelectParam param, String addressComfirm) {
        confirmMode = addressComfirm;
        selectParam = param;
        ISearchController searchController1 = new SearchController(buildSelectorConfig(addressComfirm));
        this.searchController = searchController1;
        searchController1.addDestinationAddressChangedListener(this);
        active = true;
    }

    public boolean isDragging() {
        if(searchController != null) {
            return searchController.isDragState();
        }
        return false;
    }

    public void removeBubble(boolean animate) {
        searchController.removeDestinationBubble(animate);
    }

    /**
     * withoutAnimation is inverted before it is passed on; padding always comes from the default destination
     * padding for the context.
     */
    public void setDestinationLocation(LatLng center, boolean withoutAnimation, final Float zoom, boolean fromUser, String source) {
        PoiBaseLog.logMapInfo(TAG, "setDestinationLocation set loc move to: "+center);
        // The default padding is looked up again for the current context on each move.
        Padding padding = CommonPoiSelectUtil.getDestinationDefaultPadding(context);
        searchController.changeDestinationLocation(center, source, padding, fromUser, !withoutAnimation, zoom);
    }

    //吸附地址回显
    public void setAbsorbAddress(RpcPoi abosrbPoi, String source) {
        if(searchController != null) {
            searchController.setGuideAbsorbAddress(abosrbPoi,source);
            PoiBaseLog.logMapInfo(TAG, "setAbsorbAddress...: " + abosrbPoi);
        }
    }

    /**
     * Only one outer listener is held; setting another replaces it, and null turns forwarding off.
     */
    public void setAddressChangeListener(OnCommonAddressChangeListener listener) {
        this.addressChangeListener = listener;
    }


    public void setOperation(String op) {
        if(searchController != null) {
            searchController.setOperation(op);
            PoiBaseLog.logMapInfo(TAG, "setPinOperation op: "+op);
        }
    }

    public void setSugRecPoi(RpcPoi sugRecPoi) {
        if(searchController != null) {
            searchController.setSugRecPoi(sugRecPoi);
            PoiBaseLog.logMapInfo(TAG, "setSugRecPoi poi: "+sugRecPoi);
        }
    }

    public void stop() {
        if(searchController != null) {
            searchController.stop();
            PoiBaseLog.logMapInfo(TAG, "stop...");
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult addressResult) {
        if (addressChangeListener != null) {
            addressChangeListener.onCityChanged(addressResult);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult addressResult) {
        // Logged only when the address has valid base info, but forwarded in every case, including
        // a null result.
        if (addressResult!=null && addressResult.getAddress() !=null && addressResult.getAddress().isBaseInfoValid()) {
            PoiBaseLog.logMapInfo(TAG, "onDestinationAddressChanged: " + addressResult.getAddress().base_info);
        }

        if (addressChangeListener != null) {
            addressChangeListener.onCommonAddressChanged(addressResult);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng center, String msg) {
        PoiBaseLog.logMapInfo(TAG, "onFetchAddressFailed");
        if (addressChangeListener != null) {
            addressChangeListener.onFetchAddressFailed(center, msg);
        }
    }

    @Override
    public void onLoading(LatLng center, String msg) {
        PoiBaseLog.logMapInfo(TAG, "onDestinationLoading: " + center);
        if (addressChangeListener != null) {
            addressChangeListener.onLoading(center, msg);
        }
    }

    @Override
    public void onStartDragging() {
        PoiBaseLog.logMapInfo(TAG, "onStartDragging");
        if (addressChangeListener != null) {
            addressChangeListener.onStartDragging();
        }
    }
}
