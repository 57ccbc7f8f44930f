/*
 * Exposes the address SDK's entry points. Most methods build an Intent for one selection,
 * confirmation, city, station or commute page, put the param under "ExtraAddressParam" (and the
 * theme when one is set), may add CLEAR_TOP|SINGLE_TOP, start the page for a result and set its
 * entry animation. Address entry points whose param lacks a valid city first open the city page.
 * They then wait for a local broadcast carrying the chosen city before opening the address page.
 * Other methods query or submit common addresses and city lists through model classes and
 * callbacks, while launchPoiSelect stores userId and warms caches, views and data managers on the
 * shared executor.
 */
package com.sdk.address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.confirm.departure.DepartureConfirmActivity;
import com.sdk.address.address.confirm.departure.MiniBusDepartureConfirmActivity;
import com.sdk.address.address.confirm.destination.MiniBusDestinationConfirmActivity;
import com.sdk.address.address.confirm.poiconfirm.PoiSearchConfirmActivity;
import com.sdk.address.address.confirm.search.SearchConfirmActivity;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.city.track.CityTrack;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.commute.CommuteSettingsActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.station.view.StationSelectActivity;
import com.sdk.address.util.ParamUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.waypointV6.WayPointActivityV6;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.search.RpcPoiWithParent;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * One instance holds the theme, user id, pending city list and executor that every method below
 * shares, so a theme given at construction applies to each page this instance opens.
 */
public class DidiAddressApiImpl implements IDidiAddressApi {
    /**
     * Request codes callers can pass to the start methods. Inside this class only cityRequestCode
     * is used: it is the code for the city page opened ahead of an address page, and it is also
     * written into CityParam.requestCode on that path.
     */
    public static final int cityRequestCode = 1112;
    public static final int addressRequestCode = 1113;
    public static final int departureRequestCode = 11135;
    public static final int destinationRequestCode = 11136;
    public static final int searchRequestCode = 11137;
    public static final int miniBusRequestCode = 11138;
    public static final int commuteRequestCode = 11140;
    public static final int wayPointRequestCode = 11141;
    public static final int stationRequestCode = 11142;
    public static final int poiSelectRequestCode = 11180;
    public static final int commonAddressRequestCode = 11190;

    public static long lastOpenTime;
    /**
     * Extra-key names. Of these, only confirmToSugRequestCodeKey is written by this class; it
     * carries the caller's request code as an extra into the way-point and suggestion address
     * pages.
     */
    public static final String destinationMapSelectAddressKey = "poi_destination_confirm_map_select_address";
    public static final String departureMapSelectAddressKey = "poi_departure_confirm_map_select_address";
    public static final String searchMapSelectAddressKey = "poi_search_confirm_map_select_address";
    public static final String confirmQueryAddressKey = "poi_confirm_query_address";
    public static final String confirmToSugRequestCodeKey = "poi_confirm_to_sug_request_code_extra";
    /**
     * Optional theme. When non-null it is put under "extraTheme" in most intents built here, and
     * the two PoiSelectActivity openers also take both their enter and exit animations from it.
     */
    public DidiAddressTheme theme = null;
    /**
     * Written by launchPoiSelect and read by the background preload when that task runs, not when
     * it is queued. It stays an empty string if launchPoiSelect never receives a param.
     */
    public String userId = "";
    /**
     * Hand-off slot between the city-list network callback in preloadCities and its save task.
     * Both touch it only while holding this instance's lock, and the save task empties it after
     * writing the list to the cache.
     */
    public RpcCities cachedCities;
    /**
     * Runs the city request, the cache save and the data preload off the calling thread. It is a
     * public field, so it can be swapped before the first launch, and every task queued later uses
     * whatever executor is set at that moment.
     */
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Builds an instance with a null theme, so no "extraTheme" extra is added and the fixed
     * slide-in animations are used everywhere.
     */
    public DidiAddressApiImpl() {
        this(null);
    }

    /**
     * A null theme is accepted and behaves exactly like the no-argument constructor.
     */
    public DidiAddressApiImpl(DidiAddressTheme theme) {
        this.theme = theme;
    }

    @Override
    public void setApiKey(String apiKey) {}

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity   activity
     * @param param      {@link PoiSelectParam }
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelect(Activity activity, PoiSelectParam param, int resultCode) throws AddressException {
        // Passes true for the flag argument, so this entry ends in openDepartureConfirmActivity
        // with CLEAR_TOP|SINGLE_TOP set on the departure confirm page.
        startPoiSelectActivityFlagged(activity, param, resultCode, true);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity     activity
     * @param param        {@link PoiSelectParam }
     * @param resultCode   {@link Activity#onActivityResult(int, int, Intent)}
     * @param mapChooseType 来源tag
     */
    @Override
    public void startPoiSelectWithTag(Activity activity, PoiSelectParam param, int resultCode, String mapChooseType) {
        // A null activity ends the call silently, so the caller never receives any result for
        // resultCode.
        if (activity == null)
            return;

        // Opens the search confirm page with no theme and no task flags; the map-choose type
        // string is passed through to that page unchanged.
        Intent intent = new Intent(activity, SearchConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", mapChooseType);

        activity.startActivityForResult(intent, resultCode);

        // Sets a right slide-in for the new page and no exit animation for the caller. It has to
        // follow startActivityForResult directly, because overridePendingTransition only affects
        // the transition that was just started.
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity   activity
     * @param param      {@link PoiSelectParam }
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectWithFlag(Activity activity, PoiSelectParam param, int resultCode,
            boolean withTransitionAnim) throws AddressException {
        if (activity == null)
            return;

        // This check can throw AddressException before any page opens, and
        // openStationSelectActivity runs the same check again on the same param.
        ParamUtil.checkStartPoiPair(param);

        // Opens the station select page, which openStationSelectActivity shows with no transition
        // animation at all, since it passes (0, 0).
        openStationSelectActivity(activity, param, resultCode, withTransitionAnim);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity     activity
     * @param param        {@link PoiSelectParam }
     * @param resultCode   {@link Activity#onActivityResult(int, int, Intent)}
     * @param mapChooseType       来源tag
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectWithTagAndFlag(Activity activity, PoiSelectParam param, int resultCode, String mapChooseType,
            boolean withTransitionAnim) {
        if (activity == null)
            return;

        // Opens the mini-bus departure confirm page. This activity path also sets the status-bar
        // listener extra to false, which the fragment path openMiniBusDepartureFragment leaves
        // unset.
        openMiniBusDepartureConfirmActivity(activity, param, resultCode, mapChooseType, withTransitionAnim);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectInFragment(Fragment fragment, PoiSelectParam param, int requestCode, String stringExtra) {
        // Passes false for the flag argument, so the fragment path reaches
        // openMiniBusDepartureFragment without CLEAR_TOP|SINGLE_TOP; that method does its own null
        // and isAdded checks.
        startPoiSelectInFragmentWithTagAndFlag(fragment, param, requestCode, stringExtra, false);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectInFragmentFlagged(Fragment fragment, PoiSelectParam param, int requestCode,
            boolean withTransitionAnim) throws AddressException {
        // isAdded is checked because Fragment.startActivityForResult throws IllegalStateException
        // when the fragment is not attached to an activity; here such a fragment is simply
        // ignored.
        if (fragment == null || !fragment.isAdded())
            return;

        // Opens the way-point page without a theme, and also stores requestCode under
        // confirmToSugRequestCodeKey as an extra inside the intent itself.
        Intent intent = new Intent(fragment.getActivity(), WayPointActivityV6.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra(confirmToSugRequestCodeKey, requestCode);
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        // The animation call is skipped whenever the fragment currently has no host activity, so a
        // missing host never causes a crash here.
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }

    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectInFragmentWithTagAndFlag(Fragment fragment, PoiSelectParam param, int requestCode,
            String stringExtra, boolean withTransitionAnim) {
        // Straight pass-through; openMiniBusDepartureFragment handles a null or detached fragment
        // by returning without doing anything.
        openMiniBusDepartureFragment(fragment, param, requestCode, stringExtra, withTransitionAnim);
    }

    /**
     * 启动PoiSelect功能入口
     *
     * @param activity   activity
     * @param param      {@link AddressParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startAddress(Activity activity, AddressParam param, int requestCode) throws AddressException {
        // Passes true for the flag argument; the city check and the possible city-page detour all
        // happen in startAddressWithFlag.
        startAddressWithFlag(activity, param, requestCode, true);
    }

    /**
     * 启动PoiSelect功能入口，未指定城市时先打开城市选择页
     *
     * @param activity   activity
     * @param param      {@link AddressParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startAddressWithFlag(Activity activity, AddressParam param, int requestCode, boolean withTransitionAnim) throws AddressException {
        if (activity == null)
            return;

        // The direct path needs param.city_id and the target address's city_id both at least 1,
        // and param itself must be non-null because it is read first. Example: city_id 3 with a
        // target in city 3 opens the address page now, while city_id 0 or a null target goes
        // through the city page first.
        if (param.city_id >= 1 && param.targetAddress != null
                && param.targetAddress.city_id >= 1) {
            openAddressActivityFromCity(activity, param, requestCode, withTransitionAnim);
        } else {
            // One-shot receiver that captures the caller's activity, param, requestCode and flag.
            // It opens the address page with the caller's requestCode, not cityRequestCode, so the
            // caller's onActivityResult sees its own code.
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // Unregisters on the first matching broadcast, before the city is checked,
                        // so a broadcast with no usable city ends the wait without opening
                        // anything. Until a matching broadcast arrives, the receiver stays
                        // registered and keeps its captured references.
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                        try {
                            // A missing extra gives null and skips the block; an extra of another
                            // type throws ClassCastException, which the catch below drops.
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                // Builds the target from the chosen city's coordinates, id and
                                // name, then writes it into the caller's own param object, so that
                                // object is changed for the caller too.
                                RpcPoiBaseInfo target = new RpcPoiBaseInfo();
                                target.lat = city.lat;
                                target.lng = city.lng;
                                target.city_id = city.cityId;
                                target.city_name = city.name;
                                param.targetAddress = target;
                                param.city_id = target.city_id;
                                // Any exception thrown here, including an AddressException from
                                // the target check, is swallowed, so the address page simply does
                                // not open and nothing is reported.
                                openAddressActivityFromCity(activity, param, requestCode, withTransitionAnim);
                            }
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            };

            // The receiver is registered before the city page starts, so the selection broadcast
            // is not sent while no receiver is listening. LocalBroadcastManager returns one shared
            // instance for the whole process.
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver,
                    new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackPopupSource(param.addressType);
            CityParam cityParam = new CityParam();

            // Only a non-zero font scale is copied across; a value of 0 leaves CityParam's own
            // default untouched.
            if (param.fontScale != 0.0F) {
                cityParam.fontScale = param.fontScale;
            }

            // This path turns the top city tab off; the suggestion path below leaves that field at
            // whatever value CityParam sets.
            cityParam.isDisplayTopCityTab = false;
            cityParam.requestCode = cityRequestCode;

            // startCitySelect writes cityRequestCode into cityParam.requestCode again and always
            // adds the task flags, whatever flag argument the caller passed to this method.
            startCitySelect(activity, cityParam, cityRequestCode);
        }
    }

    /**
     * Final step shared by the direct path and the after-city path. It checks the target address,
     * which can throw AddressException, then opens the address page with a bottom-in animation,
     * whereas the suggestion variant slides in from the right.
     */
    public final void openAddressActivityFromCity(Activity activity, AddressParam param, int requestCode, boolean withTransitionAnim) throws AddressException {
        ParamUtil.checkTargetAddress(param);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * 查询常用地址，例如家庭地址、公司地址、常用星标地址
     *
     * @param callback 请求结果的回调
     */
    @Override
    public void queryCommonPois(Context context, AddressParam param, final ResultCallback<ArrayList<RpcCommonPoi>> callback) throws AddressException {
        // A null context fails fast with NullPointerException, before the param check and before
        // any model is created.
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // The token and map-type check can throw AddressException, so a bad param produces no
        // request at all.
        ParamUtil.checkTokenAndMapType(param);

        SelectAddressModel selecAAddressModel = new SelectAddressModel(context,param.isGlobalRequest);
        // The inner callback unwraps the reply: a null RpcCommon gives onSuccess(null), otherwise
        // its commonAddresses list is passed on unchanged. When callback is null the request still
        // runs, and its result is dropped.
        selecAAddressModel.queryCommonList(param, new ResultCallback<RpcCommon>() {

            @Override
            public void handleSuccess(RpcCommon rpcCommon) {
                if (callback != null) {
                    callback.onSuccess(rpcCommon == null ? null : rpcCommon.commonAddresses);
                }
            }

            @Override
            public void handleFailure(IOException e) {
                // Failures are forwarded unchanged; a null callback swallows them silently.
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * 免搜提交
     *
     * @param param        {@link AddressParam}
     * @param rpcPoi       经纬度和地址名称等信息
     * @param callback     请求结果的回调
     */
    @Override
    public void submitPoi(Context context, AddressParam param, RpcPoi rpcPoi, final ResultCallback<RpcCommon> callback) throws AddressException {
        // Same fail-fast null check as queryCommonPois, so no model is built without a context.
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // The home/company check covers both param and rpcPoi and can throw AddressException. The
        // caller's callback is then handed to the model as it is, so any null-callback handling is
        // left to the model.
        ParamUtil.checkHomeOrCompanyParam(param, rpcPoi);
        SelectAddressModel selectAddressModel = new SelectAddressModel(context,param.isGlobalRequest);
        selectAddressModel.queryCommon(param, rpcPoi, callback);
    }

    /**
     * 批量提交家、公司地址
     *
     * @param param        {@link AddressParam}
     * @param addressName  家庭地址或者公司地址
     * @param callback     请求结果的回调
     */
    @Override
    public void submitAddressWithId(Context context, AddressParam param, String addressName, final ResultCallback<RpcCommon> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // The token and address-name check can throw before the batch request; as with submitPoi,
        // the caller's callback is passed to the model unwrapped.
        ParamUtil.checkTokenAndAddressName(param, addressName);
        SelectAddressModel selectAddressModel = new SelectAddressModel(context,param.isGlobalRequest);
        selectAddressModel.batchQueryCommon(param, addressName, callback);
    }

    /**
     * 启动Poi select功能入口
     *
     * @param activity   Android activity
     * @param param      {@link PoiSelectParam}
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectFlagged(Activity activity, PoiSelectParam param, int resultCode, boolean withAnim) throws AddressException {
        if (activity == null) {
            return;
        }

        // Opens PoiSelectActivity. Its transition comes from the theme when one is set, otherwise
        // from the fixed right slide-in.
        openPoiSelectActivity(activity, param, resultCode, withAnim);
    }

    /**
     * 启动Poi select功能入口
     *
     * @param fragment   Android Fragment
     * @param param      {@link PoiSelectParam}
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectInFragmentPlain(Fragment fragment, PoiSelectParam param, int resultCode) throws AddressException {
        // Passes true for the flag argument; the null and isAdded checks happen in
        // startPoiSelectFragmentFlagged.
        startPoiSelectFragmentFlagged(fragment, param, resultCode, true);
    }

    /**
     * 启动Poi select功能入口
     *
     * @param fragment   Android Fragment
     * @param param      {@link PoiSelectParam}
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectFragmentFlagged(Fragment fragment, PoiSelectParam param, int resultCode, boolean withAnim) throws AddressException {
        if (fragment == null || !fragment.isAdded())
            return;

        // Unlike most address paths, no ParamUtil check runs before PoiSelectActivity opens from a
        // fragment.
        openPoiSelectFragmentChecked(fragment, param, resultCode, withAnim);
    }

    /**
     * 猜你想走功能入口
     *
     * @param activity    Android activity
     * @param param       {@link AddressParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startAddressWithSuggestion(Activity activity, AddressParam param, int requestCode, RpcRecSug suggestion) throws AddressException {
        // Passes true for the flag argument; the suggestion is kept and reaches the address page
        // whether or not the city page is shown first.
        startAddressWithSuggestionFlag(activity, param, requestCode, true, suggestion);
    }

    /**
     * 猜你想走功能入口，未指定城市时先打开城市选择页
     *
     * @param activity    Android activity
     * @param param       {@link AddressParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startAddressWithSuggestionFlag(Activity activity, AddressParam param, int requestCode, boolean withAnim,
                                               RpcRecSug suggestion) throws AddressException {
        if (activity == null)
            return;

        // Same city rule as startAddressWithFlag, and param must be non-null here too. Example:
        // city_id 5 with a target in city 5 opens the address page with the suggestion straight
        // away.
        if (param.city_id >= 1 && param.targetAddress != null
                && param.targetAddress.city_id >= 1) {
            openAddressActivityWithSug(activity, param, requestCode, withAnim, suggestion);
        } else {
            // Same one-shot receiver as in startAddressWithFlag, except that it finishes through
            // openAddressActivityWithSug.
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                        try {
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                RpcPoiBaseInfo target = new RpcPoiBaseInfo();
                                target.lat = city.lat;
                                target.lng = city.lng;
                                target.city_id = city.cityId;
                                target.city_name = city.name;
                                param.targetAddress = target;
                                param.city_id = target.city_id;
                                // The suggestion comes from the closure, so the address page still
                                // receives it after the detour through the city page.
                                openAddressActivityWithSug(activity, param, requestCode, withAnim, suggestion);
                            }
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            };

            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver,
                    new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackPopupSource(param.addressType);
            CityParam cityParam = new CityParam();

            if (param.fontScale != 0.0F) {
                cityParam.fontScale = param.fontScale;
            }

            // Unlike startAddressWithFlag, isDisplayTopCityTab is left at CityParam's own value on
            // this path.
            cityParam.requestCode = cityRequestCode;

            startCitySelect(activity, cityParam, cityRequestCode);
        }
    }

    /**
     * 常用地址设置入口（通勤设置页）
     *
     * @param fragment    Android fragment
     * @param param       {@link AddressParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startAddressFromFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        // Passes true for the flag argument, which ends on the commute settings page rather than
        // the address list.
        startAddressInFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * 常用地址设置入口（通勤设置页）
     *
     * @param fragment    Android fragment
     * @param param       {@link AddressParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startAddressInFragmentWithFlag(Fragment fragment, AddressParam param, int requestCode, boolean withAnim)
            throws AddressException {
        // Logs whether the fragment is unusable and whether param is null, just before the guard
        // below returns on either condition.
        PoiBaseLog.logMapInfo("map-address", "is setCommonAddress ==" + (fragment == null || !fragment.isAdded()) + "param == null" + (param == null));
        if (fragment == null || !fragment.isAdded() || param == null)
            return;

        // The target check can throw AddressException. The commute page then opens with a right
        // slide-in, and the theme is added when one is set.
        ParamUtil.checkTargetAddress(param);
        Intent intent = new Intent(fragment.getActivity(), CommuteSettingsActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * 猜你想走功能入口
     *
     * @param fragment    Android fragment
     * @param param       {@link AddressParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startAddressInFragmentSuggestion(Fragment fragment, AddressParam param, int requestCode, RpcRecSug sug)
            throws AddressException {
        // Passes true for the flag argument; the city detour and the suggestion handling happen in
        // startAddressInFragmentWithSuggestion.
        startAddressInFragmentWithSuggestion(fragment, param, requestCode, true, sug);
    }

    /**
     * 猜你想走功能入口，未指定城市时先打开城市选择页
     *
     * @param fragment    Android fragment
     * @param param       {@link AddressParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startAddressInFragmentWithSuggestion(Fragment fragment, AddressParam param, int requestCode, boolean withAnim,
                                                     RpcRecSug sug) throws AddressException {
        if (fragment == null)
            return;

        // The fragment's context is read once and used to register the receiver; a fragment that
        // is not attached ends the call here.
        Context context = fragment.getContext();
        if (context == null || !fragment.isAdded())
            return;

        // Same city rule as the activity paths, and param must be non-null because its fields are
        // read without a check.
        if (param.city_id >= 1 && param.targetAddress != null
                && param.targetAddress.city_id >= 1) {
            openAddressFragmentWithSug(fragment, param, requestCode, withAnim, sug);
        } else {
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // The onReceive context parameter shadows the outer variable, but both
                        // lead to the same LocalBroadcastManager instance, so the unregister call
                        // finds this receiver.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                        try {
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                RpcPoiBaseInfo target = new RpcPoiBaseInfo();
                                target.lat = city.lat;
                                target.lng = city.lng;
                                target.city_id = city.cityId;
                                target.city_name = city.name;
                                param.targetAddress = target;
                                param.city_id = target.city_id;
                                // If the fragment detached while the city page was open,
                                // startActivityForResult inside openAddressFragmentWithSug throws
                                // IllegalStateException, and the catch below drops it.
                                openAddressFragmentWithSug(fragment, param, requestCode, withAnim, sug);
                            }
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            };

            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                    new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackPopupSource(param.addressType);
            CityParam cityParam = new CityParam();

            if (param.fontScale != 0.0F) {
                cityParam.fontScale = param.fontScale;
            }

            cityParam.requestCode = cityRequestCode;

            // The fragment city page uses cityRequestCode with the task flags on, just as the
            // activity path does.
            startCitySelectInFragmentSimple(fragment, cityParam, cityRequestCode);
        }

    }

    /**
     * Fragment counterpart of openAddressActivityFromCity: it runs the same target check and uses
     * the same bottom-in animation, and it assumes the caller has already checked the fragment.
     */
    public final void openAddressFragment(Fragment fragment, AddressParam param, int requestCode, boolean withTransitionAnim) throws AddressException{
        ParamUtil.checkTargetAddress(param);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
        }
    }

    /**
     * Adds the suggestion under "rec_sug_result" and the caller's requestCode under
     * confirmToSugRequestCodeKey; the activity variant below adds only the suggestion.
     */
    public final void openAddressFragmentWithSug(Fragment fragment, AddressParam param, int requestCode, boolean withTransitionAnim,
                                            RpcRecSug sug) throws AddressException {
        ParamUtil.checkTargetAddress(param);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(confirmToSugRequestCodeKey, requestCode);
        intent.putExtra("rec_sug_result", sug);
        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * Activity counterpart that slides in from the right; the target check can throw
     * AddressException before anything starts.
     */
    public final void openAddressActivityWithSug(Activity activity, AddressParam param, int requestCode, boolean withTransitionAnim,
                                            RpcRecSug sug) throws AddressException {
        ParamUtil.checkTargetAddress(param);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("rec_sug_result", sug);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * 常用地址设置入口（通勤设置页）
     *
     * @param param     {@link AddressParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startAddressForResult(Activity activity, AddressParam param, int requestCode) throws AddressException {
        startAddressFlagged(activity, param, requestCode, true);
    }

    /**
     * 常用地址设置入口（通勤设置页）
     *
     * @param param     {@link AddressParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startAddressFlagged(Activity activity, AddressParam param, int requestCode, boolean withAnim) throws AddressException {
        // A null activity or param returns silently. The check used here is checkAddressParam, not
        // the checkTargetAddress that the fragment commute path uses.
        if (activity == null || param == null) {
            return;
        }

        ParamUtil.checkAddressParam(param);
        Intent intent = new Intent(activity, CommuteSettingsActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * 地址列表功能入口
     *
     * @param fragment     {@link Fragment}
     * @param param     {@link AddressParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startAddressInFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        // Passes true for the flag argument; the city check and the possible city-page detour
        // happen in startAddressInFragmentFlagged.
        startAddressInFragmentFlagged(fragment, param, requestCode, true);
    }

    /**
     * 地址列表功能入口，未指定城市时先打开城市选择页
     *
     * @param fragment     {@link Fragment}
     * @param param     {@link AddressParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startAddressInFragmentFlagged(Fragment fragment, AddressParam param, int requestCode, boolean withAnim) throws AddressException {
        if (fragment == null)
            return;

        Context context = fragment.getContext();
        // A fragment without a context or not yet added ends the call, so no receiver is
        // registered for it.
        if (context == null || !fragment.isAdded())
            return;

        // Same city rule as the other address paths; param must be non-null because its fields are
        // read without a check.
        if (param.city_id >= 1 && param.targetAddress != null
                && param.targetAddress.city_id >= 1) {
            openAddressFragment(fragment, param, requestCode, withAnim);
        } else {
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // Unregistered on the first matching broadcast, before the city is
                        // validated, just as in the activity paths.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                        try {
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                RpcPoiBaseInfo target = new RpcPoiBaseInfo();
                                target.lat = city.lat;
                                target.lng = city.lng;
                                target.city_id = city.cityId;
                                target.city_name = city.name;
                                param.targetAddress = target;
                                param.city_id = target.city_id;
                                // Exceptions from the target check or from a fragment that has
                                // since detached are dropped by the catch below.
                                openAddressFragment(fragment, param, requestCode, withAnim);
                            }
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            };

            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                    new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackPopupSource(param.addressType);
            CityParam cityParam = new CityParam();

            if (param.fontScale != 0.0F) {
                cityParam.fontScale = param.fontScale;
            }
            // As on the activity address path, the top city tab is turned off before the city page
            // opens.
            cityParam.isDisplayTopCityTab = false;
            cityParam.requestCode = cityRequestCode;
            startCitySelectInFragmentSimple(fragment, cityParam, cityRequestCode);
        }
    }

    /**
     * 启动 city select功能入口
     *
     * @param activity   Android activity
     * @param param      {@link CityParam}
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startCitySelect(Activity activity, CityParam param, int requestCode) {
        // Passes true for the flag argument, so the city page is always started with
        // CLEAR_TOP|SINGLE_TOP from here.
        startCitySelectWithFlag(activity, param, requestCode, true);
    }

    /**
     * 启动 city select功能入口
     *
     * @param activity        Android activity
     * @param param           {@link CityParam}
     * @param requestCode      {@link Activity#onActivityResult(int, int, Intent)}
     * @param withAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startCitySelectWithFlag(Activity activity, CityParam param, int requestCode, boolean withAnim) {
        if (activity == null)
            return;

        // The request code overwrites whatever the caller put in param.requestCode, so the value
        // inside the param always matches the code carried by the result.
        param.requestCode = requestCode;
        // createCityIntent adds the param, the theme and the optional flags; the intent is started
        // right after it is built.
        activity.startActivityForResult(createCityIntent(activity, param, withAnim), requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * 启动 city select功能入口
     *
     * @param fragment    Android fragment
     * @param param       {@link CityParam}
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startCitySelectInFragment(Fragment fragment, CityParam param, int requestCode, boolean withAnim) {
        if (fragment == null || !fragment.isAdded())
            return;

        // The param is changed in the same way as in the activity path, before the intent is
        // built.
        param.requestCode = requestCode;
        // getActivity is read again here; it is used as the component context for the intent that
        // createCityIntent builds.
        fragment.startActivityForResult(createCityIntent(fragment.getActivity(), param, withAnim), requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

        /**
         * 获取城市列表，请求失败或结果为空时返回本地缓存的城市列表
         *
         * @param callback    请求结果的回调
         */
    @Override
    public void queryCities(Context context, final int type, final boolean globalSwitch, final boolean isChina, final ResultCallback<ArrayList<RpcCity>> callback) {
        // A null context fails fast, before any model is created or any request is sent.
        if(context == null){
            throw new NullPointerException("context is null");
        }
        // Two models are used: cityModel reads the cache now and saves a fresh list later, while
        // cityModel1 sends the request.
        final CityModel cityModel = new CityModel(context);
        final RpcCities cachedCity = cityModel.getCachedCities();
        CityModel cityModel1 = new CityModel(context);
        // Sends the cached version, or 0 when nothing is cached. Example: a cache at version 12
        // sends 12; if the reply has no groups, the caller gets that version-12 list filtered by
        // type, globalSwitch and isChina.
        cityModel1.requestCityList(cachedCity == null ? 0 : cachedCity.version, new ResultCallback<RpcCities>() {
            @Override
            public void handleSuccess(RpcCities cities) {
                // A null reply or one with empty groups means no new list: the caller gets the
                // filtered cache, or null when there is none, and the cache stays as it is.
                if (cities == null || CollectionUtil.isEmpty(cities.groups)) {
                    if (callback != null) {
                        callback.onSuccess(cachedCity == null ? null : cachedCity.filterCities(context, type, globalSwitch, isChina));
                    }
                } else {
                    if (callback != null) {
                        // A non-empty reply is filtered for the caller first and then saved whole,
                        // unfiltered, as the new cache.
                        callback.onSuccess(cities.filterCities(context, type, globalSwitch, isChina));
                    }
                    cityModel.saveCachedCities(cities);
                }

                if(cities != null) {
                    // Every non-null reply is tracked with its errno, whether or not it carried
                    // any groups.
                    PoiBaseLibTrack.trackHttpResFail("cities", true, cities.errno, null);
                }
            }

            @Override
            public void handleFailure(IOException e) {
                if (callback != null) {
                    // A failed request reaches the caller only as onFailure; the cached list is
                    // not offered on this path.
                    callback.onFailure(e);
                }
                PoiBaseLibTrack.trackHttpResFail("cities", false, -1, e);
            }
        });
    }

    @Override
    public void startPoiSelectFinal(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        // Passes true for the flag argument and goes through startPoiSelectFlagged, which opens
        // PoiSelectActivity.
        startPoiSelectFlagged(activity, param, requestCode, true);
    }

    @Override
    public void startPoiSelectFlaggedFinal(Activity activity, PoiSelectParam param, int requestCode, boolean withAnim) throws AddressException {
        // Opens the way-point page straight away; activity is used without a null check, so it
        // must be non-null. requestCode is also stored under confirmToSugRequestCodeKey.
        Intent intent = new Intent(activity, WayPointActivityV6.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(confirmToSugRequestCodeKey, requestCode);
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startPoiSelectWithSource(Activity activity, PoiSelectParam param, int requestCode, String mapChooseTypeParam) {
        if (activity == null)
            return;
        // Opens the POI search confirm page with no theme and no task flags, and no transition
        // animation is overridden.
        Intent intent = new Intent(activity, PoiSearchConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", mapChooseTypeParam);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startPoiSelectTagged(Activity activity, PoiSelectParam param, int requestCode, String mapChooseTypeParam) {
        // Passes false for the flag argument, so the mini-bus departure page opens without
        // CLEAR_TOP|SINGLE_TOP.
        startPoiSelectWithTagAndFlag(activity, param, requestCode, mapChooseTypeParam, false);
    }

    @Override
    public Intent createPoiSelectIntentSimple(Activity activity, PoiSelectParam param) throws AddressException {
        // Returns the intent without starting it; the flags are always added and no request-code
        // extra is set, so the caller chooses the code when starting it.
        Intent intent = new Intent(activity, WayPointActivityV6.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public Intent createPoiSelectIntent(Activity activity, PoiSelectParam param) throws AddressException {
        // Same extras as openPoiSelectActivity, with the flags always on; the caller starts the
        // intent and applies any animation.
        Intent intent = new Intent(activity, PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    @Override
    public void startPoiSelectByTag(Activity activity, PoiSelectParam param, int resultCode, String stringExtra) {
        if (activity == null)
            return;
        // Forwards the call with a fixed second tag.
        startPoiSelectWithTags(activity, param, resultCode, stringExtra, "o");
    }

    @Override
    public void startPoiSelectWithTags(Activity activity, PoiSelectParam param, int resultCode, String stringExtra, String tag2) {
        if (activity == null)
            return;
        // Repeated taps within the fast-double-click window are dropped silently, and no page
        // opens.
        if (PoiSelectorCommonUtil.isFastDoubleClick())
            return;
        // Ends in startPoiSelectWithTag, which opens the search confirm page with the given tag.
        startPoiSelectWithTag(activity, param, resultCode, stringExtra);
    }

    /**
     * 记录用户id，预加载城市列表与内存数据，并拉取家和公司地址
     */
    @Override
    public void launchPoiSelect(Context context, PoiSelectParam param) {
        // userId is updated before the preload is queued, and the background task reads the field
        // when it runs; a null param keeps the previous id.
        if (param != null) {
            userId = param.userId;
        }

        // The city and data preloads are queued first, and the home and company fetch is started
        // afterwards.
        clearAddressData(context);
        launchPoiSelectDirect(context, param);
    }

    /**
     * 拉取家和公司地址
     */
    @Override
    public void launchPoiSelectDirect(Context context, PoiSelectParam param) {
        AddressRepository instance = AddressRepository.getInstance(context);
        // The repository for this context fetches home and company addresses with the given param.
        instance.fetchHomeAndCompany(param);
    }

    /**
     * 预加载城市列表与内存数据
     */
    @Override
    public void clearAddressData(Context context) {
        // 更新城市列表
        preloadCities(context);

        // 预加载内存数据
        preloadCitiesAsync(context);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity   activity
     * @param param      {@link PoiSelectParam }
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent) }
     */
    @Override
    public void startPoiSelectActivityFlagged(Activity activity, PoiSelectParam param, int resultCode, boolean withTransitionAnim) throws AddressException {
        if (activity == null) {
            return;
        }

        // Opens the departure confirm page; no parameter check runs before it.
        openDepartureConfirmActivity(activity, param, resultCode, withTransitionAnim);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity   activity
     * @param param      {@link PoiSelectParam }
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectWithTagAndFlagAlt(Activity activity, PoiSelectParam param, int resultCode, String stringExtra,
                                        boolean withTransitionAnim) {
        // A null activity or a fast repeat tap ends the call without opening anything.
        if (activity == null || PoiSelectorCommonUtil.isFastDoubleClick()){
            return;
        }
        // Opens the mini-bus destination confirm page without the status-bar listener extra and
        // without a theme extra.
        Intent intent = new Intent(activity, MiniBusDestinationConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, resultCode);

        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startPoiSelectWithTagForResult(Activity activity, PoiSelectParam param, int resultCode, String stringExtra) {
        if (activity == null) {
            return;
        }
        // Passes false for the flag argument, so the destination page opens without
        // CLEAR_TOP|SINGLE_TOP.
        startPoiSelectWithTagAndFlagAlt(activity, param, resultCode, stringExtra, false);
    }

    @Override
    public void startPoiSelectInFragmentTagFlag(Fragment fragment, PoiSelectParam param, int requestCode, String stringExtra,
            boolean withTransitionAnim) {
        // Straight pass-through; the callee returns early on a null or detached fragment.
        openMiniBusDestinationFragmentChecked(fragment, param, requestCode, stringExtra, withTransitionAnim);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param activity   activity
     * @param param      {@link PoiSelectParam }
     * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectWithResult(Activity activity, PoiSelectParam param, int resultCode) throws AddressException {
        // Passes true for the flag argument and goes through the station page path, where
        // checkStartPoiPair can throw.
        startPoiSelectWithFlag(activity, param, resultCode, true);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectInFragmentResult(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        // Passes true for the flag argument and ends on the departure confirm page.
        startPoiSelectInFragmentWithResult(fragment, param, requestCode, true);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     * @param withTransitionAnim 是否添加CLEAR_TOP和SINGLE_TOP标志
     */
    @Override
    public void startPoiSelectInFragmentWithResult(Fragment fragment, PoiSelectParam param, int requestCode,
            boolean withTransitionAnim) throws AddressException {
        if (fragment == null)
            return;

        // The callee repeats the null check and adds the isAdded check before it starts anything.
        openDepartureConfirmFragmentChecked(fragment, param, requestCode, withTransitionAnim);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectInFragmentWithTag(Fragment fragment, PoiSelectParam param, int requestCode, String mapChooseTypeParam) {
        // Passes false for the flag argument and ends on the mini-bus destination page.
        startPoiSelectInFragmentTagFlag(fragment, param, requestCode, mapChooseTypeParam, false);
    }

    /***
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectInFragmentSimple(Fragment fragment, PoiSelectParam param, int requestCode)
            throws AddressException {
        // Passes true for the flag argument and ends on the station select page.
        startPoiSelectInFragmentChecked(fragment, param, requestCode, true);
    }

    /**
     * 启动PoiSearch功能入口
     *
     * @param fragment   {@link Fragment}
     * @param param      {@link PoiSelectParam }
     * @param requestCode {@link Fragment#onActivityResult(int, int, Intent)}
     */
    @Override
    public void startPoiSelectInFragmentChecked(Fragment fragment, PoiSelectParam param, int requestCode,
            boolean withTransitionAnim) throws AddressException {
        if (fragment == null || !fragment.isAdded())
            return;
        // checkStartPoiPair can throw AddressException before the station page opens.
        ParamUtil.checkStartPoiPair(param);
        openStationSelectFragmentWithFlags(fragment, param, requestCode, withTransitionAnim);
    }

    /**
     * Shared by both city entry points: the param goes under "ExtraCityParam", not
     * "ExtraAddressParam". The theme and flags are added the same way as for the other pages.
     */
    public final Intent createCityIntent(Activity activity, CityParam param, boolean withAnim) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("ExtraCityParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    @Override
    public void startCitySelectInFragmentSimple(Fragment fragment, CityParam param, int requestCode) {
        // Passes true for the flag argument; the address paths in fragments reach the city page
        // through here.
        startCitySelectInFragment(fragment, param, requestCode, true);
    }

    @Override
    public Intent createPoiSelectIntentForResult(Activity activity, PoiSelectParam param) throws AddressException {
        // Builds the same departure confirm intent as openDepartureConfirmActivity, with the flags
        // always on, but does not start it.
        Intent intent = new Intent(activity, DepartureConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public Intent createPoiSelectIntentWithTag(Activity activity, PoiSelectParam param, int requestCode,
            String mapChooseType) {
        // Builds the same search confirm extras as startPoiSelectWithTag and returns the intent
        // without starting it.
        Intent intent = new Intent(activity, SearchConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", mapChooseType);
        return intent;
    }

    @Override
    public Intent createPoiSelectIntentWithTags(Activity activity, PoiSelectParam param, int requestCode, String mapChooseType,
            String stringExtra) throws AddressException {
        // Delegates to createPoiSelectIntentWithTag, so both methods return the same intent.
        return createPoiSelectIntentWithTag(activity, param, requestCode, mapChooseType);
    }

    /**
     * The fragment must be non-null and attached; the only caller in this class,
     * startPoiSelectFragmentFlagged, checks both before calling.
     */
    public final void openPoiSelectFragmentChecked(Fragment fragment, PoiSelectParam param, int requestCode, boolean withAnim) throws AddressException {
        Intent intent = new Intent(fragment.getActivity(), PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            // A theme supplies both the enter and the exit animation; without one, the fixed right
            // slide-in and no exit animation are used.
            if (theme != null) {
                activity1.overridePendingTransition(theme.enterPageAnim, theme.exitPageAnim);
            } else {
                activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
            }
        }
    }

    public final void openPoiSelectActivity(Activity activity, PoiSelectParam param, int requestCode, boolean withAnim) throws AddressException {
        Intent intent = new Intent(activity, PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        if (theme != null) {
            // Same theme-or-default animation rule as the fragment variant above.
            activity.overridePendingTransition(theme.enterPageAnim, theme.exitPageAnim);
        } else {
            activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * Callers check the fragment first. The station page opens with the theme and optional flags
     * and no transition animation.
     */
    public final void openStationSelectFragmentWithFlags(Fragment fragment, PoiSelectParam param, int requestCode, boolean withAnim)
            throws AddressException {
        Intent intent = new Intent(fragment.getActivity(), StationSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            // (0, 0) turns off both the enter and the exit animation for the station page.
            activity1.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the departure confirm page; the caller must have checked the activity, because no
     * check is done here.
     */
    public final void openDepartureConfirmActivity(Activity activity, PoiSelectParam param, int requestCode, boolean withAnim)
            throws AddressException {
        Intent intent = new Intent(activity, DepartureConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    public final void openStationSelectActivity(Activity activity, PoiSelectParam param, int requestCode, boolean withAnim) throws AddressException {
        // The check runs even when this public method is called directly, so every station-page
        // opening from an activity is validated.
        ParamUtil.checkStartPoiPair(param);
        Intent intent = new Intent(activity, StationSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public final void openDepartureConfirmFragmentChecked(Fragment fragment, PoiSelectParam param, int requestCode,
            boolean withTransitionAnim) throws AddressException {
        // Guards itself as well, because public callers can reach this method without going
        // through the checked entry points.
        if (fragment == null || !fragment.isAdded())
            return;

        Intent intent = new Intent(fragment.getActivity(), DepartureConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }

        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * The activity must be non-null; both callers in this class check it before calling.
     */
    public final void openMiniBusDepartureConfirmActivity(Activity activity, PoiSelectParam param, int resultCode, String stringExtra,
                                                     boolean withTransitionAnim) {
        Intent intent = new Intent(activity, MiniBusDepartureConfirmActivity.class);
        intent.putExtra("status_bar_transparent_listener", false);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", stringExtra);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, resultCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Unlike the activity variant, the status-bar listener extra is not set on this intent.
     */
    public final void openMiniBusDepartureFragment(Fragment fragment, PoiSelectParam param, int requestCode, String stringExtra,
                                              boolean withTransitionAnim) {
        if (fragment == null || !fragment.isAdded()) return;

        Intent intent = new Intent(fragment.getActivity(), MiniBusDepartureConfirmActivity.class);

        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", stringExtra);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * Guards the fragment itself and opens the destination page with the theme and optional flags.
     */
    public final void openMiniBusDestinationFragmentChecked(Fragment fragment, PoiSelectParam param, int requestCode, String stringExtra,
            boolean withTransitionAnim) {
        if (fragment == null || !fragment.isAdded()) return;

        Intent intent = new Intent(fragment.getActivity(), MiniBusDestinationConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", stringExtra);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (withTransitionAnim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        Activity activity1 = fragment.getActivity();
        if (activity1 != null) {
            activity1.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * 在线程池中预加载内存数据，失败时在主线程预加载视图
     *
     * @param context
     */
    public final void preloadCitiesAsync(final Context context) {
        // The whole preload runs on the executor, so nothing here blocks the thread that called
        // launchPoiSelect.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Inflation happens here on an executor thread. If it, or any later step,
                    // throws, the catch repeats only the view preload on the main thread.
                    preloadDepartureViews(context);

                    // 开关打开时预加载RecSug数据
                    if (PoiSelectApollo.isRecSugCacheEnabled(context)) {
                        // Passes the application context, not the given one, together with the
                        // current userId, to the singleton store.
                        PoiSelectorDataManger.getInstance().init(context.getApplicationContext(), userId);
                    }

                    // 预拉取存储类
                    PoiBaseLibDataManger.getInstance().initWithUserId(context.getApplicationContext(),
                            userId);
                } catch (Exception e) {
                    // Tracks the exception message, which can be null for some exceptions.
                    AddressTrack.trackInitialViewError(e.getMessage());
                    // Queues the retry on the UI thread handler. If inflation had already
                    // succeeded and a data step failed, the views are inflated a second time.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            preloadDepartureViews(context);
                        }
                    });
                }
            }
        };
        // The task runs whenever the executor schedules it, so its userId read may see a later
        // value.
        executor.execute(runnable);
    }

    /**
     * 预加载出发地城市与地址视图
     *
     * @param context Context
     */
    public final void preloadDepartureViews(Context context) {
        // A null context is ignored, which also covers the retry that is posted to the main
        // thread.
        if (context == null) {
            return;
        }
        // Inflates the layout once and throws the result away; with a null parent and attach set
        // to false, the view is never added anywhere.
        LayoutInflater.from(context).inflate(R.layout.departure_search_city_and_address_item, null, false);
        // Constructs the item widget and throws it away as well.
        new DepartureConfirmCityAndAddressItem(context);
    }

    /**
     * 预加载cities接口，仅在本地没有缓存时请求
     *
     * @param context
     */
    public final void preloadCities(Context context) {
        // A null context is ignored, so nothing is queued for it.
        if(context == null){
            return;
        }
        final CityModel model = new CityModel(context);
        // Takes the list out of cachedCities under the lock, saves it, then empties the slot; if
        // the slot is already null, nothing happens.
        final Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                synchronized (DidiAddressApiImpl.this) {
                    if (cachedCities != null) {
                        model.saveCachedCities(cachedCities);
                        cachedCities = null;
                    }
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Any cached list, whatever its version, ends the preload, so this only fills a
                // cache that is empty.
                RpcCities cities = model.getCachedCities();
                if(cities != null){
                    return;
                }
                // The version sent is always 0 here, because the early return above leaves only
                // the case with no cache.
                model.requestCityList(cities == null ? 0 : cities.version, new ResultCallback<RpcCities>() {
                    @Override
                    public void handleSuccess(RpcCities cities) {
                        // Only a reply with groups is kept: it is parked in cachedCities under the
                        // lock and saved by saveTask on the executor, not inside the callback.
                        if (cities != null && !CollectionUtil.isEmpty(cities.groups)) {
                            synchronized (DidiAddressApiImpl.this) {
                                cachedCities = cities;
                            }
                            executor.execute(saveTask);
                        }
                        if(cities != null) {
                            // Every non-null reply is tracked with its errno, as in queryCities.
                            PoiBaseLibTrack.trackHttpResFail("cities", true, cities.errno, null);
                        }
                    }

                    @Override
                    public void handleFailure(IOException e) {
                        // A failed request is only tracked; the cache stays empty and nothing else
                        // is retried here.
                        PoiBaseLibTrack.trackHttpResFail("cities", false, -1, e);
                    }
                });
            }
        };
        // The cache read and the request both happen on the executor, not on the calling thread.
        executor.execute(runnable);
    }

    @Override
    public void searchAddress(Activity activity, AddressParam param, RpcPoiWithParent current,
                              ArrayList<RpcPoiWithParent> otherDestinations, RpcPoiWithParent destination,
                              int requestCode, boolean withTransitionAnim) throws AddressException {
        // Fills in the current place and the target, then takes the usual address path, whose city
        // check now sees the new target. Example: city_id 2 with a destination in city 2 opens at
        // once; a destination without base_info keeps the old target and may go to the city page.
        applySearchPlaces(param, current, destination);
        startAddressWithFlag(activity, param, requestCode, withTransitionAnim);
    }

    @Override
    public void searchAddress(Fragment fragment, AddressParam param, RpcPoiWithParent current,
                              ArrayList<RpcPoiWithParent> otherDestinations, RpcPoiWithParent destination,
                              int requestCode, boolean withTransitionAnim) throws AddressException {
        // Same filling step, followed by the fragment address path and its city check.
        applySearchPlaces(param, current, destination);
        startAddressInFragmentFlagged(fragment, param, requestCode, withTransitionAnim);
    }

    /**
     * A start or destination that names a place replaces the page's current or target place; an
     * empty wrapper leaves what the opener set. The address page has no list of other
     * destinations, so those are not shown.
     */
    private static void applySearchPlaces(AddressParam param, RpcPoiWithParent current, RpcPoiWithParent destination) {
        if (param == null) {
            return;
        }
        // The base_info objects are assigned by reference, so later changes made through the param
        // also show in the caller's wrappers.
        if (current != null && current.currentPoi != null && current.currentPoi.base_info != null) {
            param.currentAddress = current.currentPoi.base_info;
        }
        if (destination != null && destination.currentPoi != null && destination.currentPoi.base_info != null) {
            param.targetAddress = destination.currentPoi.base_info;
        }
    }
}
