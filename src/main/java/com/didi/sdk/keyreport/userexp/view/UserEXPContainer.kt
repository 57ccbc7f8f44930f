package com.didi.sdk.keyreport.userexp.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.BarrageView
import com.didi.sdk.keyreport.userexp.widget.EventWindowContainerV1

/**
 * The user-experience panel: a bottom sheet with the event's window (its title and brief, the
 * close and auto-close buttons), the vote row and the comments' barrage. Showing an event asks
 * the view model for its detail, comments and quick comment configuration; until the detail
 * answers the panel is loading. A collapsed panel closes itself when its auto-close time is up.
 */
class UserEXPContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs) {

    var isLoading = true
        private set

    private var viewModel: UserEXPViewModel? = null
    private var actionListener: EventWindowContainerV1.OnEventWindowActionListener? = null
    private var eventVoteParams: EventVoteParams? = null
    private val handler = Handler(Looper.getMainLooper())
    private var autoCloseAt = 0L
    private var autoCloseLeft = 0L
    private val eventWindow = EventWindowContainerV1(context)
    private val eventTitle = TextView(context)
    private val eventBrief = TextView(context)
    private val autoCloseBtn = TextView(context)
    private val barrageView = BarrageView(context)
    private val barrageText = TextView(context)
    private val autoClose = Runnable {
        if (actionListener?.isShowAutoClose() == true) {
            actionListener?.onTitleCloseBtnClick(autoCloseBtn)
        } else {
            resetCountDownTime()
        }
    }

    internal fun init(viewModel: UserEXPViewModel, titleBar: View, commitLayout: View) {
        this.viewModel = viewModel
        val window = LinearLayout(context)
        window.orientation = LinearLayout.VERTICAL
        val padding = DimenUtil.dip2px(context, 16f)
        window.setPadding(padding, padding, padding, padding)
        eventTitle.textSize = 18f
        eventTitle.paint.isFakeBoldText = true
        window.addView(eventTitle)
        window.addView(eventBrief)
        autoCloseBtn.setOnClickListener { actionListener?.onTitleCloseBtnClick(it) }
        window.addView(autoCloseBtn)
        eventWindow.addView(window)
        eventWindow.setOnClickListener { actionListener?.onReportDescClick(it) }
        val content = findViewById<LinearLayout>(R.id.user_exp_sheet_content)!!
        content.addView(eventWindow, 0)
        barrageView.addView(barrageText)
        barrageView.visibility = View.GONE
        content.addView(barrageView)
        content.setOnClickListener { actionListener?.onChangePanel(1) }
        val behavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            findViewById<NestedScrollView>(R.id.user_exp_sheet)!!)
        viewModel.bottomSheetBehavior = behavior
        behavior.setBottomSheetCallback(viewModel.bottomSheetCallback)
        titleBar.post {
            viewModel.setTitleBarAnimator(ObjectAnimator.ofFloat(titleBar, "translationY", 0f), titleBar.measuredHeight)
        }
        commitLayout.post {
            viewModel.setCommitLayoutAnimator(ObjectAnimator.ofFloat(commitLayout, "translationY", 0f), commitLayout.measuredHeight)
        }
    }

    internal fun showDialog(
        params: EventVoteParams?, fullscreen: Boolean, isHideNavigation: Boolean, showType: Int,
        extendData: IBottomPopupWindowDialog.ExtendData?, voteLayout: VoteViewLayout
    ) {
        val vm = viewModel ?: return
        eventVoteParams = params
        val detail = extendData?.eventDetail
        eventTitle.text = detail?.reportTitle
        eventBrief.text = detail?.eventSubBrief
        actionListener = vm.getEventWindowActionListener(detail, detail?.reportTitle)
        isLoading = true
        voteLayout.visibility = View.GONE
        vm.fetchEventVoteDetail()
        vm.fetchExpCommentList()
        if (params?.isSupportQuickComment == true) {
            vm.fetchExpCommentConfig()
        }
        setAutoCloseBtnVisibility(if (params?.isAutoClose == true) View.VISIBLE else View.GONE)
        resetCountDownTime()
    }

    internal fun handleGetVoteDetailSuccess(detail: EventVoteDetail) {
        isLoading = false
        if (!TextUtils.isEmpty(detail.eventBrief)) {
            eventBrief.text = detail.eventBrief
        }
        if (!TextUtils.isEmpty(detail.url) || !detail.url_list.isNullOrEmpty() || !TextUtils.isEmpty(detail.video_url)) {
            actionListener?.onReportDescPicShow()
        }
    }

    internal fun handleGetVoteDetailFailed() {
        isLoading = false
        eventBrief.text = context.getString(R.string.report_user_exp_load_failed)
    }

    internal fun handleGetCommentListSuccess(entry: ExpCommentEntry, barrage: List<String>?) {
        barrageText.text = barrage?.joinToString("    ")
        setBarrageViewVisibility(if (barrage.isNullOrEmpty()) View.GONE else View.VISIBLE)
    }

    internal fun handleGetCommentListFailed() {
        setBarrageViewVisibility(View.GONE)
    }

    internal fun setAutoCloseBtnVisibility(visibility: Int) {
        autoCloseBtn.visibility = visibility
    }

    internal fun setBarrageViewVisibility(visibility: Int) {
        barrageView.visibility = visibility
    }

    internal fun scrollTop() {
        findViewById<NestedScrollView>(R.id.user_exp_sheet)?.scrollTo(0, 0)
    }

    /** The collapsed panel shows the event's window and the vote row. */
    internal fun setPanelPeekHeight(voteLayout: VoteViewLayout) {
        val voteHeight = if (voteLayout.visibility == View.VISIBLE) voteLayout.measuredHeight else 0
        viewModel?.setPanelPeekHeight(eventWindow.measuredHeight + voteHeight)
    }

    internal fun handleViewForDayNightMode() {
        setDayNightMode(CommonUtil.isIsNightMode())
    }

    internal fun setDayNightMode(isNight: Boolean) {
        val background = if (isNight) Color.parseColor("#091421") else Color.WHITE
        val text = if (isNight) Color.parseColor("#AEB6BE") else Color.parseColor("#333333")
        findViewById<View>(R.id.user_exp_sheet)?.setBackgroundColor(background)
        eventTitle.setTextColor(text)
        eventBrief.setTextColor(text)
        autoCloseBtn.setTextColor(text)
        barrageText.setTextColor(text)
    }

    /** The auto-close time starts again from the event parameters' window time. */
    internal fun resetCountDownTime() {
        handler.removeCallbacks(autoClose)
        autoCloseLeft = 0
        val params = eventVoteParams ?: return
        if (params.isAutoClose && params.window_autoclose_time > 0) {
            autoCloseAt = System.currentTimeMillis() + params.window_autoclose_time * 1000L
            autoCloseBtn.text = context.getString(R.string.report_user_exp_auto_close, params.window_autoclose_time)
            handler.postDelayed(autoClose, params.window_autoclose_time * 1000L)
        }
    }

    internal fun onPause() {
        if (autoCloseAt > 0) {
            autoCloseLeft = Math.max(0L, autoCloseAt - System.currentTimeMillis())
            handler.removeCallbacks(autoClose)
        }
    }

    internal fun onResume() {
        if (autoCloseLeft > 0) {
            autoCloseAt = System.currentTimeMillis() + autoCloseLeft
            handler.postDelayed(autoClose, autoCloseLeft)
            autoCloseLeft = 0
        }
    }

    internal fun releaseEventDetailViewContainer() {
        handler.removeCallbacks(autoClose)
        autoCloseAt = 0
        autoCloseLeft = 0
    }
}
