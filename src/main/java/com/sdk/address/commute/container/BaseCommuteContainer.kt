/*
 * Gives every commute item container the host reference and a destroyed flag, which inflateView
 * clears and onDestroyView sets, plus an empty onActivityResult for containers that need no
 * results.
 */
package com.sdk.address.commute.container

import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import com.sdk.address.commute.ICommuteItemContract.ICommuteActivity
import com.sdk.address.commute.ICommuteItemContract.ICommuteItemContainer
import com.sdk.poibase.AddressParam

abstract class BaseCommuteContainer(protected val hostActivity: ICommuteActivity) : ICommuteItemContainer {
    private var mIsViewDestroyed = false

    fun isViewDestroyed(): Boolean = mIsViewDestroyed

    override fun inflateView(layoutInflater: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        mIsViewDestroyed = false
    }

    /**
     * Subclasses must call through so that isViewDestroyed() becomes true.
     */
    @CallSuper
    override fun onDestroyView() {
        mIsViewDestroyed = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
