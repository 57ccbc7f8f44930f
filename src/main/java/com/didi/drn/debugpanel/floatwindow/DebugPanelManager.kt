/*
 * Tracks the current activity through lifecycle callbacks and uses it to show or hide the floating
 * icon and monitor windows, open the debug panel dialog and decide whether tracking should be
 * reported. init must run first: it loads the store, turns the icon on by default when debug is
 * enabled and no setting exists yet, and registers callbacks that keep activityReference on the
 * latest created, started or resumed activity. The visibility flags live here and are re-applied
 * on every resume, so a change made while no activity is held takes effect at the next resume. The
 * update methods switch to that activity's UI thread before touching windows.
 */
package com.didi.drn.debugpanel.floatwindow

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.floatwindow.view.DebugPanelDialogFragment
import com.didi.drn.debugpanel.floatwindow.view.IconFloatWindow
import com.didi.drn.debugpanel.floatwindow.view.MonitorFloatWindow
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.store.ErrorInfoStore
import com.didi.drn.util.Logger
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import java.lang.ref.WeakReference

object DebugPanelManager {

    /**
     * Set while the panel dialog is open; a non-null value makes openDebugPanel do nothing, so
     * dismissDialog has to clear it.
     */
    private var dialogFragment: DebugPanelDialogFragment? = null
    /**
     * Weak so the singleton does not keep a finished activity alive; it becomes null once the
     * tracked activity is destroyed.
     */
    var activityReference: WeakReference<Activity>? = null
        private set
    /**
     * Only kept in memory: unlike the icon flag it is never written to the store, so the monitor
     * starts hidden on each start.
     */
    var monitorVisible = false
        private set
    var iconVisible = false
        private set
    private var sharedPreferences: SharedPreferences? = null
    const val TAG = "DRN-Debug-Panel"

    fun setMonitorVisibleState(show: Boolean) {
        // The thread is logged but not checked; updateMonitorVisible is the path that switches to
        // the UI thread first.
        val threadName = Looper.myLooper()?.thread?.name
        Logger.logWithTag(TAG, "setMonitorVisibleState, thread is $threadName")
        if (show) {
            monitorVisible = true
            // With no live activity only the flag changes, and the window appears at the next
            // onActivityResumed.
            activityReference?.get()?.let { openFloatMonitor(it) }
        } else {
            monitorVisible = false
            removeMonitorWindow()
        }
    }

    fun setIconVisibleState(show: Boolean) {
        val threadName = Looper.myLooper()?.thread?.name
        Logger.logWithTag(TAG, "setIconVisibleState, thread is $threadName")
        if (show) {
            iconVisible = true
            activityReference?.get()?.let { openFloatIcon(it) }
        } else {
            iconVisible = false
            restoreIconWindow()
        }
        // Stored for both show and hide, so init brings the choice back on the next start.
        DebugPanelStore.setShowFloatWindow(show)
    }

    fun updateMonitorVisible(visible: Boolean) {
        // Does nothing when no activity is held, so in that case the flag is not changed either.
        activityReference?.get()?.runOnUiThread { setMonitorVisibleState(visible) }
    }

    fun updateIconVisible(visible: Boolean) {
        activityReference?.get()?.runOnUiThread { setIconVisibleState(visible) }
    }

    /**
     * Puts the panel's switches back as a first start has them: the monitor hidden, no error reason
     * page, no forced reporting, and the icon shown only while the panel is enabled.
     */
    fun reset() {
        DebugPanelStore.setShowErrorReasonPage(false)
        DebugPanelStore.setForceReportTrack(false)
        updateMonitorVisible(false)
        updateIconVisible(DRNEngine.debugPanel.isDebug)
    }

    fun clearPreferences() {
        sharedPreferences?.edit()?.clear()?.apply()
    }

    fun init(application: Application) {
        DebugPanelStore.init(application)
        // Only fills in a default: a stored choice, including a stored false, is kept.
        if (!DebugPanelStore.hasFloatWindowSetting() && DRNEngine.debugPanel.isDebug) {
            DebugPanelStore.setShowFloatWindow(true)
        }
        iconVisible = DebugPanelStore.isShowFloatWindow()

        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                // Later callbacks overwrite this, so the reference follows the most recent
                // activity.
                activityReference = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Acts only when the destroyed activity is the tracked one; destroying an older
                // activity after a newer one resumed leaves the windows alone.
                if (activityReference?.get() == activity) {
                    if (iconVisible) {
                        restoreIconWindow()
                    }
                    if (monitorVisible) {
                        removeMonitorWindow()
                    }
                    activityReference = null
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Logger.logWithTag( "123",activity.javaClass.name)
            }

            override fun onActivityResumed(activity: Activity) {
                activityReference = WeakReference(activity)
                // Re-applies both flags on each resume, either adding the windows to this activity
                // or removing them.
                openFloatIcon(activity)
                openFloatMonitor(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                activityReference = WeakReference(activity)
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        })
    }

    private fun restoreIconWindow() {
        IconFloatWindow.restore()
    }

    private fun removeMonitorWindow() {
        MonitorFloatWindow.restore()
    }

    fun dismissDialog() {
        dialogFragment?.dismiss()
        dialogFragment = null
    }

    fun isNeedReportTrack(): Boolean {
        val isProductEnv = DRNBundleManager.isTestEnv()
        val isDebug: Boolean = WsgSecInfo.M()
        val isForceReportTrack = DebugPanelStore.isForceReportTrack()
        Logger.logWithTag(
            TAG, "isNeedReportTrack, isProductEnv = " +
                "$isProductEnv, isDebug = $isDebug, " +
                "isForceReportTrack = $isForceReportTrack")
        // The force flag wins on its own; otherwise M() must be false and isTestEnv() true, so
        // force off, M() false and isTestEnv() true gives true.
        val isNeedReport = isForceReportTrack || (!isDebug && isProductEnv)
        Logger.logWithTag(TAG, "isNeedReportTrack, isNeedReport = $isNeedReport")
        return isNeedReport
    }

    fun openDebugPanel(fatalErrorInfo: FatalErrorInfo? = null) {
        Logger.logWithTag(TAG, "openDebugPanel, errorInfo = $fatalErrorInfo")
        // A second call while the dialog exists is ignored, along with its fatalErrorInfo.
        if (dialogFragment == null) {
            dialogFragment = DebugPanelDialogFragment()
            val activity = activityReference?.get() as? FragmentActivity
            // The host must be a FragmentActivity; otherwise the new fragment is dropped so a
            // later call can try again.
            if (activity == null) {
                Logger.logVerbose("openDebugPanel","宿主需继承FragmentActivity")
                dialogFragment = null
                return
            }
            dialogFragment?.showPanel(activity, fatalErrorInfo)
        }
    }

    private fun openFloatIcon(activity: Activity) {
        Logger.logWithTag(TAG, "openFloatIcon, isShowFloatWindow = $iconVisible")
        if (iconVisible) {
            IconFloatWindow.show(activity)
        } else {
            // Hiding goes through restore, the same call restoreIconWindow uses.
            IconFloatWindow.restore()
        }
    }

    private fun openFloatMonitor(activity: Activity) {
        Logger.logWithTag(TAG, "openFloatMonitor, isShowMonitorFloatWindow = $monitorVisible")
        if (monitorVisible) {
            MonitorFloatWindow.show(activity)
        } else {
            MonitorFloatWindow.restore()
        }
    }

    fun openOrangeScreen(fatalErrorInfo: FatalErrorInfo) {
        val errorInfo = fatalErrorInfo.errorInfo
        Logger.logWithTag(TAG, "openOrangeScreen, errorInfo = ${errorInfo?.title}")
        // The error is recorded whether or not the reason page is shown.
        ErrorInfoStore.addErrorInfo(fatalErrorInfo)
        if (DebugPanelStore.isShowErrorReasonPage()) {
            Logger.logWithTag(TAG, "openOrangeScreen, 可以展示错误原因页")
            // 如果开关打开，则展示错误原因页
            openDebugPanel(fatalErrorInfo)
        }
    }
}
