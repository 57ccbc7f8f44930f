/*
 * Wraps a POI search controller that drives a draggable destination pin on the map and relays the
 * controller's address events to one outside listener. start builds a CommonSelectorParamConfig
 * from the PoiSelectParam, creates a PoiSearchController with it and registers this object as its
 * address-change listener. startPoiController and stopPoiController then run or halt that
 * controller, and destroy clears the relay, unregisters and stops it. Most map operations hand off
 * to poiController, with padding computed from the bottom card height so the pin stays clear of
 * the card. Each address callback is logged and forwarded to addressChangeListener when one is
 * set.
 */
package com.sdk.address.address.confirm.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.poi.IPoiController;
import com.didi.sdk.map.common.poi.PoiSearchController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.address.confirm.departure.DepartureDB;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.LocationUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class PoiSearchPin implements OnCommonAddressChangeListener{
    /**
     * Replaced by each call to start; getDestinationBubble reads it when creating the bubble.
     */
    public String confirmMode = "destination_confirm_mode";
    /**
     * In dp: getBestViewPadding converts it to pixels, or multiplies it by 3 when there is no
     * context.
     */
    public static final int BOTTOM_CARD_HEIGHT = 198;// 底部卡片高度
    public static final int PADDING = 20;// 留白
    public static final String TAG = "SearchPin";
    public Context context;
    public Map          map;

    /**
     * Null until start runs. Methods that check it do nothing before then, while destroy,
     * removeBubble and the setDestination methods use it directly and so expect start to have been
     * called.
     */
    public IPoiController poiController;
    public PoiSelectParam selectParam;


    /**
     * Receives every forwarded controller callback; destroy sets it to null, so callbacks that
     * arrive afterwards are dropped.
     */
    public OnCommonAddressChangeListener addressChangeListener;
    /**
     * Set true by start and false by destroy.
     */
    public boolean started = false;


    public PoiSearchPin(Context context, Map map){
        this.context = context;
        this.map = map;
    }

    /**
     * Reads selectParam, so it must run only after selectParam is set, as start does. User id and
     * token are added only when a user-info callback exists, and start or destination POIs only
     * when their pair holds a valid RpcPoi. The built config is always marked as not a destination
     * page.
     */
    public final CommonSelectorParamConfig createSelectorConfig(String confirmMode){
        CommonSelectorParamConfig.Builder builder =
                new CommonSelectorParamConfig.Builder(context, map, selectParam.productid, selectParam.accKey, confirmMode);
        builder.callerId(selectParam.callerId);

        AddressGetUserInfoCallback getUserInfoCallback = selectParam.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            builder.passengerId(getUserInfoCallback.getUid());
            builder.token(selectParam.getUserInfoCallback.getToken());
        }

        PoiSelectPointPair departurePair = selectParam.startPoiAddressPair;
        if (departurePair != null && departurePair.isRpcPoiValid()) {
            builder.start(selectParam.startPoiAddressPair.rpcPoi);
        }
        PoiSelectPointPair dstPair = selectParam.endPoiAddressPair;
        if (dstPair != null && dstPair.isRpcPoiValid()) {
            builder.dest(selectParam.endPoiAddressPair.rpcPoi);
        }

        builder.setDestinationPage(false);
        return builder.build();
    }

    /**
     * 创建目的地气泡view
     *
     * @param bubbleClass 目的地气泡类
     */
    public <T extends BaseBubble> T getDestinationBubble(Class bubbleClass) {
        // The result is cast unchecked to the caller's T, so T must match the type created from
        // bubbleClass; the bubble is created for the current confirmMode.
        return (T) poiController.createDestinationBubble(bubbleClass, confirmMode);
    }

    /**
     * 销毁当前Controller
     */
    public void destroy(){
        // The relay is cleared and this object unregistered before the controller is stopped, so
        // events produced while stopping do not reach the outside listener.
        started = false;
        PoiBaseLog.logMapInfo(TAG, "destroy");
        addressChangeListener = null;
        poiController.removeDestinationAddressChangedListener(this);
        stopPoiController();
    }
    public void guideBestView(Padding padding, LatLng loc,
                              List<IMapElement> iMapElements, String source) {
        // A null or empty element list is logged as a count of 0.
        PoiBaseLog.logMapInfo(TAG, "doGuideBestView--source:" + source + "--" +
                "padding=" + padding + "--iMapElements.size="
                + (CollectionUtil.isEmpty(iMapElements) ? 0 : iMapElements.size()));
        if (poiController != null) {
            poiController.doGuideBestView(padding, loc, iMapElements);
        }
    }

    public Padding getBestViewPadding(){
        Padding p;
        // With a context, the top inset is 20 px plus 64 dp in pixels and the bottom inset is 198
        // dp in pixels; both side values are 20.
        if (context != null) {
            p = new Padding(PADDING, PADDING + PoiSelectUtils.dp2px(context, 64), PADDING, PoiSelectUtils.dp2px(context, BOTTOM_CARD_HEIGHT));
        } else {
            // Without a context, dp is approximated by multiplying by 3: top becomes 20 + 192 =
            // 212 and bottom becomes 198 * 3 = 594.
            p = new Padding(PADDING, PADDING + 64*3, PADDING, BOTTOM_CARD_HEIGHT * 3);
        }
        return p;
    }
    /**
     * Returns the pin's coordinate and the name of its coordinate system, stored in the result's
     * address field. With needLocation, only an effective last location fix is used; otherwise
     * latLng stays null and the type stays empty.
     */
    public LatlngCotype getPinLatlng(boolean needLocation){
        String coTyp = "";
        LatLng latLng = null;
        if(needLocation){
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation() ;
            if(location != null && location.isEffective()) {
                // Coordinate type 0 maps to wgs84 and any other value maps to gcj02.
                coTyp = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                PoiBaseLog.logMapInfo(TAG, "pin_loc using loc: "+latLng);
            }
        } else {
            // The stored departure point is used first. The stored map center is used only when no
            // departure point is saved, and its own coordinate type then replaces the departure
            // type.
            coTyp = DepartureDB.getInstance().getDepartureCoordinateType();
            latLng = DepartureDB.getInstance().getDepartureLatLng();
            if(latLng == null) {
                coTyp = DepartureDB.getInstance().getCenterCoordinateType();
                latLng = DepartureDB.getInstance().getCenterLatLng();
            }
            PoiBaseLog.logMapInfo(TAG, "pin_loc using db: "+latLng);
        }
        LatlngCotype latlngCotype = new LatlngCotype();
        latlngCotype.latLng =latLng;
        latlngCotype.address = coTyp;
        return latlngCotype ;
    }
    /**
     * Each call builds a new controller from the given parameters and registers this object on it.
     * The controller is not started here, so startPoiController must follow.
     */
    public void start(PoiSelectParam selectParam, String confirmMode){
        this.confirmMode = confirmMode;
        this.selectParam = selectParam;
        CommonSelectorParamConfig config = createSelectorConfig(confirmMode);
        poiController = new PoiSearchController(config);
        poiController.addDestinationAddressChangedListener(this);
        started = true;
    }

    /**
     * Reports false before start.
     */
    public boolean isDragging(){
        if (poiController != null) {
            return poiController.isDragState();
        }
        return false;
    }

    public void removeBubble(boolean toHide){
        poiController.removeDestinationBubble(toHide);
    }
    public void setDestinationLocation(LatLng loc,  boolean isForce, Float zoom, boolean isFromReverse, String source) {
        PoiBaseLog.logMapInfo(TAG, "setDestinationLocation set loc move to: " + loc);
        Padding padding = getBestViewPadding();
        // The controller receives !isForce, so a forced move passes false. The padding keeps the
        // target out from under the bottom card.
        poiController.changeDestinationLocation(loc, source, padding, isFromReverse, !isForce, zoom);
    }
    public void setDestinationLocationNoReverse(RpcPoi poi, boolean isAnimation, Float zoom, boolean isFromReverse, String source) {
        PoiBaseLog.logMapInfo(TAG, "setDestinationLocation set loc move to: " + poi);
        Padding padding = getBestViewPadding();
        // Like setDestinationLocation, but it passes a POI instead of a bare coordinate;
        // isAnimation is inverted before it is passed.
        poiController.changeDestinationLocationNoReverse(poi, source, padding, isFromReverse, !isAnimation, zoom);
    }

    public void setDestinationToDefaultLocation(Float zoom) {
        PoiBaseLog.logMapInfo(TAG, "setDestinationLocationToXinChengHaiNoReverse");
        LatLng loc = LocationUtil.getDefaultLocation();
        // Does nothing when no map was supplied or no default location exists. Unlike the other
        // setDestination methods, it computes no padding and passes no source.
        if (map != null && loc != null) {
            poiController.changeDestinationLocationNoReverse(loc, null, false, zoom);
        }
    }

    /**
     * 设置吸附地址
     */
    public void setAbsorbAddress(RpcPoi rpcPoi, String operation) {
        if (poiController != null) {
            poiController.setGuideAbsorbAddress( rpcPoi, operation);
            PoiBaseLog.logMapInfo(TAG, "setAbsorbAddress..." + ": " + rpcPoi);
        }
    }

    /**
     * 设置地址变化回调
     */
    public void setAddressChangeListener(OnCommonAddressChangeListener addressChangeListener) {
        this.addressChangeListener = addressChangeListener;
    }
    public void setPinOperation(String operation){
        if (poiController != null) {
            poiController.setOperation(operation);
            PoiBaseLog.logMapInfo(TAG, "setPinOperation op: "+operation);
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult addressResult) {
        if (null != addressChangeListener) {
            addressChangeListener.onCityChanged(addressResult);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult addressResult) {
        // Base info is logged only when the result, its address and the base info are all valid;
        // the result is forwarded in every case, even when it is null.
        if (addressResult != null && addressResult.getAddress() != null){
            if (addressResult.getAddress().isBaseInfoValid()){
                PoiBaseLog.logMapInfo(TAG, "onCommonAddressChanged: "+addressResult.getAddress().base_info);
            }
        }
        if (null != addressChangeListener) {
            addressChangeListener.onCommonAddressChanged(addressResult);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng, String errorMsg) {
        PoiBaseLog.logMapInfo(TAG, "onFetchAddressFailed");
        if (null != addressChangeListener) {
            addressChangeListener.onFetchAddressFailed(latLng, errorMsg);
        }
    }

    @Override
    public void onLoading(LatLng latLng, String s) {
        PoiBaseLog.logMapInfo(TAG, "onLoading: " + latLng);
        if (null != addressChangeListener) {
            addressChangeListener.onLoading(latLng, s);
        }
    }

    @Override
    public void onStartDragging() {
        PoiBaseLog.logMapInfo(TAG, "onStartDragging");
        if (null != addressChangeListener) {
            addressChangeListener.onStartDragging();
        }
    }

    public void setSugRecPoi(RpcPoi rpcPoi){
        if (poiController != null) {
            poiController.setSugRecPoi(rpcPoi);
            PoiBaseLog.logMapInfo(TAG, "setSugRecPoi poi: "+rpcPoi);
        }
    }
    /**
     * Must follow start; before start it does nothing.
     */
    public void startPoiController(){
        if (poiController != null) {
            poiController.start();
        }
    }
    public void stopPoiController(){
        // Also reached through destroy; does nothing before start.
        if (poiController != null) {
            poiController.stop();
            PoiBaseLog.logMapInfo(TAG, "stop...");
        }
    }
}
