/*
 * Opens address pickers for a city, a single POI or way points, and reports the user's choice back
 * to Hummer JS through callbacks. Each public entry rejects a null parameter and links the first
 * JS callback to the parameter's login hook. It then builds a theme with right-in and right-out
 * animations, finds an Activity, launches the picker with a result lambda and applies the same
 * transition. Errors reach the third callback as (code, message): 1002 for a missing parameter or
 * Activity, and 1001 when a result arrives with null data. Every launch is followed by a tracking
 * call.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.internal.utils.TrackUtil;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.address.waypointV6.WayPointActivityV6;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Component("HMXISugService")
public class HMXISugService implements Serializable {

    /**
     * The SDK parameter travels under "ExtraAddressParam" with the status-bar listener flag set to
     * false. The theme extra is added only when it is non-null, although every caller here passes
     * one.
     */
    private static Intent createPoiSelectIntent(Context context, PoiSelectParam poiSelectParam1, DidiAddressTheme theme) {
        Intent intent = new Intent(context, PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", poiSelectParam1);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null)
            intent.putExtra("extraTheme", theme);
        return intent;
    }

    private static Intent createSelectCityIntent(Context context, CityParam cityParam, DidiAddressTheme theme) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("ExtraCityParam", cityParam);
        if (theme != null)
            intent.putExtra("extraTheme", theme);
        return intent;
    }

    /**
     * These are the same extras as the POI intent but aimed at WayPointActivityV6, which is used
     * when addressType is 5.
     */
    private static Intent createWayPointsIntent(Context context, PoiSelectParam poiSelectParam1, DidiAddressTheme theme) {
        Intent intent = new Intent(context, WayPointActivityV6.class);
        intent.putExtra("ExtraAddressParam", poiSelectParam1);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null)
            intent.putExtra("extraTheme", theme);
        return intent;
    }

    /**
     * The Activity from ActivityStackManager is preferred. If that is null, the HummerContext's
     * own context is used, but only when it is an Activity. Otherwise null is returned, which both
     * callers turn into error 1002.
     */
    private static Activity getTopActivity(HummerContext context) {
        Activity topActivity = ActivityStackManager.f().h();
        if (topActivity == null && context.getContext() instanceof Activity) {
            topActivity = (Activity) context.getContext();
        }
        return topActivity;
    }

    @JsMethod(value = "searchSelectCity")
    public static void searchSelectCity(HummerContext context, HMXICityParam cityParam, final JSCallback callback,
                                        JSCallback callback2, JSCallback callback3) {
        // With a null parameter nothing is launched, and only the error callback, if present,
        // hears about it.
        if (cityParam == null) {
            if (callback3 != null) {
                callback3.call(1002, "params is null.");
            }
            return;
        }
        // The lambda drops the Context and passes lat, lng and the query string to the first JS
        // callback, unchanged.
        HMXIAddressManager userInfo = cityParam.getAddressManager();
        if (userInfo != null) {
            userInfo.setLoginCallback((context1, lat, lng, query) -> {
                if (callback != null) {
                    callback.call(lat, lng, query);
                }
            });
        }
        DidiAddressTheme theme = new DidiAddressTheme();
        theme.enterPageAnim = R.anim.poi_one_address_right_in;
        theme.exitPageAnim = R.anim.poi_one_address_right_out;
        // The login hook stays set even when no Activity is found and the method returns early.
        Activity topActivity = getTopActivity(context);
        if (topActivity == null) {
            if (callback3 != null) {
                callback3.call(1002, "发生错误:activity is null.");
            }
            return;
        }
        startSelectCityActivity(topActivity, cityParam.newCityParam(), theme, callback2, callback3);
        // The transition is applied immediately after the launch call, as
        // overridePendingTransition requires.
        topActivity.overridePendingTransition(theme.enterPageAnim, theme.exitPageAnim);
    }

    @JsMethod(value = "searchSelectPoi")
    public static void searchSelectPoi(HummerContext context, HMXIPoiSelectParam poiSelectParam,
                                       final JSCallback callback, JSCallback callback2, JSCallback callback3) {
        if (poiSelectParam == null) {
            if (callback3 != null) {
                callback3.call(1002, "params is null.");
            }
            return;
        }

        HMXISugUserInfo userInfo = poiSelectParam.getUserInfo();
        if (userInfo != null) {
            userInfo.setLoginCallback((ctx, lat, lng, s) -> {
                if (callback != null) {
                    callback.call(lat, lng, s);
                }
            });
        }

        DidiAddressTheme theme = new DidiAddressTheme();
        theme.enterPageAnim = R.anim.poi_one_address_right_in;
        theme.exitPageAnim = R.anim.poi_one_address_right_out;

        Activity topActivity = getTopActivity(context);
        if (topActivity == null) {
            if (callback3 != null) {
                callback3.call(1002, "发生错误:activity is null.");
            }
            return;
        }

        // Address type 5 opens the way-point screen, whose success callback gets (endPoi,
        // midArray). Any other type opens the single POI picker, whose success callback gets one
        // parsed POI.
        if (poiSelectParam.getAddressType() == 5) {
            startWayPointsActivity(topActivity, poiSelectParam.newPoiSelectParam(), theme, callback2, callback3);
        } else {
            startPoiSelectActivity(topActivity, poiSelectParam.newPoiSelectParam(), theme, callback2, callback3);
        }
        topActivity.overridePendingTransition(theme.enterPageAnim, theme.exitPageAnim);
    }

    private static void startPoiSelectActivity(Activity activity, PoiSelectParam poiSelectParam1, DidiAddressTheme theme,
                                               JSCallback callback, JSCallback fail) {
        Intent intent = createPoiSelectIntent(activity, poiSelectParam1, theme);
        // resultCode is ignored. Non-null data gives the AddressResult under "ExtraAddressResult",
        // parsed by HMXIRpcPoi.parse and passed to the success callback, and null data gives error
        // 1001.
        ActivityLauncher.e(activity).g(intent, (resultCode, data) -> {
            new StringBuilder().append("startPoiSelectActivity onActivityResult, data = ").append(data);
            if (data != null) {
                AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                new StringBuilder().append("startPoiSelectActivity onActivityResult, result: ").append(result);
                if (callback != null) {
                    callback.call(HMXIRpcPoi.parse(result));
                }
            } else if (fail != null) {
                fail.call(1001, "用户取消");
            }
        });
        // Tracking is called from this method after the launch call, not from the result lambda,
        // so it records opening the picker rather than its outcome.
        TrackUtil.trackOpenSugCK(poiSelectParam1.addressType);
    }

    private static void startSelectCityActivity(Activity activity, CityParam cityParam,
                                                DidiAddressTheme theme, JSCallback callback,
                                                JSCallback callback2) {
        Intent intent = createSelectCityIntent(activity, cityParam, theme);
        ActivityLauncher.e(activity).g(intent, (resultCode, data) -> {
            if (data != null) {
                // If the "ExtraCityResult" extra is absent, a null CityResult is handed to
                // HMXIRpcCity.parse as is.
                CityResult cityResult = (CityResult) data.getSerializableExtra("ExtraCityResult");
                if (callback != null) {
                    callback.call(HMXIRpcCity.parse(cityResult));
                }
            } else if (callback2 != null) {
                callback2.call(1001, "用户取消");
            }
        });
        TrackUtil.trackOpenCityCK();
    }

    private static void startWayPointsActivity(Activity activity,
                                               PoiSelectParam poiSelectParam, DidiAddressTheme theme,
                                               JSCallback callback, JSCallback callback2) {
        Intent intent = createWayPointsIntent(activity, poiSelectParam, theme);
        ActivityLauncher.e(activity).g(intent, (resultCode, data) -> {
            new StringBuilder().append("startWayPointsActivity onActivityResult, data = ").append(data);
            if (data != null) {
                // With data present but no success callback, the result is not read at all, and
                // the error callback is not called either.
                if (callback == null) return;
                List<HMXIRpcPoi> midArray = new ArrayList<>();
                WayPointResult wayPointResult = (WayPointResult) data.getSerializableExtra("ExtraWayPointResult");
                HMXIRpcPoi endPoi = null;
                if (wayPointResult != null) {
                    if (wayPointResult.results != null && !wayPointResult.results.isEmpty()) {
                        new StringBuilder().append("startWayPointsActivity onActivityResult, results: ").append(wayPointResult.results);
                        // Type 5 pairs are appended to midArray in order, and a type 2 pair
                        // becomes endPoi, with the last one winning. Other types are dropped, and
                        // a null pair ends the loop. For example, [A(5), B(2), null, C(5)] yields
                        // endPoi B and midArray [A].
                        for (WayPointDataPair dataPair: wayPointResult.results) {
                            if (dataPair == null) break;
                            HMXIRpcPoi rpcPoi = HMXIRpcPoi.parse(dataPair);
                            if (dataPair.addressType == 5) midArray.add(rpcPoi);
                            else if (dataPair.addressType == 2) endPoi = rpcPoi;
                        }
                    }
                }
                // The callback still fires with a null endPoi and an empty midArray when the
                // result or the matching pairs are missing.
                callback.call(endPoi, midArray);
            } else if (callback2 != null) {
                callback2.call(1001, "用户取消");
            }
        });
        TrackUtil.trackOpenSugCK(poiSelectParam.addressType);
    }
}
