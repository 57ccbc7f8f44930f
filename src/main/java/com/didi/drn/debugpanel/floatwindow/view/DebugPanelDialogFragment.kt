/*
 * Full-screen, non-cancelable dialog that hosts the debug panel page as a child DRN fragment.
 * showPanel stores optional fatal error info and shows the dialog. onActivityCreated sizes the
 * window, installs the back key handler and either reuses a restored child fragment or builds a
 * new one whose props can mark an error case. The load delegate records failure in loadFailed,
 * which decides whether the back key closes the panel or is passed on to the page's script.
 */
package com.didi.drn.debugpanel.floatwindow.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.drn.DRNInstance
import com.didi.drn.R
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.container.DRNFragment
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.util.Logger
import org.json.JSONObject

class DebugPanelDialogFragment : DialogFragment() {

    /**
     * Assigned either inside createDrnFragment or from the restored child; the back key handler
     * calls into it.
     */
    private lateinit var drnFragment: DRNFragment
    private var loadFailed = false
    private var fatalErrorInfo: FatalErrorInfo? = null

    private fun createDrnFragment(context: Context): Fragment {
        val config = DRNInstanceConfig.Builder()
            .setUrl("drn://router/page?drnBundle=drn-debug-panel&drnPage=modules-main-index&isNewBundleManager=1")
            .setPageName("modules-main-index")
            .setBundleName("drn-debug-panel")
        // The props stay an empty object unless fatalErrorInfo is set, in which case reason is
        // errorOccurred.
        val order = JSONObject()
        fatalErrorInfo?.let {
            order.put("reason", "errorOccurred")
        }
        config.setProps(order)
        return DRNInstance.renderInFragment2(context, config.build(), object : DRNDelegate {
            override fun onSuccess(result: DRNLoadResult?) {
                super.onSuccess(result)
                loadFailed = false
                Logger.logWithTag("DRN-Debug-Panel", "onSuccess, result=$result")
            }

            override fun onError(result: DRNLoadResult?): BizProcessResponse? {
                Logger.logVerbose("DRN-Debug-Panel", "onError, result=$result")
                loadFailed = true
                return super.onError(result)
            }
        }).apply {
            drnFragment = this
        }
    }

    /**
     * fatalErrorInfo must be set before show, because the props are built later in
     * onActivityCreated.
     */
    fun showPanel(activity: FragmentActivity, fatalErrorInfo: FatalErrorInfo? = null) {
        this.fatalErrorInfo = fatalErrorInfo
        show(activity.supportFragmentManager, "Debug_panel")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.logWithTag("DRN-Debug-Panel", "onActivityCreated----")
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            isCancelable = false
        }
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the back key's down event is handled. After a failed load, the panel is
                // dismissed through DebugPanelManager and false is returned. Otherwise the page
                // receives the intercept call and the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
                    Logger.logWithTag("DRN-Debug-Panel", "setOnKeyListener----, keycode = $keyCode")
                    if (loadFailed) {
                        DebugPanelManager.dismissDialog()
                    } else {
                        drnFragment.callJSFunction("DRN_DEBUG_PANEL_BACK_BUTTON_INTERCEPTED", JSONObject())
                        return true
                    }
                }
                return false
            }

        })
        context?.let {
            // After recreation, the child manager already holds the tagged fragment, so it is
            // reused instead of a second one being added.
            val restoredFragment = childFragmentManager.findFragmentByTag("DRN_DEBUG_PANEL_TAG")
            if (restoredFragment is DRNFragment) {
                drnFragment = restoredFragment
                return@let
            }
            val drnPanelFragment = createDrnFragment(it)
            childFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                drnPanelFragment,
                "DRN_DEBUG_PANEL_TAG"
            ).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies when the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must provide fragment_container, the target of the child transaction.
        return inflater.inflate(R.layout.drn_dialog_fragment_debug_panel, container, false)
    }
}
