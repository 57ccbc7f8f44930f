/*
 * Keeps debug panel toggles in a private SharedPreferences file. init must run first: until then
 * prefs is null, so every getter returns false and every setter changes nothing on disk. The
 * float-window flag is read from prefs on each call. The error-page and track flags are cached in
 * memory at init and written through on change.
 */
package com.didi.drn.debugpanel.store

import android.content.Context
import android.content.SharedPreferences
import com.didi.drn.util.Logger

object DebugPanelStore {
    const val TAG = "DebugPanelStore"
    const val PREF_FILE_NAME = "drn_debug_panel_sp"
    const val KEY_SHOW_FLOAT_WINDOW = "isShowFloatWindow"
    const val KEY_SHOW_ERROR_REASON_PAGE = "isShowErrorReasonPage"
    const val KEY_FORCE_REPORT_TRACK = "isForceReportTrack"
    /**
     * Null until init, and all access uses safe calls, so a missing init quietly yields the
     * default values.
     */
    private var prefs: SharedPreferences? = null
    private var showErrorReasonPage = false
    private var forceReportTrack = false

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
        showErrorReasonPage = prefs?.getBoolean(KEY_SHOW_ERROR_REASON_PAGE, false) ?: false
        forceReportTrack = prefs?.getBoolean(KEY_FORCE_REPORT_TRACK, false) ?: false
    }

    /**
     * 是否展示悬浮窗
     */
    fun isShowFloatWindow(): Boolean {
        return prefs?.getBoolean(KEY_SHOW_FLOAT_WINDOW, false) ?: false
    }

    fun setShowFloatWindow(isVisible: Boolean) {
        prefs?.edit()?.putBoolean(KEY_SHOW_FLOAT_WINDOW, isVisible)?.apply()
    }

    /**
     * 是否已保存过悬浮窗开关
     */
    fun hasFloatWindowSetting(): Boolean {
        // Tells a never-saved switch apart from an explicit false, which isShowFloatWindow cannot
        // do.
        return prefs?.contains(KEY_SHOW_FLOAT_WINDOW) ?: false
    }

    fun isShowErrorReasonPage(): Boolean {
        return showErrorReasonPage
    }

    fun setShowErrorReasonPage(isReport: Boolean) {
        if (showErrorReasonPage == isReport) {
            Logger.logWithTag(
                TAG,
                "saveErrorReasonStateSp, isShowErrorReasonPage = $showErrorReasonPage, " +
                        "isReport = $isReport, 不需要保存"
            )
            return
        }
        showErrorReasonPage = isReport
        // The cache updates before the write, so reads see the new value even when prefs is still
        // null; apply saves asynchronously.
        prefs?.edit()?.putBoolean(KEY_SHOW_ERROR_REASON_PAGE, isReport)?.apply()
    }

    /**
     * Track 强制上报开关
     */
    fun isForceReportTrack(): Boolean {
        return forceReportTrack
    }

    fun setForceReportTrack(isForceReport: Boolean) {
        if (forceReportTrack == isForceReport) {
            Logger.logWithTag(TAG, "setTrackForceReportToggle, 开关没变, 不需要保存")
            return
        }
        forceReportTrack = isForceReport
        prefs?.edit()?.putBoolean(KEY_FORCE_REPORT_TRACK, isForceReport)?.apply()
    }
}
