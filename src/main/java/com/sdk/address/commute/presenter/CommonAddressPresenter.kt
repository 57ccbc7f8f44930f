/*
 * Loads, edits and clears the user's home and company addresses for a view, with a select-address
 * model doing the network work. Every model callback first asks the view whether it is destroyed
 * and returns early if so, so late responses never touch a dead screen. Successful loads and
 * deletions pass the returned common addresses to updateHomeAndCompany2, which sends type 3 to the
 * home slot and type 4 to the company slot, and null to any slot with no entry. Picking a new
 * address opens an address picker with a request code per type, and onActivityResult then
 * refreshes both slots from the model's cached common data for the current uid.
 */
package com.sdk.address.commute.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import androidx.core.util.valueIterator
import com.didi.sdk.util.ToastHelper
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.model.ISelectAddressModel
import com.sdk.address.address.model.SelectAddressModel
import com.sdk.address.util.LogUtils
import com.sdk.address.util.NetUtil
import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.common.RpcCommon
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.util.ParamUtil
import java.io.IOException

class CommonAddressPresenter(
    private val mTargetView: ICommonAddressContract.IView,
    private val mContext: Context,
    private val mAddressParam: AddressParam<*, *>
) : ICommonAddressContract.IPresenter {

    companion object {
        private const val TAG = "CommonAddressPresenter"

        /**
         * These request codes are how onActivityResult recognises a picker result for home or
         * company; any other code is ignored there.
         */
        private const val REQUEST_CODE_HOME = 101
        private const val REQUEST_CODE_COMPANY = 102
    }

    /**
     * A single model instance, built from the context and the param's isGlobalRequest flag, serves
     * every request in this presenter.
     */
    private val addressModel: ISelectAddressModel = SelectAddressModel(mContext, mAddressParam.isGlobalRequest)


    /**
     * The view's switch is set to switchOn only after the server answers with errno 0, so a failed
     * submit leaves the switch as it was.
     */
    override fun syncCommonAddress2(switchOn: Boolean) {
        LogUtils.log(TAG, "syncCommonAddress() switchOn== $switchOn")

        mTargetView.showLoading(true)
        addressModel.submitFlag(
            mAddressParam, switchOn,
            object : ResultCallback<HttpResultBase?>() {
                override fun handleSuccess(httpResultBase: HttpResultBase?) {

                    LogUtils.log(TAG, "success() result== $httpResultBase")

                    if (httpResultBase?.errno == 0) {
                        // The destroyed check sits inside the success branch only; the else branch
                        // relies on handleFailure doing its own check.
                        if (mTargetView.isViewDestroyed()) {
                            return
                        }

                        mTargetView.hideLoading()
                        mTargetView.setHomeCompanySwitch(switchOn)
                    } else {
                        // A null result or a nonzero errno goes down the failure path with no
                        // exception, which hides loading and shows a failure toast.
                        handleFailure(null)
                    }
                }

                override fun handleFailure(e: IOException?) {
                    LogUtils.log(TAG, "failure() Error== $e")

                    if (mTargetView.isViewDestroyed()) {
                        return
                    }
                    mTargetView.hideLoading()
                    // Network errors get the network message; anything else gets the backup-server
                    // failure message.
                    if (NetUtil.isNetworkException(e)) {
                        ToastHelper.showShortInfo(
                            mContext,
                            R.string.poi_one_address_error_net
                        )
                    } else {
                        ToastHelper.showShortInfo(
                            mContext,
                            R.string.backup_server_home_company_fail
                        )
                    }
                }
            })
    }


    /**
     * A revise flag of true is sent as isHomeAndCompanySet 1, false as 0. The request code comes
     * from getRequestCode, so a type other than 3 or 4 starts the picker with code 0, and its
     * result will not trigger a refresh. An AddressException is only logged, and the view gets no
     * feedback.
     */
    override fun goToSelectPoi2(activity: Activity, addressType: Int, revise: Boolean) {
        LogUtils.log(TAG, "goToSelectPoi() addressType== $addressType")

        val poiSelectParam = ParamUtil.toPoiSelectParam(mAddressParam)
        poiSelectParam.addressType = addressType
        poiSelectParam.isHomeAndCompanySet = if (revise) 1 else 0
        try {
            DidiAddressApiFactory.createApi(activity)
                .startPoiSelectFlagged(activity, poiSelectParam, getRequestCode(addressType), true)
        } catch (e: AddressException) {
            LogUtils.log(TAG, "goToSelectPoi() Error== $e")
        }
    }


    override fun deleteHomeCompany2(
        addressType: Int
    ) {
        LogUtils.log(TAG, "deleteHomeCompany() addressType== $addressType")

        mTargetView.showLoading(true)
        // The clone keeps the addressType change off the shared mAddressParam, which the other
        // requests keep using.
        val addressParamClone = mAddressParam.clone()
        addressParamClone.addressType = addressType
        val commonPois = null

        addressModel.batchQueryCommon(
            addressParamClone,
            commonPois,
            object : ResultCallback<RpcCommon?>() {
                override fun handleSuccess(response: RpcCommon?) {

                    LogUtils.log(TAG, "success() response== $response")

                    if (mTargetView.isViewDestroyed()) {
                        return
                    }

                    // Loading stays visible until the view calls back from showDeleteResult. Only
                    // then are the slots refreshed from the response. The boolean picks the toast:
                    // true shows the warning about the remind switch being closed, and false shows
                    // the plain delete-success info.
                    mTargetView.showDeleteResult { success ->

                        mTargetView.hideLoading()
                        mTargetView.updateViewAfterDelete()

                        updateHomeAndCompany2(response?.commonAddresses)

                        LogUtils.log(TAG, "success() onComplete()success== $success")
                        if (success) {
                            ToastHelper.showShortWaring(
                                mContext,
                                R.string.commute_text_delete_and_close_remind_switch
                            )
                        } else {
                            ToastHelper.showShortInfo(
                                mContext,
                                R.string.infor_delete_success
                            )
                        }
                    }
                }

                override fun handleFailure(e: IOException) {
                    LogUtils.log(TAG, "failure() Error: $e")

                    if (mTargetView.isViewDestroyed()) {
                        return
                    }

                    mTargetView.hideLoading()
                    if (NetUtil.isNetworkException(e)) {
                        ToastHelper.showShortInfo(
                            mContext,
                            R.string.poi_one_address_error_net
                        )
                    } else {
                        ToastHelper.showShortInfo(
                            mContext,
                            R.string.poi_one_address_error_message
                        )
                    }
                }
            })
    }

    /**
     * Unlike the other requests, this load shows no loading indicator. A null response turns the
     * switch off and passes null to both slots, yet still reports onLoadFinished(true). A failure
     * reports false and leaves the slots unchanged.
     */
    override fun getCommonAddress2() {
        LogUtils.log(TAG, "getCommonAddress()")
        addressModel.queryCommonList(mAddressParam, object : ResultCallback<RpcCommon?>() {
            override fun handleSuccess(
                rpcCommon: RpcCommon?
            ) {
                LogUtils.log(
                    TAG, "success() homeCompanySwitch== " +
                            rpcCommon?.homeCompanySwitch +
                            "  commonAddresses size== " +
                            rpcCommon?.commonAddresses?.size
                )

                if (mTargetView.isViewDestroyed()) {
                    return
                }

                mTargetView.setHomeCompanySwitch(
                    rpcCommon != null && rpcCommon.homeCompanySwitch == 1
                )
                updateHomeAndCompany2(rpcCommon?.commonAddresses)

                mTargetView.onLoadFinished(true)
            }

            override fun handleFailure(e: IOException?) {
                LogUtils.log(TAG, "failure() Error== $e")

                if (mTargetView.isViewDestroyed()) {
                    return
                }

                mTargetView.onLoadFinished(false)
            }
        })
    }

    // 3 = home, 4 = company
    private fun getRequestCode(addressType: Int): Int {
        // For example, 3 maps to 101 and 4 to 102; anything else maps to 0, which matches neither
        // code in onActivityResult.
        return when (addressType) {
            3 -> REQUEST_CODE_HOME
            4 -> REQUEST_CODE_COMPANY
            else -> 0
        }
    }

    /**
     * Every call notifies both slots exactly once, either with a matching address or with null.
     */
    @SuppressLint("RestrictedApi")
    private fun updateHomeAndCompany2(data: List<RpcCommonPoi>?) {
        LogUtils.log(TAG, "updateHomeAndCompany() data size== " + data?.size)

        // Handlers are keyed by address type, and a key is removed once its handler has run, so
        // the keys left at the end are the slots that still need a null.
        val methodArray: SparseArray<(RpcCommonPoi?) -> Unit> = SparseArray()
        methodArray.append(3) { poi -> mTargetView.showHomePoi(poi) }
        methodArray.append(4) { poi -> mTargetView.showCompanyPoi(poi) }

        // For example, data holding one type-4 entry calls showCompanyPoi with it and removes key
        // 4, leaving key 3 to get showHomePoi(null). A second entry of the same type finds no
        // handler and is skipped. Types other than 3 and 4 find no handler, and deleting their key
        // does nothing.
        data?.takeIf { it.isNotEmpty() }?.let {
            it.forEach { commonAddress ->
                methodArray[commonAddress.type]?.invoke(commonAddress)
                methodArray.delete(commonAddress.type)
            }
        }
        LogUtils.log(TAG, "updateHomeAndCompany() methodArray size== " + methodArray.size())
        // Types without an address still get notified, with null
        if (methodArray.size() > 0) {
            methodArray.valueIterator().forEach { it(null) }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        LogUtils.log(
            TAG,
            "onActivityResult() requestCode== " + requestCode +
                    "  resultCode== " + resultCode +
                    " data=null? " + (data == null)
        )

        // The returned intent is only checked for null and never read. The fresh addresses come
        // from the model's getCommon for the current uid, which is null when the param has no user
        // info callback.
        if (data != null && Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_COMPANY == requestCode || REQUEST_CODE_HOME == requestCode) {
                val userInfoCallback = mAddressParam.getUserInfoCallback
                val commons = addressModel.getCommon(
                    userInfoCallback?.getUid()
                )

                updateHomeAndCompany2(commons?.commonAddresses)

            }
        }
    }
}
