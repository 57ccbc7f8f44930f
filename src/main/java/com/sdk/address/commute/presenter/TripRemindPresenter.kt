/*
 * Backs a commute reminder settings screen: it loads the user's saved commute settings once, then
 * sends each toggle or time change to the server as a realtime request. Each change is written
 * onto commuteParam.clone() rather than onto commuteParam itself, and the view is updated only
 * after the server answers with errno 0. Both toggle setters first require at least two common
 * addresses. Every callback checks view.isViewDestroyed() before touching the view, and a bad or
 * null response is routed into the same listener's onFail(null).
 */
package com.sdk.address.commute.presenter

import android.content.Context
import android.text.TextUtils
import com.didi.sdk.util.ToastHelper
import com.sdk.address.R
import com.sdk.address.address.model.CommuteInfoModel
import com.sdk.address.address.model.SelectAddressModel
import com.sdk.address.util.LogUtils
import com.sdk.address.util.NetUtil
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.commute.CommuteParam
import com.sdk.poibase.model.commute.CommuteResult
import java.io.IOException

/**
 * 行程提醒：通勤规划详情页
 */
class TripRemindPresenter(
        mTargetView: ITripRemindContract.IView,
        mContext: Context,
        mAddressParam: AddressParam<*, *>
) : ITripRemindContract.IPresenter {

    companion object {
        const val TAG = "TripRemindPresenter"
    }

    private val view: ITripRemindContract.IView = mTargetView
    private val context: Context = mContext
    private val addressParam: AddressParam<*, *> = mAddressParam
    /**
     * Model used both for the one-time settings load and for every realtime update request.
     */
    private val commuteInfoModel: CommuteInfoModel = CommuteInfoModel(mContext)
    /**
     * Built once from the constructor's AddressParam and used as the base that each update clones
     * and edits.
     */
    private val commuteParam: CommuteParam =
            CommuteParam.fromAddressParam(mAddressParam)
    // lazy module
    private var selectAddressModel: SelectAddressModel? = null

    /**
     * 更新通勤规划是否开启交通异常提醒开关
     * @param trafficNotificationSwitch true--开启 false--关闭
     */
    override fun setAbnormalRemindSwitch(trafficNotificationSwitch: Boolean) {
        LogUtils.log(TAG, "updateAbnormalRemindSwitch() switch== $trafficNotificationSwitch")

        // Enabling and disabling both go through this check, so with fewer than two common
        // addresses the switch cannot be changed at all; the view's checked state is left as it
        // was.
        if (isCommonAddressIrregular()) {
            ToastHelper.showShortInfo(
                    context, R.string.commute_text_set_common_addresses_first)
            return
        }

        var clone = commuteParam.clone()
        // The server takes switches as ints: 1 means on and 0 means off, which matches how
        // loadTripRemindSettings reads them back.
        clone.trafficNotificationSwitch = if (trafficNotificationSwitch) 1 else 0
        requestCommuteInfo(clone) {
            // The checkbox is set only inside the success callback, so a failed request leaves it
            // in its old state.
            view.setAbnormalRemindChecked(trafficNotificationSwitch)
            if (!trafficNotificationSwitch) {
                ToastHelper.showShortInfo(
                        context,
                        R.string.commute_text_closed_abnormal_remind)
            }
        }
    }

    /**
     * 判断常用地址的设置是否异常
     * @return true 异常 false 正常
     */
    fun isCommonAddressIrregular(): Boolean {
        // SelectAddressModel is created on the first check and reused by later checks.
        if (selectAddressModel == null) {
            selectAddressModel =
                    SelectAddressModel(context, addressParam.isGlobalRequest)
        }

        var commonAddressSize = 0
        // If getUserInfoCallback is null, getUid() is not called and getCommon receives null.
        val common = selectAddressModel?.getCommon(addressParam.getUserInfoCallback?.getUid())
        if (null != common) {
            commonAddressSize = common.commonAddresses?.size ?: 0
        }

        LogUtils.log(TAG, "commonAddressIrregularity() size== $commonAddressSize")

        // A null result or a null address list counts as 0. For example, one saved address gives 1
        // < 2, which is true, so the caller shows the "set common addresses first" toast.
        return (commonAddressSize < 2)
    }

    /**
     * 刷新用户通勤规划的设置信息
     */
    fun requestCommuteInfo(param: CommuteParam, successCallback: () -> Unit) {
        LogUtils.log(TAG, "getCommuteInfo()")
        // The loading indicator is hidden only on the success path or in onFail. If the view is
        // destroyed, both paths return early and leave it shown.
        view.showLoading(true)

        commuteInfoModel.fetchCommuteInfoRealtime(param, object : IHttpListener<CommuteResult> {
            override fun onSuccess(commuteResult: CommuteResult?) {
                LogUtils.log(TAG, "onSuccess() commuteResult== $commuteResult")
                // A null result and a nonzero errno are both treated as failure: onFail(null) then
                // picks between the network and generic error toasts.
                if (null != commuteResult && commuteResult.errno == 0) {
                    // Returning here also skips successCallback, so the caller's view updates
                    // never run on a destroyed view.
                    if (view.isViewDestroyed()) {
                        return
                    }
                    view.hideLoading()
                } else {
                    onFail(null)
                    return
                }

                // This runs only after errno == 0 and after loading has been hidden.
                successCallback.invoke()
            }

            override fun onFail(e: IOException?) {
                LogUtils.log(TAG, "onFail() Error: $e")
                if (view.isViewDestroyed()) {
                    return
                }
                view.hideLoading()
                // 弹网络异常
                if (NetUtil.isNetworkException(e)) {
                    ToastHelper.showShortInfo(
                            context,
                            R.string.poi_one_address_error_net)
                } else {
                    ToastHelper.showShortInfo(
                            context,
                            R.string.poi_one_address_error_message)
                }
            }
        })
    }

    /**
     * 更新通勤规划是否开启每日打车提醒开关
     * @param hailingNotificationSwitch true--开启 false--关闭
     */
    override fun setDailyTaxiSwitch(hailingNotificationSwitch: Boolean) {
        LogUtils.log(TAG, "updateDailyTaxiSwitch() switch== $hailingNotificationSwitch")

        if (isCommonAddressIrregular()) {
            ToastHelper.showShortInfo(
                    context, R.string.commute_text_set_common_addresses_first)
            return
        }

        var clone = commuteParam.clone()
        // Uses the same 1/0 encoding as the traffic switch. Only hailingNotificationSwitch is
        // changed on the clone.
        clone.hailingNotificationSwitch = if (hailingNotificationSwitch) 1 else 0
        requestCommuteInfo(clone) {
            view.setDailyTaxiChecked(hailingNotificationSwitch)
            if (!hailingNotificationSwitch) {
                ToastHelper.showShortInfo(
                        context,
                        R.string.commute_text_closed_daily_taxi_remind)
            }
        }
    }

    /**
     * 获取更新后的下班时间
     */
    override fun updateStartRemindTime(oldTime: String, newTime: String?) {
        LogUtils.log(TAG, "updateHomeTime() oldTime== $oldTime  newTime== $newTime")

        // A null or empty newTime returns here, so the newTime!! in the callback below always sees
        // a non-empty value.
        if (TextUtils.isEmpty(newTime)) {
            return
        }

        // 同一个值不请求接口
        if (TextUtils.equals(oldTime, newTime)) {
            return
        }

        val clone = commuteParam.clone()
        // The start remind time is stored as toHomeTime, and the callback shows it through
        // showStartRemindTime.
        clone.toHomeTime = newTime
        requestCommuteInfo(clone) {
            view.showStartRemindTime(newTime!!)
        }
    }

    /**
     * 获取通勤规划的设置信息
     */
    override fun loadTripRemindSettings() {
        LogUtils.log(TAG, "getCommuteInfo()")
        // This uses fetchCommuteInfo, not the realtime variant, and shows no loading indicator.
        commuteInfoModel.fetchCommuteInfo(commuteParam, object : IHttpListener<CommuteResult> {
            override fun onSuccess(commuteResult: CommuteResult?) {
                LogUtils.log(TAG, "onSuccess() commuteResult== $commuteResult")
                // The call fails unless commuteInfo is non-null and errno is 0, so commuteInfo can
                // be read below without null checks.
                if (null != commuteResult?.commuteInfo) {
                    if (commuteResult.errno == 0) {
                        if (view.isViewDestroyed()) {
                            return
                        }
                    } else {
                        onFail(null)
                        return
                    }
                } else {
                    onFail(null)
                    return
                }

                // 通勤规划信息
                val commuteInfo = commuteResult.commuteInfo

                // 设置上班时间
                if (!TextUtils.isEmpty(commuteInfo.toWorkTime)) {
                    val toWorkTime = commuteInfo.toWorkTime
                    // The work time is shown as the end remind time, the reverse of the naming
                    // used for the home time below.
                    view.showEndRemindTime(toWorkTime)
                }

                // 设置回家时间
                if (!TextUtils.isEmpty(commuteInfo.toHomeTime)) {
                    val toHomeTime = commuteInfo.toHomeTime
                    view.showStartRemindTime(toHomeTime)
                }

                // 设置显示通勤编辑
                val showCommuteSwitch = commuteInfo.showCommuteSwitch
                // The switches and their summaries are filled in only when showCommuteSwitch is
                // true. The summary visibility itself is always set from the flag.
                view.setSummaryVisible(showCommuteSwitch)

                if (showCommuteSwitch) {
                    // 设置行程异常提醒开关
                    view.setAbnormalRemindChecked(1 == commuteInfo.trafficNotificationSwitch)
                    // 设置行程异常提醒文案
                    if (!TextUtils.isEmpty(commuteInfo.trafficNotificationText)) {
                        val trafficNotificationText = commuteInfo.trafficNotificationText
                        view.showAbnormalRemindSummary(trafficNotificationText)
                    }
                    // 设置每日打车开关
                    view.setDailyTaxiChecked(1 == commuteInfo.hailingNotificationSwitch)
                    // 设置每日打车文案
                    if (!TextUtils.isEmpty(commuteInfo.hailingNotificationText)) {
                        val hailingNotificationText = commuteInfo.hailingNotificationText
                        view.showDailyTaxiSummary(hailingNotificationText)
                    }
                }
                //记录开关的设置状态、
                view.onSaveResult(true)

            }

            override fun onFail(e: IOException?) {
                LogUtils.log(TAG, "onFail() Error: $e")
                if (view.isViewDestroyed()) {
                    return
                }
                //记录开关的设置状态、
                view.onSaveResult(false)
            }
        })
    }

    /**
     * 获取更新后的上班时间
     */
    override fun updateEndRemindTime(oldTime: String, newTime: String?) {
        LogUtils.log(TAG, "updateWorkTime() oldTime== $oldTime  newTime== $newTime")

        if (TextUtils.isEmpty(newTime)) {
            return
        }

        // 同一个值不请求接口
        if (TextUtils.equals(oldTime, newTime)) {
            return
        }

        var clone = commuteParam.clone()
        // The end remind time is stored as toWorkTime, mirroring updateStartRemindTime.
        clone.toWorkTime = newTime
        requestCommuteInfo(clone) {
            view.showEndRemindTime(newTime!!)
        }
    }

    override fun saveRemindSettings(abnormalRemindSwitch: Boolean, dailyTaxiSwitch: Boolean, onComplete: (Boolean) -> Unit) {
        LogUtils.log(TAG, "closeCommuteRemind() abnormalRemindSwitch== $abnormalRemindSwitch  dailyTaxiSwitch== $dailyTaxiSwitch")

        // If both switches are already off, nothing is sent and onComplete(false) is called at
        // once.
        if (!abnormalRemindSwitch && !dailyTaxiSwitch) {
            onComplete.invoke(false)
            return
        }

        var clone = commuteParam.clone()
        // Both switches are turned off together in a single request, whichever of them was on.
        clone.trafficNotificationSwitch = 0
        clone.hailingNotificationSwitch = 0
        commuteInfoModel.fetchCommuteInfoRealtime(clone, object : IHttpListener<CommuteResult> {
            override fun onSuccess(commuteResult: CommuteResult?) {
                LogUtils.log(TAG, "onSuccess() commuteResult== $commuteResult")
                if (null != commuteResult && commuteResult.errno == 0) {
                    if (view.isViewDestroyed()) {
                        return
                    }
                } else {
                    onFail(null)
                    return
                }

                // 设置开关关闭
                view.setAbnormalRemindChecked(false)
                view.setDailyTaxiChecked(false)
                onComplete(true)
            }

            override fun onFail(e: IOException?) {
                LogUtils.log(TAG, "onFail() Error: $e")
                // When the view is destroyed, onComplete is not called on either the success or
                // the failure path.
                if (view.isViewDestroyed()) {
                    return
                }
                onComplete(false)
            }
        })
    }
}
