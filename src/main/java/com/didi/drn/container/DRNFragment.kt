package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import org.json.JSONObject

/**
 * A DRN page as a fragment: it shows the page's [DRNView] and is a [DRNContainer] by passing the
 * container calls on to that view; the fragment's lifecycle becomes the page's. Made with no view
 * (a DRNActivity started without a config), it shows an empty page and keeps only its delegate.
 */
class DRNFragment() : Fragment(), DRNContainer {

    private var drnView: DRNView? = null
    private var pendingDelegate: DRNDelegate? = null
    private var pageName: String = ""

    /** The config the page was rendered with. */
    var drnInstanceConfig: DRNInstanceConfig? = null
        private set

    constructor(drnView: DRNView, drnInstanceConfig: DRNInstanceConfig?, pageName: String) : this() {
        this.drnView = drnView
        this.drnInstanceConfig = drnInstanceConfig
        this.pageName = pageName
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = drnView ?: return FrameLayout(inflater.context)
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        Logger.logMessage("DRNFragment onResume, page = $pageName")
        onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        onPause(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroy(activity)
    }

    override fun onAppShow() {
        drnView?.onAppShow()
    }

    override fun onAppHide() {
        drnView?.onAppHide()
    }

    override fun onResume(activity: Activity?) {
        drnView?.onResume(activity)
    }

    override fun onPause(activity: Activity?) {
        drnView?.onPause(activity)
    }

    override fun onDestroy(activity: Activity?) {
        drnView?.onDestroy(activity)
    }

    override fun setDRNDelegate(delegate: DRNDelegate) {
        val view = drnView
        if (view != null) view.setDRNDelegate(delegate) else pendingDelegate = delegate
    }

    override fun getDRNDelegate(): DRNDelegate? = drnView?.getDRNDelegate() ?: pendingDelegate

    override fun getContainerState(): Int = drnView?.getContainerState() ?: DRNContainer.STATE_INIT

    override fun getReactHost(): ReactHost? = drnView?.getReactHost()

    override fun attachReactNative(reactHost: ReactHost) {
        drnView?.attachReactNative(reactHost)
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
        drnView?.fetchArguments(drnInstanceInfo, args)
    }

    override fun handleException(result: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        drnView?.handleException(result, errorViewDelegate)
    }

    override fun acquirePageInfo(): JSONObject = drnView?.acquirePageInfo() ?: JSONObject()

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        drnView?.showErrorView(errorViewDelegate)
    }

    override fun reload(context: Context, reason: String): Boolean = drnView?.reload(context, reason) ?: false

    override fun callJSFunction(eventName: String?, params: JSONObject?) {
        drnView?.callJSFunction(eventName, params)
    }

    override fun addLocalEvent(eventName: String?, drnFunction: DRNFunction?) {
        drnView?.addLocalEvent(eventName, drnFunction)
    }
}
