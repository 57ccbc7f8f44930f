/*
 * Hosts a settings screen made of a fixed list of item containers, and shows it only after every
 * container that asked to load has reported back. onCreate reads the address parameter, inflates
 * each container into one LinearLayout and then calls loadContentView. That shows a cancellable
 * progress dialog and marks as loading each container whose needsLoad() returns true. Containers
 * report through onItemLoadResult, and updateView waits until no entry is still loading before it
 * picks the empty view or the content. Activity results and destruction go to every container, and
 * the activity also serves as their host for dialogs, broadcasts and the trip-remind close
 * request.
 */
package com.sdk.address.commute

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.collection.ArrayMap
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sdk.address.R
import com.sdk.address.address.DidiAddressTheme
import com.sdk.address.commute.ICommuteItemContract.ICommuteActivity
import com.sdk.address.commute.ICommuteItemContract.ICommuteItemContainer
import com.sdk.address.commute.container.CommonAddressContainer
import com.sdk.address.commute.container.CommutingRoutesContainer
import com.sdk.address.commute.container.TripRemindContainer
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.LogUtils
import com.sdk.address.util.StatusBarUtils
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseBamaiLog

class CommuteSettingsActivity : BaseActivity(), ICommuteActivity {
    /**
     * Insertion order sets the order of inflation into the item container and the order in which
     * callbacks reach the containers.
     */
    private val containers: ArrayList<ICommuteItemContainer> = ArrayList()
    /**
     * Holds only containers that asked to load; a container that returns false from needsLoad() is
     * never tracked, so it never holds back the screen.
     */
    private val itemLoadStatus: ArrayMap<ICommuteItemContainer, Int> = ArrayMap() //value 0-初始化  1-加载失败 2-加载成功
    private var rootView: View? = null
    private var addressParam: AddressParam<*, *>? = null

    override val activity: Activity
        get() = this

    /**
     * Needs the containers to be inflated first, because needsLoad() can depend on state set
     * during inflation; cancelling the dialog finishes the activity.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {
        LogUtils.log(TAG, "loadContentView() ")
        hideRootView()
        showLoadingView(true, DialogInterface.OnCancelListener { finish() })
        // Clearing first means a repeated call starts a fresh round instead of mixing in earlier
        // results.
        itemLoadStatus.clear()
        containers.forEach { if (it.needsLoad()) itemLoadStatus[it] = STATUS_LOADING }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarWhite(this)
        setToolbarVisibility(View.VISIBLE)
        title = getString(R.string.poi_one_address_setting)
        setContentView(R.layout.activity_commute_settings)
        contentLayout?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.commute_settings_bg_color, null))
        rootView = findViewById<View>(R.id.commute_activity_root_view)
        val llContainer = findViewById<LinearLayout>(R.id.commute_activity_item_container)!!

        // Without the serialized address parameter the containers have nothing to inflate with, so
        // the activity closes at once.
        var extraAddressParam = intent?.run { getSerializableExtra("ExtraAddressParam") as AddressParam<*, *>? }
        val extraTheme = intent?.run { getSerializableExtra("extraTheme") as DidiAddressTheme? }
        // A theme background overrides the resource color set above.
        if (extraTheme != null) {
            contentLayout?.setBackgroundColor(extraTheme.defaultBackgroundColor)
        }
        LogUtils.log(TAG, "onCreate() mAddressParam=null? ${addressParam == null}")
        if (extraAddressParam == null) {
            finish()
            return
        }
        addressParam = extraAddressParam

        containers.add(CommonAddressContainer(this))
        containers.add(TripRemindContainer(this))
        containers.add(CommutingRoutesContainer(this))
        containers.forEach { container -> container.inflateView(LayoutInflater.from(this), llContainer, extraAddressParam) }
        loadContentView(null)
    }

    /**
     * Example with two tracked containers: the first success still leaves one entry at loading, so
     * nothing changes. A later failure dismisses the dialog and shows the empty view, because a
     * single failure outweighs any number of successes.
     */
    private fun updateView() {
        LogUtils.log(TAG, "updateView() mItemsLoadStatus size== ${itemLoadStatus.size}")
        when {
            itemLoadStatus.containsValue(STATUS_LOADING) -> return
            else -> dismissProgressDialogV2()
        }
        when {
            itemLoadStatus.containsValue(STATUS_FAILED) -> showEmptyView()
            else -> showRootView()
        }
    }

    private fun hideRootView() {
        showContentView().run { rootView?.visibility = View.GONE }
    }

    private fun showRootView() {
        showContentView().run { rootView?.visibility = View.VISIBLE }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        containers.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroy() {
        super.onDestroy()
        containers.forEach { it.onDestroyView() }
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it in this process see
     * the home/company result.
     */
    override fun sendResultBroadcast() {
        Intent().apply {
            this.action = "sdk_address_home_and_company_selected_action"
            this.putExtra("code", Activity.RESULT_OK)
            LocalBroadcastManager.getInstance(this@CommuteSettingsActivity).sendBroadcast(this)
        }
        PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast homeAndCompany")
    }

    override fun onItemLoadResult(notifier: ICommuteItemContainer, isSuccess: Boolean) {
        LogUtils.log(TAG, "onInitLoadResult() container== $notifier  success== $isSuccess")
        itemLoadStatus[notifier] = if (isSuccess) STATUS_SUCCESS else STATUS_FAILED
        updateView()
    }

    /**
     * Delegates to every TripRemindContainer in the list; if none is present, callback is never
     * invoked.
     */
    override fun closeCommuteRemind(callback: ((Boolean) -> Unit)) {
        containers.forEach {
            if (it is TripRemindContainer) {
                it.closeCommuteRemind(callback)
            }
        }
    }

    override fun showLoadingView(cancelable: Boolean, listener: DialogInterface.OnCancelListener?) {
        showProgressDialogV2(getString(R.string.poi_one_address_base_activity_waiting), cancelable, listener)
    }

    override fun dismissProgress() {
        dismissProgressDialogV2()
    }

    /**
     * Every exit plays the right-out animation, including the one caused by cancelling the loading
     * dialog.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.poi_one_address_right_out)
    }

    companion object {
        private const val TAG = "CommuteSettingsActivity"
        private const val STATUS_LOADING = 0
        private const val STATUS_FAILED = 1
        private const val STATUS_SUCCESS = 2
    }
}
