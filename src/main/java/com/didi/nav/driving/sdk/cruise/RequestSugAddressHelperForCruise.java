/*
 * Prepares and launches the address search page for a cruise destination. Every start method
 * resolves to one of two workers: startAddressPageWithBack for an Activity and
 * startAddressPageFromFragmentWithBack for a Fragment. Each worker builds the request with
 * buildAddressParam, registers the ISearchCallback with SearchCallbackProvider under the request's
 * open key, wraps the optional current, waypoint and destination POIs, and calls the themed
 * address API. The AddressParam is cached in a field and reused across opens. openWay and
 * needClearQuery are read from fields set beforehand, and openWay falls back to click after every
 * build.
 */
package com.didi.nav.driving.sdk.cruise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.address.search.result.ISearchCallback;
import com.didi.address.search.result.SearchCallbackProvider;
import com.didi.address.search.result.SearchResultCallback;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.params.UserInfoCallback;
import com.didi.nav.driving.sdk.params.DriverAddressHelper;
import com.didi.nav.driving.sdk.params.DriverSugAddressManagerCallback;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.params.SugAddressSearchItemCallback;
import com.sdk.poibase.SearchOperationStatusCallback;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;

public class RequestSugAddressHelperForCruise {
    public static final String ACC_KEY = "YOUR_ACC_KEY";
    public static final String LOG_TAG = "SDK-SearchAddress";
    public static final String OPEN_WAY_CLICK = "click";
    public static final String OPEN_WAY_VOICE = "voice";
    /**
     * Created on the first buildAddressParam with a non-null context and kept for later calls;
     * getOpenAddressKey reads the key from it.
     */
    public AddressParam addressParam;
    /**
     * Copied into each request through getNeedClearQuery and, unlike openWay, left unchanged
     * afterwards.
     */
    public boolean needClearQuery;
    /**
     * One-shot value: setOpenWay applies only to the next built request. For example,
     * setOpenWay(OPEN_WAY_VOICE) followed by two opens gives "voice" and then "click".
     */
    public String openWay = OPEN_WAY_CLICK;

    public RequestSugAddressHelperForCruise() {
        // Registers a listener with the shared TransparentStatusBarManager. For the Activity it is
        // given, the listener turns the status bar white and makes the window background
        // transparent. Each new helper registers it again.
        TransparentStatusBarManager.getInstance().setOnStatusBarTransparentListener(new TransparentStatusBarManager.OnStatusBarTransparentListener() {
            @Override
            public void OnStartusBarTransparent(Activity activity) {
                StatusBarUtils.setStatusWhite(activity);
                activity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Returns null only for a null context. Otherwise it fills and returns the cached addressParam
     * field, so the object handed to an earlier caller is the same one being mutated here.
     */
    public AddressParam buildAddressParam(Context context, String title, String city_id, String city_name,
                                   String query, String entrance, int addressType, LatLng receiverLocation,
                                   String lastPageId, String searchType, SearchOperationStatusCallback callBack,
                                   int searchMode, int requestCode, boolean isClosePage) {
        if (null == context) {
            MR2Log.b(LOG_TAG, "getAddressParam:context == null");
            return null;
        }

        // Settings that never vary between opens are written once, on the first build, and reused
        // afterwards.
        if (this.addressParam == null) {
            addressParam = new AddressParam();

            addressParam.getUserInfoCallback = new UserInfoCallback();
            addressParam.managerCallback = new DriverSugAddressManagerCallback();
            addressParam.hideHomeCompany = true;
            addressParam.showSelectCity = false;
            addressParam.isDisplayTrafficReport = false;
            addressParam.lang = "zh-CN";
            addressParam.mapType = "dmap";
            addressParam.requester_type = SelfDrivingInfos.getInstance().getRequesterType();
            addressParam.accKey = ACC_KEY;
            addressParam.productid = 450;

            addressParam.showKeyboard = true;
            addressParam.callerId = "cruise";
            addressParam.searchCallback = new SugAddressSearchItemCallback();
            addressParam.isRecSupportDelete = false;
        }

        // Per-open fields are overwritten on every call. This includes a fresh
        // SearchResultCallback and the caller's status callback, which may be null.
        addressParam.searchOperationStatusCallback = callBack;
        addressParam.entrance = entrance;
        addressParam.isSupportVoiceAssistant = true;
        addressParam.requestCode = requestCode;
        addressParam.resultCallback = new SearchResultCallback();
        addressParam.isClosePage = isClosePage;

        addressParam.needClearQuery = getNeedClearQuery();
        addressParam.searchMode = searchMode;
        // openWay is consumed here and then reset, so it must be set before the start call that is
        // meant to use it.
        addressParam.openWay = openWay;
        openWay = OPEN_WAY_CLICK;

        addressParam.isShowLocation = false;
        addressParam.isShowCollection = false;
        addressParam.lastPageId = lastPageId;
        addressParam.searchType = searchType;
        addressParam.addressType = addressType;
        // A new open key is generated on every build. getOpenAddressKey therefore reports the key
        // of the latest request, which is the key the search callback is registered under.
        addressParam.openAddressKey = addressParam.generateOpenAddressKey();

        addressParam.currentAddress = DriverAddressHelper.getInstance().getSugCurrentAddress(context);
        if (addressParam.currentAddress != null) {
            // The city override needs both id and name. A non-numeric city_id makes
            // Integer.parseInt throw NumberFormatException, which reaches the caller because the
            // start methods call buildAddressParam before their try block.
            if (!TextUtils.isEmpty(city_id) && !TextUtils.isEmpty(city_name)) {
                addressParam.currentAddress.city_id = Integer.parseInt(city_id);
                addressParam.currentAddress.city_name = city_name;
            }
            // When there is no current address, coordinate_type keeps whatever value the cached
            // param held from an earlier build.
            addressParam.coordinate_type = addressParam.currentAddress.coordinate_type;
        }

        // targetAddress is rebuilt on each call from receiverLocation; without a location it gets
        // lat 0.0 and lng 0.0.
        addressParam.targetAddress = new RpcPoiBaseInfo();
        if (receiverLocation != null) {
            addressParam.targetAddress.lng = receiverLocation.longitude;
            addressParam.targetAddress.lat = receiverLocation.latitude;
        } else {
            addressParam.targetAddress.lng = 0.0D;
            addressParam.targetAddress.lat = 0.0D;
        }

        // The request-level city_id is set to -1 on every build; the caller's city goes only into
        // currentAddress above.
        addressParam.city_id = -1;
        // Wall-clock time in milliseconds at build time, as a decimal string.
        addressParam.departure_time = String.valueOf(System.currentTimeMillis());
        addressParam.searchHint = title;
        addressParam.query = query;
        return addressParam;
    }

    public boolean getNeedClearQuery() {
        return needClearQuery;
    }

    /**
     * Returns "" before the first build.
     */
    public String getOpenAddressKey() {
        return addressParam != null ? addressParam.openAddressKey : "";
    }

    public String getOpenWay() {
        return openWay;
    }

    /**
     * Wraps info in an RpcPoi inside a new RpcPoiWithParent. A null info still yields a non-null
     * wrapper whose currentPoi.base_info is null, which is how absent current and destination POIs
     * are passed on.
     */
    public final RpcPoiWithParent toPoiWithParent(RpcPoiBaseInfo info) {
        RpcPoiWithParent poiWithParent = new RpcPoiWithParent();
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = info;
        poiWithParent.currentPoi = rpcPoi;
        return poiWithParent;
    }

    public void setNeedClearQuery(boolean needClearQuery) {
        this.needClearQuery = needClearQuery;
    }

    public void setOpenWay(String openWay) {
        this.openWay = openWay;
    }

    public boolean startAddressPage(Activity activity, String title, String query, String city_id,
                                    String city_name, String entrance, int requestCode,
                                    int addressType, String lastPageId, String searchType,
                                    LatLng receiverLocation, ISearchCallback searchCallback, boolean isClosePage) {

        // Moves query after city_name for startAddressPageWithBack, and passes no status callback,
        // no POIs and searchMode 0.
        return startAddressPageWithBack(activity, title, city_id, city_name, query, entrance,
                null, requestCode, addressType, lastPageId, searchType, receiverLocation,
                null, null, null, 0, searchCallback, isClosePage);
    }

    public boolean startAddressPageWithBack(Activity activity, String title, String city_id,
                                            String city_name, String query, String entrance,
                                            SearchOperationStatusCallback callBack, int requestCode, int addressType,
                                            String lastPageId, String searchType, LatLng receiverLocation,
                                            RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> otherDestination,
                                            RpcPoiBaseInfo destination, int searchMode, ISearchCallback searchCallback,
                                            boolean isClosePage) {
        // A null activity returns false before anything is built or registered.
        if (null == activity) {
            MR2Log.b(LOG_TAG, "startAddressPage:error:activity == null");
            return false;
        }


        AddressParam addressParam = buildAddressParam(activity, title, city_id, city_name, query,
                entrance, addressType, receiverLocation, lastPageId, searchType,
                callBack, searchMode, requestCode, isClosePage);
        // The callback is registered under the freshly generated open key before the page is
        // opened.
        if (searchCallback != null) {
            SearchCallbackProvider.INSTANCE.setSearchFinished(
                    addressParam.openAddressKey, searchCallback);
        }
        if (addressParam != null) {
            try {
                DidiAddressTheme theme = new DidiAddressTheme();
                theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");
                // Null POIs become empty wrappers. A null or empty otherDestination gives an empty
                // list.
                RpcPoiWithParent currentPoiWithParent = toPoiWithParent(currentPoi);
                RpcPoiWithParent destinationPoiWithParent = toPoiWithParent(destination);
                ArrayList<RpcPoiWithParent> poiWithParentList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(otherDestination)) {
                    for (RpcPoiBaseInfo otherRpcPoi : otherDestination) {
                        poiWithParentList.add(toPoiWithParent(otherRpcPoi));
                    }
                }
                // Any exception from creating the themed API or opening the page is caught below,
                // logged and reported as false. true means the open call returned normally.
                DidiAddressApiFactory.createApiWithTheme(activity, theme).searchAddress(activity, addressParam,
                        currentPoiWithParent, poiWithParentList, destinationPoiWithParent, requestCode, false);
                return true;
            } catch (Exception e) {
                MR2Log.b(LOG_TAG, "startAddressPage:error:" + e);
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean startAddressPageFromFragment(Fragment fragment, String hint, String city_id,
                                                String city_name, String query, String entrance,
                                                int requestCode, int addressType, String lastPageId,
                                                String searchType, LatLng receiverLocation,
                                                ISearchCallback searchCallback, boolean isClosePage) {

        // Unlike startAddressPage, the arguments already follow city_id, city_name, query order.
        // They go through startAddressPageFromFragmentWithPois with no POIs and searchMode 0.
        return startAddressPageFromFragmentWithPois(fragment, hint, city_id, city_name, query, entrance,
                requestCode, addressType, lastPageId, searchType, receiverLocation,
                null, null, null, 0,searchCallback, isClosePage);
    }

    public boolean startAddressPageFromFragmentWithBack(Fragment fragment, String title, String city_id,
                                            String city_name, String query, String entrance,
                                            SearchOperationStatusCallback callBack, int requestCode, int addressType,
                                            String lastPageId, String searchType, LatLng receiverLocation,
                                            RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> otherDestination,
                                            RpcPoiBaseInfo destination, int searchMode, ISearchCallback searchCallback,
                                            boolean isClosePage) {
        // The context comes from the fragment, so a fragment without a context is rejected with
        // false, just like a null fragment.
        Context context = fragment != null ? fragment.getContext() : null;
        if (null == fragment || null == context) {
            MR2Log.b(LOG_TAG, "startAddressPage:error:fragment/context == null");
            return false;
        }

        // The fragment's context feeds buildAddressParam and the themed API, while the fragment
        // itself is passed to searchAddress.
        AddressParam addressParam = buildAddressParam(context, title, city_id, city_name, query,
                entrance, addressType, receiverLocation, lastPageId, searchType,
                callBack, searchMode, requestCode, isClosePage);
        if (searchCallback != null) {
            SearchCallbackProvider.INSTANCE.setSearchFinished(
                    addressParam.openAddressKey, searchCallback);
        }

        if (addressParam != null) {
            try {
                DidiAddressTheme theme = new DidiAddressTheme();
                theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");
                RpcPoiWithParent currentPoiWithParent = toPoiWithParent(currentPoi);
                RpcPoiWithParent destinationPoiWithParent = toPoiWithParent(destination);
                ArrayList<RpcPoiWithParent> poiWithParentList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(otherDestination)) {
                    for (RpcPoiBaseInfo otherRpcPoi : otherDestination) {
                        poiWithParentList.add(toPoiWithParent(otherRpcPoi));
                    }
                }
                DidiAddressApiFactory.createApiWithTheme(context, theme).searchAddress(fragment, addressParam,
                        currentPoiWithParent, poiWithParentList, destinationPoiWithParent, requestCode, false);
                return true;
            } catch (Exception e) {
                MR2Log.b(LOG_TAG, "startAddressPage:error:" + e);
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean startAddressPageFromFragmentWithPois(Fragment fragment, String title, String city_id,
                                                String city_name, String query, String entrance,
                                                int requestCode, int addressType, String lastPageId,
                                                String searchType, LatLng receiverLocation,
                                                RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> otherDestination,
                                                RpcPoiBaseInfo destination, int searchMode,
                                                ISearchCallback searchCallback, boolean isClosePage) {
        // Adds the POI and searchMode parameters to the fragment path and passes no
        // SearchOperationStatusCallback.
        return startAddressPageFromFragmentWithBack(fragment, title, city_id, city_name, query, entrance,
                null, requestCode, addressType, lastPageId, searchType, receiverLocation,
                currentPoi, otherDestination, destination, searchMode, searchCallback, isClosePage);
    }

}
