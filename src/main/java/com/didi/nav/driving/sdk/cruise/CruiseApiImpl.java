/*
 * Opens the address suggestion page from an Activity or a Fragment to pick a cruise destination,
 * and reports the chosen POI to a CruiseSugCallBack. Each search stores the context in
 * ContextStore, puts a fresh RequestSugAddressHelperForCruise in addressHelper, and registers an
 * ISearchCallback under that helper's open key. destroy removes the registration through the same
 * key, so it reaches only the callback of the most recent search.
 */
package com.didi.nav.driving.sdk.cruise;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.address.search.result.ISearchCallback;
import com.didi.address.search.result.SearchCallbackProvider;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.sdk.poibase.model.search.SearchResult;

/**
 * 巡航搜索API，搜目的地
 */
public class CruiseApiImpl {

    /**
     * Replaced on every search; null before the first search and after destroy.
     */
    public RequestSugAddressHelperForCruise addressHelper;

    public void searchDestination(Activity activity, String cityId, String cityName, String receiveAddress,
                                  LatLng waitingAddressLatLng, CruiseApi.CruiseSugCallBack callBack) {
        // The Activity is stored in ContextStore before the helper is built and the page is
        // opened.
        ContextStore.setContext(activity);
        addressHelper = new RequestSugAddressHelperForCruise();
        boolean isClosePage = true;
        // The Activity overload takes title, query, city_id, city_name in that order, so
        // receiveAddress becomes the prefilled query. addressType is 2, ENTRANCE serves as both
        // entrance and lastPageId, and searchType is "end". The returned boolean is not checked,
        // so when the page cannot be opened callBack is never called.
        addressHelper.startAddressPage(activity,
                "您要去哪儿",
                receiveAddress,
                cityId,
                cityName,
                ENTRANCE,
                REQUEST_CODE,
                2,
                ENTRANCE,
                "end",
                waitingAddressLatLng,
                new ISearchCallback() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void b() {
                    }

                    @Override
                    public void c(@org.jetbrains.annotations.Nullable SearchResult searchResult) {
                        // callBack receives a result even when searchResult is null. baseInfo
                        // stays null unless both address and address.currentPoi are present.
                        if (callBack != null) {
                            CruiseApi.CruiseSugResult result = new CruiseApi.CruiseSugResult();
                            if (searchResult != null) {
                                if (searchResult.address != null
                                        && searchResult.address.currentPoi != null) {
                                    result.baseInfo = searchResult.address.currentPoi.base_info;
                                }
                            }
                            callBack.onResult(result);
                        }
                    }
                },
                isClosePage);
    }

    public void searchDestinationFromFragment(Fragment fragment, String cityId, String cityName, String receiveAddress,
                                              LatLng waitingAddressLatLng, CruiseApi.CruiseSugCallBack callBack) {
        ContextStore.setContext(fragment.getContext());
        addressHelper = new RequestSugAddressHelperForCruise();
        boolean isClosePage = true;
        // The fragment overload takes city_id, city_name, query in that order, so cityId, cityName
        // and receiveAddress are passed positionally without reordering.
        addressHelper.startAddressPageFromFragment(fragment,
                "您要去哪儿",
                cityId,
                cityName,
                receiveAddress,
                ENTRANCE,
                REQUEST_CODE,
                2,
                ENTRANCE,
                "end",
                waitingAddressLatLng,
                new ISearchCallback() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void b() {
                    }

                    @Override
                    public void c(@org.jetbrains.annotations.Nullable SearchResult searchResult) {
                        if (callBack != null) {
                            CruiseApi.CruiseSugResult result = new CruiseApi.CruiseSugResult();
                            if (searchResult != null) {
                                if (searchResult.address != null
                                        && searchResult.address.currentPoi != null) {
                                    result.baseInfo = searchResult.address.currentPoi.base_info;
                                }
                            }
                            callBack.onResult(result);
                        }
                    }
                },
                isClosePage);
    }

    public void destroy() {
        // getOpenAddressKey returns "" when no AddressParam was built, which TextUtils.isEmpty
        // treats like a missing key, so only a log is written.
        if (addressHelper != null && !TextUtils.isEmpty(addressHelper.getOpenAddressKey())) {
            SearchCallbackProvider.INSTANCE.removeSearchCallback(addressHelper.getOpenAddressKey());
        } else{
            MR2Log.b("CruiseApi", "onDestroy bug getOpenAddressKey is null");
        }
        // With the helper dropped, a second destroy call only logs.
        addressHelper = null;
    }

    /**
     * ENTRANCE is sent to the address page as both entrance and lastPageId. REQUEST_CODE (4097) is
     * forwarded as the page's requestCode.
     */
    public static final String ENTRANCE = "taxiweb_intergration";
    public static final int REQUEST_CODE = 0x1001;
}
