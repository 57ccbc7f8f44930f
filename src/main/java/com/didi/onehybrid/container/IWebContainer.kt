/*
 * Gives bridge code access to the hosting web view, its activity, a UI update handler and module
 * instances looked up by class, each possibly null.
 */
package com.didi.onehybrid.container

import android.app.Activity
import com.didi.onehybrid.api.core.IWebView

interface IWebContainer {
    fun getWebView(): IWebView?
    fun getActivity(): Activity?
    fun getUpdateUIHandler(): UpdateUIHandler?
    fun getExportModuleInstance(exportClass: Class<*>): Any?
}
