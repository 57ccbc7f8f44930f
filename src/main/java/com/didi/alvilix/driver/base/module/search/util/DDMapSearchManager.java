/*
 * Runs keyword place searches through the poibase SDK and hands the raw results to one registered
 * listener. The constructor creates the SDK client from the context. searchPOI fills an
 * AddressParam with fixed product, language, coordinate and caller settings plus the caller's city
 * and keyword, then requests suggestions asynchronously. On success the listener gets the keyword
 * and the RpcPoi list; on failure the error is logged and reported as a tracking event.
 * convertPoiItems turns such a list into KDPoiItem objects for map code.
 */
package com.didi.alvilix.driver.base.module.search.util;

import android.content.Context;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.ph.foundation.log.PLog;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DDMapSearchManager {
    private static final String TAG = "DDPoiSearch";
    public static final String ACC_KEY = "YOUR_ACC_KEY";
    public static final int PRODUCT_ID = 261;
    private IPoiBaseApi mPoiBaseApi;
    private OnPOISearchListener mPoiSearchListener;
    private Context mContext;

    public DDMapSearchManager(Context context) {
        this.mContext = context;
        this.mPoiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(context, true);
    }

    /**
     * Receives the keyword that was searched with its results, so a caller can discard answers to
     * keywords it no longer shows.
     */
    public interface OnPOISearchListener {
        void onPOISearched(String query, ArrayList<RpcPoi> results);
    }

    /**
     * Never returns null: a null input gives an empty list. Entries whose base_info is null are
     * skipped, so the output can be shorter than the input.
     */
    public ArrayList<KDPoiItem> convertPoiItems(ArrayList<RpcPoi> poiList) {
        ArrayList<KDPoiItem> poiItemList = new ArrayList<>();
        if (poiList != null) {
            Iterator<RpcPoi> it = poiList.iterator();
            while (it.hasNext()) {
                RpcPoiBaseInfo baseInfo = it.next().base_info;
                if (baseInfo != null) {
                    KDPoiItem poiItem = new KDPoiItem();
                    poiItem.setLatLonPoint(new DDLatLng(baseInfo.lat, baseInfo.lng));
                    poiItem.setPoiId(baseInfo.poi_id);
                    poiItem.setTitle(baseInfo.displayname);
                    poiItem.setSnippet(baseInfo.addressAll);
                    poiItem.setCityName(baseInfo.city_name);
                    // The numeric city id is turned into text by string concatenation, so an id of
                    // 1 becomes "1".
                    poiItem.setCityCode("" + baseInfo.city_id);
                    poiItemList.add(poiItem);
                }
            }
        }
        return poiItemList;
    }

    /**
     * Returns at once; results arrive later through the listener set with setPOISearchListener.
     * The keyword is final so the callback can pass it back with the results.
     */
    public void searchPOI(int cityId, final String keyWord) {
        String msg = "searchPOI cityId = " + cityId + " , query = " + keyWord;
        PLog.debug(TAG, msg);
        AddressParam param = new AddressParam();
        param.query = keyWord;
        param.accKey = ACC_KEY;
        param.productid = 261;
        param.city_id = cityId;
        param.lang = "zh-CN";
        param.callerId = "didi_alvilix_app_sug";
        param.requester_type = "dj.driver.android";
        param.coordinate_type = "gcj02";
        param.mapType = "dmap";
        // fetchNearbyRecSug is the SDK's suggestion call; this class only hands its result list on
        // and reads nothing else from it.
        this.mPoiBaseApi.fetchNearbyRecSug(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onFail(IOException e) {
                // A null exception is logged and tracked with an empty message.
                PLog.error(DDMapSearchManager.TAG, "getTextSearchList onFail" + (e != null ? e.getMessage() : ""));
                HashMap<String, Object> map = new HashMap<>();
                String str = e != null ? e.getMessage() : "";
                map.put("poi_search", str);
                OmegaHelper.trackEventWithParams(OmegaHelper.SUG_POIID_MONITOR_EVENT, map);
            }

            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                // A non-zero errno is only logged here; the result list is still forwarded as it
                // stands.
                String msg2 = "errMsg" + rpcRecSug.errmsg + " ,errNo = " + rpcRecSug.errno;
                PLog.debug(DDMapSearchManager.TAG, msg2);
                ArrayList<RpcPoi> resultInfoList = rpcRecSug.result;
                // The listener field is read when the response arrives, so a listener set after
                // the call still receives it, and with no listener the result is dropped.
                if (DDMapSearchManager.this.mPoiSearchListener != null) {
                    DDMapSearchManager.this.mPoiSearchListener.onPOISearched(keyWord, resultInfoList);
                }
            }
        });
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops delivery.
     */
    public void setPOISearchListener(OnPOISearchListener listener) {
        this.mPoiSearchListener = listener;
    }
}
