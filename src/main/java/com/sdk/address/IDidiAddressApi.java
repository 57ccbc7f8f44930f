package com.sdk.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sdk.address.address.AddressException;
import com.sdk.address.city.CityParam;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;

/**
 * 地址api 接口
 */
public interface IDidiAddressApi {

    int NO_REQUEST_CODE = -1;

    int NO_RESULT_CODE = -1;

    int NO_CITY_CODE = -1;


    /**
     * 设置ApiKey
     *
     * @param apiKey apiKey
     */
    void setApiKey(String apiKey);


    /**
     * 地址编辑 页面入口
     *
     * @param activity activity
     * @param addressParam addressParam
     * @param requestCode requestCode
     */
    void startAddress(Activity activity, AddressParam addressParam, int requestCode) throws AddressException;

    /**
     * 地址编辑 页面入口
     *
     * @param activity activity
     * @param addressParam addressParam
     * @param requestCode requestCode
     */
    void startAddressForResult(Activity activity, AddressParam addressParam, int requestCode) throws AddressException;

    /**
     * Fragment 地址编辑 页面入口
     *
     * @param fragment 跳转Fragment
     * @param addressParam addressParam
     * @param requestCode requestCode
     */
    void startAddressInFragment(Fragment fragment, AddressParam addressParam, int requestCode) throws AddressException;

    void startAddressFromFragment(Fragment fragment, AddressParam addressParam, int requestCode) throws AddressException;

    /**
     * Fragment 地址编辑 页面入口
     * @param fragment 跳转Fragment
     * @param addressParam addressParam
     * @param requestCode requestCode
     */
    void startAddressInFragmentWithFlag(Fragment fragment, AddressParam addressParam, int requestCode, boolean isChinese)
            throws AddressException;


    void startAddressInFragmentSuggestion(Fragment fragment, AddressParam addressParam, int requestCode, RpcRecSug recSug) throws AddressException;

    void startAddressInFragmentFlagged(Fragment fragment, AddressParam addressParam, int requestCode, boolean isChinese) throws AddressException;

    /**
     * Fragment 地址编辑 页面入口
     * @param fragment 跳转Fragment
     * @param addressParam addressParam
     * @param requestCode requestCode
     * @param recSug 推荐信息
     */
    void startAddressInFragmentWithSuggestion(Fragment fragment, AddressParam addressParam, int requestCode, boolean isChinese,
                                 RpcRecSug recSug) throws AddressException;

    /**
     * Activity 地址编辑 页面入口
     *
     * @param activity activity
     * @param addressParam addressParam
     * @param requestCode requestCode
     */
    void startAddressWithFlag(Activity activity, AddressParam addressParam, int requestCode, boolean isChinese)
            throws AddressException;

    void startAddressFlagged(Activity activity, AddressParam addressParam, int requestCode, boolean isChinese)
            throws AddressException;

    void startAddressWithSuggestionFlag(Activity activity, AddressParam addressParam, int requestCode, boolean isChinese, RpcRecSug recSug) throws AddressException;

    /**
     * Activity 地址编辑 页面入口
     *
     * @param activity activity
     * @param addressParam addressParam
     * @param requestCode requestCode
     * @param recSug 推荐信息
     */
    void startAddressWithSuggestion(Activity activity, AddressParam addressParam, int requestCode, RpcRecSug recSug) throws AddressException;

    void startPoiSelect(Activity activity, PoiSelectParam poiSelectParam, int requestCode) throws AddressException;

    void startPoiSelectWithFlag(Activity activity, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese) throws AddressException;

    void startPoiSelectFlagged(Activity activity, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese) throws AddressException;


    void startPoiSelectInFragment(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    void startPoiSelectInFragmentWithTagAndFlag(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode,
                                                String featureTag, boolean isChinese);

    void startPoiSelectFinal(Activity activity, PoiSelectParam poiSelectParam, int requestCode) throws AddressException;

    void startPoiSelectFlaggedFinal(Activity activity, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese)
            throws AddressException;
    void startPoiSelectFragmentFlagged(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese)
            throws AddressException;

    void startPoiSelectWithTag(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag);


    void startPoiSelectWithSource(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    void startPoiSelectTagged(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    void startPoiSelectByTag(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    void startPoiSelectWithTagForResult(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    void startPoiSelectWithTags(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag, String extraTag);

    Intent createPoiSelectIntentWithTags(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag, String extraTag)
            throws AddressException;

    void startPoiSelectWithTagAndFlagAlt(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag, boolean isChinese);


    void startPoiSelectWithTagAndFlag(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag, boolean isChinese);

    Intent createPoiSelectIntent(Activity activity, PoiSelectParam poiSelectParam) throws AddressException;

    void startPoiSelectWithResult(Activity activity, PoiSelectParam poiSelectParam, int requestCode) throws AddressException;

    Intent createPoiSelectIntentForResult(Activity activity, PoiSelectParam poiSelectParam) throws AddressException;

    void startPoiSelectActivityFlagged(Activity activity, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese) throws AddressException;

    void startPoiSelectInFragmentWithTag(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    void startPoiSelectInFragmentTagFlag(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, String tag, boolean isChinese);

    void startPoiSelectInFragmentResult(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException;

    void startPoiSelectInFragmentWithResult(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese)
            throws AddressException;

    void startPoiSelectInFragmentFlagged(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese) throws AddressException;


    void startPoiSelectInFragmentPlain(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException;

    void startPoiSelectInFragmentSimple(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException;

    void startPoiSelectInFragmentChecked(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, boolean isChinese)
            throws AddressException;

    Intent createPoiSelectIntentSimple(Activity activity, PoiSelectParam poiSelectParam) throws AddressException;



    Intent createPoiSelectIntentWithTag(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String featureTag);

    /**
     * 获取用户城市列表
     * @param context context
     * @param cityId currentCityId
     * @param showGat showGat
     * @param costCalc costCalc
     * @param resultCallback 城市结果回调
     */
    void queryCities(Context context, int cityId, boolean showGat, boolean costCalc, ResultCallback<ArrayList<RpcCity>> resultCallback);



    /**
     * 获取公共地址推荐列表
     */
    void queryCommonPois(Context context, AddressParam addressParam, ResultCallback<ArrayList<RpcCommonPoi>> resultCallback)
            throws AddressException;



    void launchPoiSelect(Context context, PoiSelectParam poiSelectParam);

    void launchPoiSelectDirect(Context context, PoiSelectParam poiSelectParam);

    /**
     * 城市选择入口
     * @param fragment fragment
     * @param cityParam cityParam
     * @param requestCode requestCode
     * @param isOverseaTaxi isOverseaTaxi
     */
    void startCitySelectInFragment(Fragment fragment, CityParam cityParam, int requestCode, boolean isOverseaTaxi);

    void startCitySelectInFragmentSimple(Fragment fragment, CityParam cityParam, int requestCode);

    void startCitySelect(Activity activity, CityParam cityParam, int requestCode);

    /**
     * 城市选择入口
     * @param activity activity
     * @param cityParam cityParam
     * @param cityIdInList cityIdInList
     * @param isOverseaTaxi isOverseaTaxi
     */
    void startCitySelectWithFlag(Activity activity, CityParam cityParam, int cityIdInList, boolean isOverseaTaxi);


    /**
     * 将地址插入记录提交
     * @param context context
     * @param addressParam addressParam
     * @param callback 回调
     */
    void submitPoi(Context context, AddressParam addressParam, RpcPoi rpcPoi,  ResultCallback<RpcCommon> callback)
            throws AddressException;

    /**
     * 将地址插入记录提交
     *
     * @param context     context
     * @param addressParam addressParam
     * @param callback    回调
     */
    void submitAddressWithId(Context context, AddressParam addressParam, String poiId, ResultCallback<RpcCommon> callback)
            throws AddressException;

    void clearAddressData(Context context);

    /**
     * The search page for a place, opened as {@link #startAddressWithFlag}: the start and the
     * destination given (a wrapper with no base info gives none) are the page's current and
     * target places; the chosen place reaches addressParam's result callback.
     */
    void searchAddress(Activity activity, AddressParam addressParam, RpcPoiWithParent current,
                       ArrayList<RpcPoiWithParent> otherDestinations, RpcPoiWithParent destination,
                       int requestCode, boolean withTransitionAnim) throws AddressException;

    /**
     * The same search page from a fragment, opened as {@link #startAddressInFragmentFlagged}.
     */
    void searchAddress(Fragment fragment, AddressParam addressParam, RpcPoiWithParent current,
                       ArrayList<RpcPoiWithParent> otherDestinations, RpcPoiWithParent destination,
                       int requestCode, boolean withTransitionAnim) throws AddressException;
}
