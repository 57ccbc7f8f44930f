/*
 * Opens the address suggestion page for the driver. The constructor registers a status-bar
 * listener that turns the status bar white and paints the window background white.
 * buildAddressParam fills one reused AddressParam, with fixed request settings on first use and
 * with the current position, target, city, time, hint and query on every call.
 * startAddressPageWithCallback passes that param to the address API with a themed background and
 * marks the suggestion page as the voice manager's current page.
 */
package com.didi.nav.driving.sdk.params;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.sdk.poibase.SearchOperationStatusCallback;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DriverRequestSugAddressHelper {
    public static final String TAG = "sdsdk-SugAddr";

    public AddressParam addressParam;
    public boolean statusBarFlag;

    public DriverRequestSugAddressHelper() {
        // The listener is installed on the shared TransparentStatusBarManager as soon as a helper
        // is created.
        TransparentStatusBarManager.getInstance().setOnStatusBarTransparentListener(
                new TransparentStatusBarManager.OnStatusBarTransparentListener() {
                    @Override
                    public void OnStartusBarTransparent(Activity activity) {
                        StatusBarUtils.setStatusWhite(activity);
                        activity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
                    }
                });
    }

    public final AddressParam buildAddressParam(Context context, String hint, String cityId, String cityName, String searchQuery, SearchOperationStatusCallback callBack) {
        if (context == null) {
            MR2Log.e(TAG, "getAddressParam:context == null");
            return null;
        }
        // Static settings are set once per helper. requester_type is first taken from
        // SelfDrivingInfos and then overwritten with "2", so the literal is what ends up in the
        // param.
        if (addressParam == null) {
            addressParam = new AddressParam();
            addressParam.getUserInfoCallback = new UserInfoCallback();
            addressParam.managerCallback = new DriverSugAddressManagerCallback();
            addressParam.addressType = 2;
            addressParam.hideHomeCompany = true;
            addressParam.showSelectCity = true;
            addressParam.isDisplayTrafficReport = false;
            addressParam.lang = "zh-CN";
            addressParam.mapType = "dmap";
            addressParam.requester_type = SelfDrivingInfos.getInstance().getRequesterType();
            addressParam.accKey = SelfDrivingInfos.getInstance().getAccKey();
            addressParam.productid = SelfDrivingInfos.getInstance().getProductId();
            addressParam.showKeyboard = true;
            addressParam.requester_type = "2";
        }

        addressParam.searchOperationStatusCallback = callBack;
        // The current address is DriverAddressHelper's shared cached object, so the city written
        // below also stays on it for later users of buildAddress.
        addressParam.currentAddress = DriverAddressHelper.getInstance().
                getSugCurrentAddress(context);

        if (addressParam.currentAddress != null) {
            // The city is overridden only when both id and name are non-empty. cityId must parse
            // as an int, otherwise a NumberFormatException reaches the caller, because
            // startAddressPageWithCallback calls this method before its try block.
            if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                addressParam.currentAddress.city_id = Integer.parseInt(cityId);
                addressParam.currentAddress.city_name = cityName;
            }
            addressParam.coordinate_type = addressParam.currentAddress.coordinate_type;
        }

        RpcPoiBaseInfo targetAddress = DriverAddressHelper.getInstance().getSelectedAddress();
        // The target falls back to the current address, and city_id follows the target, or is -1
        // when neither exists. Example: with no selected address, a current fix and cityId "1",
        // the target is the current address and city_id becomes 1.
        addressParam.targetAddress = targetAddress != null ? targetAddress : addressParam.currentAddress;

        MR2Log.d(TAG, "getAddressParam currentAddress = " + addressParam.currentAddress);
        MR2Log.d(TAG, "getAddressParam targetAddress = " + addressParam.targetAddress);

        if (addressParam.targetAddress == null) {
            addressParam.city_id = -1;
        } else {
            addressParam.city_id = addressParam.targetAddress.city_id;
        }

        // departure_time is the wall-clock time in milliseconds, written as a decimal string.
        addressParam.departure_time = String.valueOf(System.currentTimeMillis());
        addressParam.searchHint = hint;
        addressParam.query = searchQuery;
        return addressParam;
    }

    public void setStatusBarFlag(boolean flag) {
        statusBarFlag = flag;
    }


    /**
     * Plain variant with an empty query and no search-status callback.
     */
    public boolean startAddressPage(Activity context, String hint, String cityId, String cityName, int requestId) {
        return startAddressPageWithCallback(context, hint, cityId, cityName, "", null, requestId);
    }

    public boolean startAddressPageWithCallback(Activity context, String hint, String cityId, String cityName, String searchQuery, SearchOperationStatusCallback callBack, int requestId) {
        if (context == null) {
            MR2Log.e(TAG, "startAddressPage:error:activity == null");
            return false;
        }
        AddressParam addressParam = buildAddressParam(context, hint, cityId, cityName, searchQuery, callBack);
        // Returns true only after the page was started and the voice page was set. A null param,
        // or any exception thrown inside the try, gives false.
        try {
            if (addressParam != null) {
                DidiAddressTheme theme = new DidiAddressTheme();
                theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");
                DidiAddressApiFactory.createApiWithTheme(context, theme).startAddress(context, addressParam, requestId);
                VoiceManager.getInstance().setCurPage("sug_page", null);
                return true;
            }
        } catch (Exception e) {
            MR2Log.e(TAG, "startAddressPage:error:" + e);
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
