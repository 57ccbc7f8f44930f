/*
 * Pairs the common-address screen with its presenter: the presenter runs the load, switch, delete
 * and pick actions and pushes results through IView, and IView reports when it is destroyed so
 * that late callbacks can stop.
 */
package com.sdk.address.commute.presenter

import android.app.Activity
import android.content.Intent
import com.sdk.poibase.model.common.RpcCommonPoi

interface ICommonAddressContract {

    interface IView {

        fun isViewDestroyed(): Boolean

        fun showLoading(cancelable: Boolean)

        fun hideLoading()

        fun showHomePoi(homePoi: RpcCommonPoi?)

        fun showCompanyPoi(companyPoi: RpcCommonPoi?)

        fun updateViewAfterDelete()

        fun setHomeCompanySwitch(on: Boolean)

        /**
         * CommonAddressPresenter hides loading and refreshes the slots only inside onComplete, so
         * the view has to invoke it.
         */
        fun showDeleteResult(onComplete: (Boolean) -> Unit)

        fun onLoadFinished(success: Boolean)

    }

    interface IPresenter {

        fun getCommonAddress2()

        fun syncCommonAddress2(switchOn: Boolean)

        fun deleteHomeCompany2(addressType: Int)

        fun goToSelectPoi2(activity: Activity, addressType: Int, revise: Boolean)

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    }
}
