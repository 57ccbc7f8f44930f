/*
 * Base presenter that observes a lifecycle and holds its attached view in two ways.
 */
package com.didi.beatles.im.basemvp

import androidx.lifecycle.LifecycleObserver

import java.lang.ref.WeakReference

open class IIMPresenter<V : IIMView> : LifecycleObserver {

    private var mWeakReference: WeakReference<V>? = null
    /**
     * This strong reference alone decides isViewAttached, while getView reads only the weak
     * reference.
     */
    var mView: V? = null

    fun attachView(view: V) {
        mView = view
        mWeakReference = WeakReference(view)
    }

    fun detachView() {
        mView = null
        mWeakReference?.let {
            it.clear()
            mWeakReference =  null
        }
    }

    fun getView() : V? {
        return if (mWeakReference != null) { mWeakReference!!.get() } else null
    }

    fun isViewAttached() : Boolean {
        return mView != null
    }

}
