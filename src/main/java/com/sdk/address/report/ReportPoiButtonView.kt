/*
 * Shows a row of POI report entry buttons and opens a report flow when one is tapped.
 * showReportButton copies a ShowParamBuilder into this view's fields, shows or hides the layout's
 * flows by entranceType and attaches click listeners. Those listeners read selectParam and
 * searchId when tapped, so later calls to showReportButton or reset change what a tap sends.
 * EnterVisibleHelper calls onVisibleChanged, which sends exposure tracking only when the view
 * becomes visible. The deprecated dialog path builds a bottom sheet of reasons once and reuses it
 * on later calls.
 */
package com.sdk.address.report

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.VirtualLayout
import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.util.DpUtil
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the visibility listener so the EnterVisibleHelper created in init can call
 * onVisibleChanged on this view.
 */
class ReportPoiButtonView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), EnterVisibleHelper.IVisibleChargedListener {
    companion object {
        const val TAG = "ReportPoiButtonView"
        private val DEBUG = false
    }

    /**
     * These four fields are filled by showReportButton or the dialog path and cleared by reset;
     * the click listeners and the intent getter read them when called.
     */
    private var selectParam: PoiSelectParam<*, *>? = null
    private var searchId: String? = null
    private var selectDialog: Dialog? = null
    private var rpcPoiList: ArrayList<RpcPoi>? = null

    /**
     * Updated by the attach and detach overrides so reset only dismisses the dialog while this
     * view is in a window.
     */
    private var attachedToWindow: Boolean = false


    private val addTv: TextView
    private val reportContentTv: TextView

    init {
        this.setBackgroundResource(R.drawable.sug_wrong_report_button_bg)
        View.inflate(context, R.layout.view_wrong_report_button, this)
        // The `!!` makes construction throw if the inflated layout lacks either id.
        addTv = this.findViewById<TextView>(R.id.wrong_report_addTv)!!
        reportContentTv = this.findViewById<TextView>(R.id.wrong_report_reportContent)!!
        EnterVisibleHelper(this).setVisibleChargedListener(this)
    }

    /**
     * A value of 1 shows only the V2 report flow; any other value shows the add and report flows
     * and the divider.
     */
    private var entranceType = 0

    override fun onVisibleChanged(visible: Boolean) {
        if (DEBUG) Log.d(TAG, "onVisibleCharged() visible== $visible")
        if (!visible) {
            return
        }

        // uid may be null here and is passed to tracking unchanged, unlike the click paths, which
        // substitute an empty string and then stop.
        val uid = selectParam?.getUserInfoCallback?.uid
        if (DEBUG) Log.d(TAG, "onVisibleCharged() uid== $uid  mSearchId== $searchId")
        // Worked case: entranceType 1 sends code 0, entranceType 3 sends code 7, with entranceType
        // itself as the last argument.
        AddressTrack.trackPoiReportEntranceSwitch(uid, searchId, if (entranceType == 1) 0 else 7, entranceType)
        // The add flow is VISIBLE only when entranceType is not 1, so code 6 is tracked only in
        // that layout.
        findViewById<VirtualLayout>(R.id.wrong_report_flow_add)!!.apply {
            if (this.visibility == View.VISIBLE) {
                AddressTrack.trackPoiReportEntranceSwitch(uid, searchId, 6, entranceType)
            }
        }
    }

    @Deprecated("[REC页上报入口优化]:用户体验：缩短用户上报路径，提升用户对XY上报功能的感知；")
    fun createDialogView(activity: Activity, paramBuilder: ShowParamBuilder, dismissAction: () -> Unit): View {
        val layout = View.inflate(activity, R.layout.poi_one_address_report_reasons, null)
        val locateWrong = layout.resources.getString(R.string.poi_one_address_add_address)
        val addWrong = layout.resources.getString(R.string.poi_one_address_address_wrong)
        val reasons = ArrayList<String>()
        reasons.add(locateWrong)
        reasons.add(addWrong)
        val adapter = ReasonItemAdapter(activity, reasons)
        val lsView = layout.findViewById<ListView>(R.id.reason_list)!!
        lsView.adapter = adapter
        // The tapped index maps straight into reasons, so the list order (add address first, wrong
        // address second) decides the branch.
        lsView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, index, l ->
            val activityDead = activity.isFinishing || activity.isDestroyed
            if (DEBUG) Log.d(TAG, "createDialogView() 点击上报选项 activityDead== $activityDead")
            // When the host activity is finishing or destroyed, the dialog is closed and nothing
            // is reported or started.
            if (activityDead) {
                dismissAction()
                return@OnItemClickListener
            }
            val content = reasons[index]
            val uid = paramBuilder.selectParam?.getUserInfoCallback?.uid ?: ""
            if (DEBUG) Log.d(TAG, "createDialogView() 点击上报选项 content== $content  uid== $uid  mSearchId== $searchId")

            //REC页
            if (content == locateWrong) {
                // The report uses this view's selectParam field, while uid comes from
                // paramBuilder; if either is missing, return@let skips reporting and tracking, but
                // dismissAction below still runs.
                Triple(HashMap<String, String>(), selectParam, uid).let { (rptParamMap, rptParam, rptUid) ->
                    if (rptParam == null || TextUtils.isEmpty(rptUid)) {
                        return@let
                    }
                    rptParamMap["location_type"] = "0"
                    rptParamMap["entrance_type"] = paramBuilder.entranceType.toString()
                    rptParamMap["userid"] = rptUid
                    SugReportPoiWrapper.reportPoiDetailWithExtras(activity, rptParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, rptParamMap)
                    AddressTrack.trackPoiReportPopClick(rptUid, this@ReportPoiButtonView.searchId, 0)
                }
            } else if (content == addWrong) {
                // The getter builds a new Intent on each access, so the extra added here does not
                // carry over to later taps.
                val intent = reportPoiActivityIntent
                val sourceType = if (paramBuilder.entranceType == 1) "from_sug" else "from_rec"
                intent.putExtra("from_page", sourceType)
                layout.context.startActivity(intent)
                AddressTrack.trackPoiReportPopClick(uid, searchId, 1)
            }
            // Runs after either branch, and also after an early return from the let block, so the
            // dialog always closes after a tap.
            dismissAction()
        }

        val cancelTv = layout.findViewById<View>(R.id.reason_cancel)!!
        cancelTv.setBackgroundResource(R.drawable.reason_cancel)
        // Closes the dialog first and then tracks the cancel with code 2, using the view's current
        // selectParam.
        cancelTv.setOnClickListener {
            dismissAction()
            val uid = selectParam?.getUserInfoCallback?.uid
            if (DEBUG) Log.d(TAG, "createDialogView() 点击取消 uid== $uid  mSearchId== $searchId")
            AddressTrack.trackPoiReportPopClick(uid, searchId, 2)
        }

        return layout
    }

    /**
     * dp转换成px
     */
    fun dpToPx(dp: Int): Int {
        return DpUtil.dp2px(context, dp)
    }

    /**
     * Clears the data used by taps and removes the click listener set on this view itself;
     * listeners on the inner flows stay attached.
     */
    fun reset() {
        searchId = null
        rpcPoiList = null
        visibility = View.GONE
        setOnClickListener(null)
        if (selectDialog != null && selectDialog!!.isShowing && attachedToWindow) {
            selectDialog!!.dismiss()
        }
    }

    @Deprecated("[REC页上报入口优化]:用户体验：缩短用户上报路径，提升用户对XY上报功能的感知；")
    fun showDialogMenu(hostActivity: Activity, paramBuilder: ShowParamBuilder) {
        if (DEBUG) Log.d(TAG, "showDialogMenu() mSelectDialog=null? ${selectDialog == null}")

        // Built only on the first call, so the dialog's lambdas keep the first paramBuilder and
        // activity, even if later calls pass different ones.
        if (selectDialog == null) {
            //only create once
            val selectDialog = ReasonDialog(context)
            val view = createDialogView(hostActivity, paramBuilder) { selectDialog.dismiss() }
            selectDialog.setContentView(view)
            val window = selectDialog.window
            if (window != null) {
                val attributes = window.attributes
                // A full-width sheet anchored to the bottom.
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = attributes
                window.setGravity(Gravity.BOTTOM)
            }
            this.selectDialog = selectDialog
        }
        // A dialog that is already showing is dismissed and then shown again.
        if (selectDialog != null && selectDialog!!.isShowing) {
            selectDialog!!.dismiss()
        }
        selectDialog?.show()
    }

    fun showReportButton(paramBuilder: ShowParamBuilder) {
        // Without an activity the method returns before changing any state, so the view keeps its
        // previous visibility and listeners.
        paramBuilder.activity ?: return
        this.selectParam = paramBuilder.selectParam
        this.searchId = paramBuilder.searchId
        this.rpcPoiList = paramBuilder.rpcPoiList
        this.entranceType = paramBuilder.entranceType

        // Example: entranceType 1 hides the add flow, the divider and the report flow and shows
        // the V2 flow with its description; entranceType 0 does the reverse.
        findViewById<VirtualLayout>(R.id.wrong_report_flow_add)!!.run {
            this.visibility = if (entranceType == 1) View.GONE else View.VISIBLE//SUG只显示 上报地图
            this@ReportPoiButtonView.findViewById<View>(R.id.wrong_report_center_divider)!!.visibility = this.visibility
        }
        findViewById<VirtualLayout>(R.id.wrong_report_flow_report)!!.run {
            this.visibility = if (entranceType == 1) View.GONE else View.VISIBLE
        }
        findViewById<VirtualLayout>(R.id.wrong_report_flow_reportV2)!!.run {
            this.visibility = if (entranceType == 1) View.VISIBLE else View.GONE
            this@ReportPoiButtonView.findViewById<View>(R.id.wrong_report_reportContentV2Desc)!!.visibility = this.visibility
        }
        this.visibility = View.VISIBLE
        // paramBuilder.activity is read at tap time, so changing the builder after this call
        // changes which activity starts the report.
        findViewById<VirtualLayout>(R.id.wrong_report_flow_add)!!.setOnClickListener { v ->
            val (rptActivity, rptParam, rptUid) = Triple(paramBuilder.activity, selectParam, selectParam?.getUserInfoCallback?.uid ?: "")
            if (rptActivity == null || TextUtils.isEmpty(rptUid) || rptParam == null) {
                return@setOnClickListener
            }
            // Same extras as the dialog path, except location_type is 6 here instead of 0.
            val rptParamMap = HashMap<String, String>()
            rptParamMap["location_type"] = "6"
            rptParamMap["entrance_type"] = paramBuilder.entranceType.toString()
            rptParamMap["userid"] = rptUid
            SugReportPoiWrapper.reportPoiDetailWithExtras(rptActivity, rptParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, rptParamMap)
            AddressTrack.trackPoiReportEntrance(rptUid, searchId, 6, entranceType)
        }

        // Shared by the report and V2 flows; only one of them is visible for a given entranceType.
        val reportClickListener = r@{ v: View ->
            val (activity, uid) = Pair(paramBuilder.activity, selectParam?.getUserInfoCallback?.uid ?: "")
            if (activity == null || TextUtils.isEmpty(uid)) {
                return@r
            }

            val intent = reportPoiActivityIntent
            val sourceType = if (paramBuilder.entranceType == 1) "from_sug" else "from_rec"
            intent.putExtra("from_page", sourceType)
            activity.startActivity(intent)
            // Tracks code 0 when entranceType is 1 and code 7 otherwise, matching the exposure
            // codes in onVisibleChanged.
            AddressTrack.trackPoiReportEntrance(uid, searchId, if (entranceType == 1) 0 else 7, entranceType)
        }
        findViewById<VirtualLayout>(R.id.wrong_report_flow_report)!!.setOnClickListener(reportClickListener)
        findViewById<VirtualLayout>(R.id.wrong_report_flow_reportV2)!!.setOnClickListener(reportClickListener)
    }

    /**
     * Passes selectParam and rpcPoiList as they are when the getter runs, so a reset before a tap
     * sends a null list.
     */
    private val reportPoiActivityIntent: Intent
        get() {
            val intent = Intent()
            intent.setClass(context, ReportPoiActivity::class.java)
            intent.putExtra("poi_select_param ", selectParam)
            intent.putExtra("rpc_poi_list", rpcPoiList)
            return intent
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
    }

    /**
     * A mutable holder; each with method sets one field and returns the same instance for
     * chaining, and showReportButton reads the public fields directly.
     */
    class ShowParamBuilder {
        var activity: Activity? = null
        var selectParam: PoiSelectParam<*, *>? = null
        var rpcPoiList: ArrayList<RpcPoi>? = null
        var searchId: String? = null
        var entranceType: Int = 0

        /**
         * A null list is accepted and stored as null.
         */
        fun withRpcPoiList(adresses: ArrayList<RpcPoi>?): ShowParamBuilder {
            rpcPoiList = adresses
            return this
        }

        fun withActivity(activity: Activity?): ShowParamBuilder {
            this.activity = activity
            return this
        }

        fun withSelectParam(param: PoiSelectParam<*, *>): ShowParamBuilder {
            this.selectParam = param
            return this
        }

        fun withSearchId(searchId: String?): ShowParamBuilder {
            this.searchId = searchId
            return this
        }

        fun withEntranceType(entranceType: Int): ShowParamBuilder {
            this.entranceType = entranceType
            return this
        }
    }
}
