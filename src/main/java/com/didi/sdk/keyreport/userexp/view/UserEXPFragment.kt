/*
 * Shows an event-report panel as a fragment and routes data from view models into the panel
 * container, the vote layout and a quick-comment popup. In onCreate the fragment-scoped view model
 * reads the arguments and LiveData observers are registered. In onViewCreated, vote params and
 * extend data are copied from the activity-scoped view model, and then init wires the container,
 * popup and vote presenter and calls showDialog. The observers then feed vote details, comment
 * lists, comment config, group id, visibility changes and close requests into the views. Closing
 * goes through dismiss, which acts only while isFragmentOpen is true; onCreate sets that flag and
 * onDetach clears it.
 */
package com.didi.sdk.keyreport.userexp.view

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewLottieLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPCommonViewModel
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.ExpQuickUpdateView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.PoiBaseBamaiLog

/**
 * Implements IBottomPopupWindowDialog, so callers can show, dismiss, reset the countdown and query
 * open state as they would with the dialog form.
 */
class UserEXPFragment : Fragment(), IBottomPopupWindowDialog {

    companion object {
        private const val TAG = "ONE_KEY_REPORT_BAMAI_DolphinBPWD_NEW"
        /**
         * The given bundle is changed in place and becomes the arguments; with a null bundle the
         * fragment gets no arguments, so initArguments receives null.
         */
        fun newInstance(bundle: Bundle?): UserEXPFragment {
            val userParticipationFragment = UserEXPFragment()
            bundle?.let {
                it.putString(
                        "PARAM_KEY_FRAGMENT_NAME",
                        UserEXPFragment::class.java.simpleName
                )
                userParticipationFragment.arguments = it
            }
            return userParticipationFragment
        }

    }

    /**
     * Scoped to this fragment, so its LiveData and state belong to this instance only.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(UserEXPViewModel::class.java)
    }

    /**
     * Scoped to the host activity, which is where vote params and extend data come from in
     * onViewCreated; the activity is asserted non-null, so this must first be read only while the
     * fragment is attached.
     */
    private val mCommonViewModel by lazy {
        ViewModelProviders.of(this.activity!!).get(UserEXPCommonViewModel::class.java)
    }

    /**
     * dismiss移除Fragment需要标识
     */
    private var isFragmentOpen = false
    /**
     * Stays null until init runs; every use goes through a safe call, so events that arrive
     * earlier do nothing to it.
     */
    private var mPanelContainer: UserEXPContainer? = null
    /**
     * Created in init; dismissDialog is called on it on back, collapse, resume, destroy and close,
     * so the popup is closed on each of those paths.
     */
    private var quickUpdateView: ExpQuickUpdateView? = null
    /**
     * Kept in step with expGroupIdEvent; starts as an empty string, not null.
     */
    var groupId: String? = ""


    //绑定关闭事件
    private fun bindCloseEvent() {
        // Each close event is passed on to dismiss with the value it carries.
        mViewModel.closeEvent.observe(this, Observer {
            dismiss(it)
        })
    }

    //绑定View显隐变化事件
    private fun bindChangeViewVisibilityEvent() {
        // GONE makes the auto-close button INVISIBLE, which keeps its space, and removes the
        // barrage; any other value scrolls to the top after the next layout pass and shows the
        // auto-close button only when the params ask for it and the barrage only when the last
        // comment result had barrage entries.
        mViewModel.changeViewVisibilityEvent.observe(this, Observer { visibility ->
            if(visibility == View.GONE){
                mPanelContainer?.setAutoCloseBtnVisibility(View.INVISIBLE)
                mPanelContainer?.setBarrageViewVisibility(View.GONE)
            }else{
                //非隐藏事件滚动到顶部
                mPanelContainer?.post{mPanelContainer?.scrollTop()}
                if(mViewModel.eventVoteParams?.isAutoClose == true){
                    mPanelContainer?.setAutoCloseBtnVisibility(View.VISIBLE)
                }
                val expCommentEntry = mViewModel.expCommentResultEvent.value
                if (expCommentEntry != null && !expCommentEntry.barrage.isNullOrEmpty()) {
                    mPanelContainer?.setBarrageViewVisibility(View.VISIBLE)
                }
            }
            // After a failed fetch the stored vote detail is null, so the vote layout stays GONE
            // instead of following this visibility.
            if(mViewModel.voteDetailResultEvent.value != null){
                //只有获取过评论详情数据,才变更投票View的显隐
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!.visibility = visibility
            }
        })
    }

    //绑定快捷评论配置数据事件
    private fun bindCommentConfigEvent() {
        // The report type comes from the params type string. For example, a null type gives the
        // string "null"; if that maps to no event type, the default config is used with the empty
        // type, and otherwise the received config's data is used.
        mViewModel.expCommentConfigEvent.observe(this, Observer {
            it?.let {DolphinConfigSwitchEntity->
                val eventType = quickUpdateView?.getEventReportType(
                        CommonUtil.getReportType(mViewModel.eventVoteParams?.type.toString())
                )
                if(eventType.isNullOrEmpty()){
                    quickUpdateView?.notifyQuickUpdateData(
                            mViewModel.DEFAULT_CONFIG.data,
                            eventType
                    )
                }else{
                    quickUpdateView?.notifyQuickUpdateData(
                            DolphinConfigSwitchEntity.data,
                            eventType
                    )
                }
            }
        })
    }

    //绑定弹幕评论事件
    private fun bindCommentListEvent() {
        // A null result is treated as a failed comment fetch.
        mViewModel.expCommentResultEvent.observe(this, Observer {
            if (it == null) {
                mPanelContainer?.handleGetCommentListFailed()
            }else{
                mPanelContainer?.handleGetCommentListSuccess(
                        it,
                        it.barrage
                )
            }

        })
    }

    //绑定实例化的livedata
    private fun bindEvent() {
        // Runs in onCreate, before a view exists; the observers use the fragment as lifecycle
        // owner, so they are only called once it is started, which is after onViewCreated, and the
        // requireView calls inside them have a view.
        bindCloseEvent()
        bindVoteDetailResultEvent()
        bindCommentListEvent()
        bindCommentConfigEvent()
        bindGroupIdEvent()
        bindChangeViewVisibilityEvent()
    }

    //绑定groupId的livedata
    private fun bindGroupIdEvent() {
        mViewModel.expGroupIdEvent.observe(this, Observer {
            groupId = it
        })
    }

    //绑定评论明细数据的liveData
    private fun bindVoteDetailResultEvent() {
        // On failure the vote layout is hidden. On success the peek height is recomputed after the
        // container has filled the layout, because it is measured from that layout.
        mViewModel.voteDetailResultEvent.observe(this, Observer {
            if (it == null) {
                mPanelContainer?.handleGetVoteDetailFailed()
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!
                        .visibility = View.GONE
            } else {
                mPanelContainer?.handleGetVoteDetailSuccess(it)
                setPanelPeekHeight()
            }
        })
    }

    /**
     * The vote layout is hidden even when the pop is skipped. popBackStack is only called before
     * state is saved, because after onSaveInstanceState the fragment manager throws
     * IllegalStateException.
     */
    private fun closeFragment() {
        requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!
                .visibility = View.GONE
        if (!isStateSaved) {
            activity?.supportFragmentManager?.popBackStack()
        }
        quickUpdateView?.dismissDialog()
    }

    /**
     * Acts only on the back key's ACTION_UP. It returns true only when it collapses an expanded
     * sheet; the DOWN event and the dismiss path return false, so the event keeps propagating.
     */
    private fun getOnKeyListener() = View.OnKeyListener { _, keyCode, event ->
        PoiBaseBamaiLog.info(TAG, "getOnKeyListener onKey() keyCode=$keyCode,event=$event")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_UP) {
                //展开态时切换到折叠态
                if (mViewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    PoiBaseBamaiLog.info(TAG, "resetStatue BottomSheetBehavior.STATE_COLLAPSED")
                    mViewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
                    mPanelContainer?.scrollTop()
                    quickUpdateView?.dismissDialog()
                    return@OnKeyListener true
                } else {
                    dismiss(true)
                }
            }
        }
        return@OnKeyListener false
    }

    /**
     * Must run after the view model has its params, since showDialog and isSupportQuickComment
     * read eventVoteParams.
     */
    private fun init(rootView: View) {
        mPanelContainer =
                rootView.findViewById(R.id.user_participation_container) as UserEXPContainer?
        //设置数据
        mPanelContainer?.init(
                mViewModel,
                requireView().findViewById<View>(R.id.title_bar)!!,
                requireView().findViewById<View>(R.id.fl_commit_layout)!!
        )

        quickUpdateView = ExpQuickUpdateView(activity)
        // A tapped TextView's text is posted as the comment, and any other view posts an empty
        // string. Both animations are then hidden, and the view's fl_item_type tag picks one:
        // "help" plays none, "boast" plays the boast animation and any other tag plays the update
        // animation. The tag is cast to String, so every item needs it.
        quickUpdateView?.setOnItemClickListener { v, _ ->
            val gradientText = if (v is TextView) v.text.toString() else ""
            mViewModel.postExpComment(gradientText)
            quickUpdateView?.dismissDialog()

            val flItemType = v.getTag(R.id.fl_item_type) as String
            requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav)!!.visibility =
                View.INVISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav)!!.visibility =
                View.INVISIBLE
            when (flItemType) {
                "help" -> {
                    //help类型不播放动效
                }
                "boast" -> {
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav)!!.visibility =
                        View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav)!!.playAnimation()
                }
                else -> {
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav)!!.visibility =
                        View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav)!!.playAnimation()
                }
            }
        }

        //初始化vote相关view
        mViewModel.voteViewPresenter = (VoteViewPresenter(rootView,
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!,
                requireView().findViewById<VoteViewLottieLayout>(R.id.report_vote_lottie_layout)!!))
        // The presenter is assigned first so that init can use it.
        mViewModel.init()
        //设置日夜间模式
        mViewModel.fixInfo?.let {
            // Night mode is applied only when fixInfo is present; otherwise the views keep their
            // layout defaults and the shared CommonUtil flag is left unchanged.
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!
                    .setNightMode(it.isNightMode)
            setDayNightMode(it.isNightMode)
            mPanelContainer?.handleViewForDayNightMode()
            CommonUtil.setIsNightMode(it.isNightMode)
        }
        // Built as an array so both strings can be spread into the log call's varargs.
        val param = arrayOf(mViewModel.eventVoteParams.toString(), mViewModel.fixInfo.toString())
        PoiBaseBamaiLog.info(TAG, "params of BottomPopupWindowDialog : eventVoteParams: %s, realTimeInfo: %s,fixInfo:%s", *param)
        // Forwards the view model's display settings to the container through this fragment's own
        // showDialog.
        showDialog(
                mViewModel.eventVoteParams,
                mViewModel.fullscreen,
                mViewModel.isHideNavigation,
                mViewModel.showType,
                mViewModel.extendData
        )

        // The click handler is set only when the params allow quick comments; otherwise the commit
        // area does nothing.
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)!!.setOnClickListener {

                if (mViewModel.extendData?.updateSpeedListener != null) {
                    val float = mViewModel.extendData?.updateSpeedListener?.onSpeedChange()
                    // The listener's value is compared with 20. For example, 25 shows the error
                    // toast and returns without opening the popup, while 20 or a null value goes
                    // on to open it.
                    if (float!= null && float > 20) {
                        UglyToast.showShortError(
                                context,
                                "当前车速较快，请勿分心驾驶",
                                true
                        )
                        return@setOnClickListener
                    }
                }

                quickUpdateView?.showDialog()
                //此处添加埋点
                val basicOmega = mViewModel.basicOmega()
                // The click is logged with function_type "3" added to the basic event fields.
                basicOmega["function_type"] = "3"
                OmegaUtil.pub_map_eology_comment_ck(basicOmega)
            }
        }

        // Posted to the view's queue, so collapsing and scrolling run after the current touch
        // handling.
        requireView().findViewById<ImageView>(R.id.iv_user_exp_back)!!.setOnClickListener {
            it.post {
                quickUpdateView?.dismissDialog()
                mPanelContainer?.scrollTop()
                mViewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * Null params count as not supported.
     */
    private fun isSupportQuickComment() =
            mViewModel.eventVoteParams?.isSupportQuickComment ?: false

    /**
     * Has no effect when quick comment is unsupported, so the commit area keeps its layout
     * background.
     */
    private fun setCommitBackgroundColor(color: Int) {
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)!!.setBackgroundColor(color)
        }
    }

    /**
     * The title is set to fake-bold in both modes; then each view gets the night or day
     * background, text color or icon, and the container applies its own mode last.
     */
    private fun setDayNightMode(isNight: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_user_exp_title)!!
                .paint.let {
                    it.isFakeBoldText = true
                }
        if (isNight) {
            setCommitBackgroundColor(Color.parseColor("#091421"))
            requireView().findViewById<View>(R.id.line_user_exp_line)!!
                    .setBackgroundColor(Color.parseColor("#0D1C2E"))
            requireView().findViewById<TextView>(R.id.tv_commit_tv)!!
                    .setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape_night)
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!
                    .setBackgroundColor(Color.parseColor("#091421"))
            requireView().findViewById<RelativeLayout>(R.id.title_bar)?.run {
                setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg_night)
            }
            requireView().findViewById<TextView>(R.id.tv_user_exp_title)?.run {
                setTextColor(Color.parseColor("#AEB6BE"))
            }
            requireView().findViewById<ImageView>(R.id.iv_user_exp_back)?.run {
                setImageResource(R.drawable.report_user_exp_back_night)
            }
        } else {
            setCommitBackgroundColor(Color.WHITE)
            requireView().findViewById<View>(R.id.line_user_exp_line)!!
                    .setBackgroundColor(Color.parseColor("#EBEBEB"))
            requireView().findViewById<TextView>(R.id.tv_commit_tv)!!
                    .setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape)
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!
                    .setBackgroundColor(Color.WHITE)
            requireView().findViewById<RelativeLayout>(R.id.title_bar)?.run {
                setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg)
            }
            requireView().findViewById<TextView>(R.id.tv_user_exp_title)?.run {
                setTextColor(Color.parseColor("#333333"))
            }
            requireView().findViewById<ImageView>(R.id.iv_user_exp_back)?.run {
                setImageResource(R.drawable.report_user_exp_back)
            }
        }
        mPanelContainer?.setDayNightMode(isNight)
    }

    /**
     * 处理获取宿主Fragment层的按键事件
     */
    private fun setOnKeyListener() {
        // The root view must be focusable in touch mode and hold focus, or the key listener set
        // below never gets the back key.
        view?.let {
            it.isFocusableInTouchMode = true
        }
        view?.let {
            it.requestFocus()
        }
        view?.setOnKeyListener(getOnKeyListener())
    }

    /**
     * The container measures the peek height from the vote layout, so this should run after vote
     * details fill it.
     */
    private fun setPanelPeekHeight() {
        mPanelContainer?.setPanelPeekHeight(requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!)
    }

    /**
     * Like setCommitBackgroundColor, this does nothing when quick comment is unsupported.
     */
    private fun setQuickCommentVisibility(visibility: Int) {
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)!!.visibility = visibility
        }
    }

    //调用dialog的关闭方法
    override fun dismiss(isAnimate: Boolean) {
        // These two steps run on every call, even after detach; the rest runs only while the
        // fragment is open and params exist. onHideAll is called even when the activity is invalid
        // and the fragment is not popped, and the close click is logged only when the event is not
        // a risk icon.
        EventDetailLSDialog.sEventDialogShow = false
        mPanelContainer?.releaseEventDetailViewContainer()
        if (isFragmentOpen) {
            val eventVoteParams = mViewModel.eventVoteParams
            eventVoteParams?.let {
                if (!CommonUtil.invalidActivity(activity)) {
                    closeFragment()
                    if (!mViewModel.isRiskIcon)
                        OmegaUtil.map_report_window_close_ck(eventVoteParams.omageAttrs)
                }
                val changeListener = mViewModel.changeListener
                changeListener?.onHideAll(eventVoteParams.eventId)
            }
        }
    }

    //返回界面相关信息
    override fun getEventVoteBottomViewEventInfo(): IBottomPopupWindowDialog.EventInfo? = mViewModel.eventInfo
    //判断是否是自动弹窗
    override fun isAutoShow(): Boolean = mViewModel.eventVoteParams?.isAutoShow ?: false
    //判断弹窗是否还开着
    override fun isEventVoteBottomViewOpen(): Boolean = isFragmentOpen

    /**
     * The flag is set and observers are bound before super.onCreate, so dismiss can act as soon as
     * creation starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isFragmentOpen = true
        mViewModel.initArguments(arguments)
        bindEvent()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(
                    R.layout.report_fragment_user_exp,
                    container,
                    false
            )



    /**
     * The popup is closed before the fragment is destroyed; then both view models are told to
     * clean up, including the activity-scoped one.
     */
    override fun onDestroy() {
        quickUpdateView?.dismissDialog()
        super.onDestroy()
        mViewModel.onDestroy()
        mCommonViewModel.onDestroy()
    }


    /**
     * After this, dismiss only resets the static flag and releases the container.
     */
    override fun onDetach() {
        super.onDetach()
        isFragmentOpen = false
    }


    /**
     * The container is paused only while the fragment counts as open.
     */
    override fun onPause() {
        if (isEventVoteBottomViewOpen()) {
            mPanelContainer?.onPause()
        }
        super.onPause()
    }

    /**
     * An expanded sheet shows the animation container. In any other state the vote layout is made
     * visible only if the container has finished loading, and the animation container is hidden.
     */
    override fun onResume() {
        if (isEventVoteBottomViewOpen()) {
            mPanelContainer?.onResume()
        }
        quickUpdateView?.dismissDialog()
        if (mViewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mViewModel.showAnimContainer()
            PoiBaseBamaiLog.info(TAG, "onResume BottomSheetBehavior.STATE_EXPANDED")
        } else {
            if (mPanelContainer?.isLoading == false) {
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!.visibility =
                        View.VISIBLE
            }
            mViewModel.hideAnimContainer()
            PoiBaseBamaiLog.info(TAG, "onResume BottomSheetBehavior.STATE_COLLAPSED")
        }
        super.onResume()
    }

    /**
     * Params and extend data must be copied from the shared view model before init, which reads
     * them straight away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置按键事件
        setOnKeyListener()
        mViewModel.eventVoteParams = mCommonViewModel.getEventVoteParams()
        mViewModel.extendData = mCommonViewModel.getExtendData()
        init(view)
    }

    //重置倒计时
    override fun resetCountDownTime() {
        // Delegated in full to the container's countdown.
        mPanelContainer?.resetCountDownTime()
    }


    /**
     * The vote layout is added as an extra argument, so this needs the view to exist.
     */
    override fun showDialog(
            params: EventVoteParams?,
            fullscreen: Boolean,
            isHideNavigation: Boolean,
            showType: Int,
            extendData: IBottomPopupWindowDialog.ExtendData?
    ) {
        mPanelContainer?.showDialog(
                params,
                fullscreen,
                isHideNavigation,
                showType,
                extendData,
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)!!
        )

    }

    /**
     * Logs the close source under a separate tag, then always closes with animation.
     */
    fun dismiss(source: String) {
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "close dialog by $source")
        dismiss(true)
    }

}
