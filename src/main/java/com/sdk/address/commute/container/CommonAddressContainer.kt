/*
 * Shows the home and company address rows and the backup switch, and connects them to a presenter
 * that loads, edits, deletes and syncs these addresses. inflateView builds the views, creates the
 * presenter and registers a weakly held listener on the app-wide home/company helper;
 * onDestroyView removes that listener. The host calls needsLoad(), which starts the fetch, and the
 * presenter later answers through the IView methods. These methods update the rows or pass
 * loading, result and broadcast requests on to the host. Row taps open either the address picker
 * or a revise/delete dialog, and both carry the row's item type.
 */
package com.sdk.address.commute.container

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.didi.sdk.view.dialog.AlertDialogFragment
import com.sdk.address.R
import com.sdk.address.address.widget.CommonAddressBackupServerLayout
import com.sdk.address.commute.ICommuteItemContract.ICommuteActivity
import com.sdk.address.commute.dialog.ReviseHomeCompanyDialog
import com.sdk.address.commute.dialog.ReviseHomeCompanyDialog.IClickReviseHCListener
import com.sdk.address.commute.presenter.CommonAddressPresenter
import com.sdk.address.commute.presenter.ICommonAddressContract.IPresenter
import com.sdk.address.commute.presenter.ICommonAddressContract.IView
import com.sdk.address.commute.view.HomeCompanyItemView
import com.sdk.address.commute.view.HomeCompanyItemView.IClickHomeCompanyItemCallback
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.LogUtils
import com.sdk.poibase.AddressParam
import com.sdk.poibase.homecompany.AddressApiImpl
import com.sdk.poibase.homecompany.IHomeCompanyChargedListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi

import java.lang.ref.WeakReference

class CommonAddressContainer(hostActivity: ICommuteActivity) : BaseCommuteContainer(hostActivity), IView,
                                                               IClickHomeCompanyItemCallback {
    /**
     * All views and the presenter stay null until inflateView runs, so any call that arrives
     * earlier does nothing through the safe calls.
     */
    private var homeItemView: HomeCompanyItemView? = null
    private var companyItemView: HomeCompanyItemView? = null
    private var backupServerLayout: CommonAddressBackupServerLayout? = null
    private var homeCompanyListener: NoLeakHomeCompanyChangedListener? = null
    private var mPresenter: IPresenter? = null

    override fun inflateView(layoutInflater: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        super.inflateView(layoutInflater, parent, addressParam)
        // When a root is given, inflate attaches the layout to parent and returns parent itself,
        // so the lookups below search the whole parent.
        val view = layoutInflater.inflate(R.layout.commute_container_common_address, parent)
        // item type 3: home, 4: company
        homeItemView = view.findViewById(R.id.home_company_item_home_view)
        homeItemView?.setCallback(3, this@CommonAddressContainer)
        companyItemView = view.findViewById(R.id.home_company_item_company_view)
        companyItemView?.setCallback(4, this@CommonAddressContainer)
        backupServerLayout = view.findViewById(R.id.home_company_item_backup_server_view)
        // The switch state is read after the click: on asks for confirmation first, while off
        // syncs at once with true.
        backupServerLayout?.setOnSwitchClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onClickBackupSwitch(backupServerLayout?.isBackupServerOn() ?: false)
            }
        })
        // Needs parent's context and the address parameter, and must exist before the host calls
        // needsLoad().
        mPresenter = CommonAddressPresenter(this, parent.context, addressParam)
        // The helper is app-wide, so the weak wrapper keeps it from holding on to this container
        // and, through hostActivity, to the activity.
        homeCompanyListener = NoLeakHomeCompanyChangedListener(this)
        val addressApi = AddressApiImpl.getInstance(parent.context.applicationContext)
        addressApi.chargedHelper.addListener(homeCompanyListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val addressApi = AddressApiImpl.getInstance(hostActivity.activity.applicationContext)
        // Unregistering and dropping the wrapper stops updates from the helper for this screen.
        addressApi.chargedHelper.removeListener(homeCompanyListener)
        homeCompanyListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Starts the fetch as a side effect and always asks to be tracked; the outcome arrives later
     * through onLoadFinished. This depends on inflateView having already created the presenter.
     */
    override fun needsLoad(): Boolean {
        mPresenter?.getCommonAddress2()
        return true
    }

    private fun onClickBackupSwitch(isChecked: Boolean) {
        LogUtils.log(TAG, "onClickBackupSwitch() switch== $isChecked")
        when {
            isChecked -> showConfirmDialog()
            else      -> mPresenter?.syncCommonAddress2(true)
        }
    }

    private fun showConfirmDialog() {
        LogUtils.log(TAG, "showConfirmDialog()")
        val context = backupServerLayout?.context
        // Returns without showing anything if the switch layout was never found.
        if (context == null || context.applicationContext == null) {
            return
        }

        // The dialog is not cancelable, so the user must choose: cancel only dismisses it, while
        // OK syncs with false.
        AlertDialogFragment.Builder(context.applicationContext)
                .setTitle(context.applicationContext.getString(R.string.sync_dialog_title_msg))
                .setMessage(context.applicationContext.getString(R.string.sync_dialog_content_msg))
                .setNegativeButton(context.applicationContext.getString(R.string.sync_dialog_cancel_msg),
                                   object : AlertDialogFragment.OnClickListener {
                                       override fun onClick(dialog: AlertDialogFragment, which: View) {
                                           dialog.dismiss()
                                       }

                                   })
                .setPositiveButton(R.string.sync_dialog_ok_msg,
                                   object : AlertDialogFragment.OnClickListener {
                                       override fun onClick(dialog: AlertDialogFragment?, which: View?) {
                                           dialog!!.dismiss()
                                           mPresenter?.syncCommonAddress2(false)
                                       }

                                   }
                ).setCancelable(false)
                .create().show(hostActivity.getSupportFragmentManager(), "sync_dialog_close_tag")

    }

    /**
     * The host records this container's result and may then leave the loading state.
     */
    override fun onLoadFinished(isSuccess: Boolean) {
        hostActivity.onItemLoadResult(this, isSuccess)
    }

    /**
     * Deleting an address asks the host to close the commute reminder, and callback receives the
     * outcome.
     */
    override fun showDeleteResult(callback: ((Boolean) -> Unit)) {
        LogUtils.log(TAG, "closeCommuteRemind()")
        hostActivity.closeCommuteRemind(callback)
    }

    override fun showLoading(cancelable: Boolean) {
        hostActivity.showLoadingView(cancelable)
    }

    override fun hideLoading() {
        hostActivity.dismissProgress()
    }

    /**
     * After a delete the host sends its local result broadcast.
     */
    override fun updateViewAfterDelete() {
        hostActivity.sendResultBroadcast()
    }

    override fun showHomePoi(rpcCommonPoi: RpcCommonPoi?) {
        LogUtils.log(TAG, "updateHomeView() displayName== ${rpcCommonPoi?.displayName}")
        homeItemView?.updateViewWithData2(rpcCommonPoi)
    }

    override fun showCompanyPoi(rpcCommonPoi: RpcCommonPoi?) {
        LogUtils.log(TAG, "updateCompanyView() displayName== ${rpcCommonPoi?.displayName}")
        companyItemView?.updateViewWithData2(rpcCommonPoi)
    }

    override fun setHomeCompanySwitch(isOn: Boolean) {
        LogUtils.log(TAG, "updateBackupServerSwitch() switch== $isOn")
        backupServerLayout?.setBackupServerSwitch(isOn)
    }

    /**
     * false marks a first-time set rather than a revision; the presenter is given the host
     * activity along with the item type.
     */
    override fun onSetClicked(itemType: Int) {
        LogUtils.log(TAG, "onClickToSet() itemType== $itemType")
        mPresenter?.goToSelectPoi2(hostActivity.activity, itemType, false)
    }

    /**
     * Any itemType other than 3 gets the company labels. The first entry reopens the picker with
     * true for revising, and the second deletes; both dismiss the dialog afterwards.
     */
    override fun onReviseClicked(itemType: Int) {
        LogUtils.log(TAG, "onClickMenu() itemType== $itemType")
        val firstItemNameRes = if (itemType == 3) R.string.revise_home_address
        else R.string.revise_company_address
        val secondItemNameRes = if (itemType == 3) R.string.delete_home_address
        else R.string.delete_company_address
        ReviseHomeCompanyDialog.Builder().setFirstItemResId(firstItemNameRes).setSecondItemResId(secondItemNameRes)
                .setListener(object : IClickReviseHCListener {
                    override fun onFirstItemClicked(dialog: DialogFragment) {
                        mPresenter?.goToSelectPoi2(hostActivity.activity, itemType, true)
                        dialog.dismiss()
                    }

                    override fun onSecondItemClicked(dialog: DialogFragment) {
                        mPresenter?.deleteHomeCompany2(itemType)
                        dialog.dismiss()
                    }
                }).build().show(hostActivity.getSupportFragmentManager(), "revise_home_company_tag")
    }

    companion object {
        private const val TAG = "CommonAddressContainer"
    }

    /**
     * Each callback looks the container up again and does nothing once it has been collected; in
     * onLoadFailed, the two lookups are independent of each other.
     */
    private class NoLeakHomeCompanyChangedListener(container: CommonAddressContainer) : IHomeCompanyChargedListener {
        private val mContainerRef: WeakReference<CommonAddressContainer> = WeakReference(container)

        override fun onLoadStarted() {
            mContainerRef.get()?.showCompanyPoi(null)
        }

        override fun onLoadFinished() {
            mContainerRef.get()?.showHomePoi(null)
        }

        override fun onLoadFailed() {
            mContainerRef.get()?.showHomePoi(null)
            mContainerRef.get()?.showCompanyPoi(null)
        }

        override fun onHomeCompanyChanged(home: RpcPoi?, company: RpcPoi?) {
            mContainerRef.get()?.showHomePoi(AddressConvertUtil.toRpcCommonPoi(home))
            mContainerRef.get()?.showCompanyPoi(AddressConvertUtil.toRpcCommonPoi(company))
        }

        override fun onHomeChanged(company: RpcPoi?) {
            mContainerRef.get()?.showCompanyPoi(AddressConvertUtil.toRpcCommonPoi(company))
        }

        override fun onCompanyChanged(home: RpcPoi?) {
            mContainerRef.get()?.showHomePoi(AddressConvertUtil.toRpcCommonPoi(home))
        }
    }
}
