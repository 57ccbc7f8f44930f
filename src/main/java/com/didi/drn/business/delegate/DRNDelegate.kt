package com.didi.drn.business.delegate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.didi.drn.api.core.DRNContainer
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject

/**
 * The business side of a DRN page: the container tells it about the page's lifecycle and load
 * result, and asks it for a loading view, an error view, extra props and the screen orientation.
 * Every member has a default, so a business overrides only what it needs.
 */
interface DRNDelegate {

    /** The container this delegate serves; set when the delegate is given to it. */
    fun attachContainer(container: DRNContainer) {}

    /** Called once before onCreate, with the page's start parameters. */
    fun initWithParams(params: JSONObject) {}

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume(activity: Activity?) {}

    fun onPause(activity: Activity?) {}

    fun onDestroy(activity: Activity?) {}

    /** A loading view of the business's own; null keeps the container's built-in one. */
    fun createLoadingView(context: Context): View? = null

    /** Props merged into the page's initial props. */
    fun getExtraProps(): WritableMap? = null

    fun getScreenOrientation(): DRNScreenOrientation = DRNScreenOrientation.DEFAULT

    /** The view shown when the page fails; null keeps the default error view. */
    fun getErrorViewDelegate(): ErrorViewDelegate? = null

    /** The load result, passed on to onSuccess or onError. */
    fun onLoadResult(result: DRNLoadResult?) {
        if (result?.isSuccess == true) {
            onSuccess(result)
        } else {
            onError(result)
        }
    }

    /** A failed load; the response says whether the business handled it. */
    fun onLoadFailure(result: DRNLoadResult?): BizProcessResponse? = onError(result)

    fun onSuccess(result: DRNLoadResult?) {}

    fun onError(result: DRNLoadResult?): BizProcessResponse? = null
}
