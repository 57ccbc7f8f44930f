/*
 * Defines both sides of the commute settings screen. One side is the host activity, which
 * containers call back into for loading state, dialogs and broadcasts. The other is the item
 * containers, which the host inflates, asks to load, and passes activity results and destruction
 * to.
 */
package com.sdk.address.commute

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import com.sdk.poibase.AddressParam

interface ICommuteItemContract {
    interface ICommuteActivity {
        val activity: Activity

        fun getSupportFragmentManager(): FragmentManager

        fun onItemLoadResult(notifier: ICommuteItemContainer, isSuccess: Boolean)
        fun closeCommuteRemind(callback: ((Boolean) -> Unit))
        fun sendResultBroadcast()
        fun dismissProgress()
        fun showLoadingView(cancelable: Boolean, listener: DialogInterface.OnCancelListener? = null)
    }

    interface ICommuteItemContainer {
        /**
         * Returning true makes the host wait for an onItemLoadResult from this container before it
         * leaves the loading state.
         */
        fun needsLoad(): Boolean = false
        fun inflateView(layoutInflater: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onDestroyView()
    }
}
