/*
 * Backs a bottom-sheet event panel. It reads launch arguments and fetches an event's vote detail,
 * a comment config and a comment list through lazily created repositories. It publishes the
 * results to the view through MutableLiveData fields. Posting comments and likes goes through the
 * car-circle repository, and the user sees the outcome as toasts. A BottomSheetBehavior that the
 * view sets drives bottomSheetCallback, which reports panel state to analytics, toggles a view's
 * visibility and scrubs two ObjectAnimators by the sheet's top offset. The fetch methods read
 * fixInfo, extendData and eventVoteParams at call time, so these must be set first.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.animation.ObjectAnimator
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.didi.common.map.util.CollectionUtil
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.reportparameter.input.FixInfo
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.SimpleEventDetailActivity
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.UserExpCarCircleServiceLocator
import com.didi.sdk.keyreport.userexp.UserExpCommentServiceLocator
import com.didi.sdk.keyreport.userexp.UserParticipationServiceLocator
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository
import com.didi.sdk.keyreport.userexp.widget.EventWindowContainerV1
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.omega.sdk.Omega
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.sdk.poibase.PoiBaseBamaiLog
import java.io.IOException

class UserEXPViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Parsed with Gson from the inline literal each time a ViewModel is created.
     * fetchExpCommentConfig posts it at once, so the comment types (update, help, boast, each with
     * one common value) are available before the network answers.
     */
    internal val DEFAULT_CONFIG = Gson().fromJson(
        "{\"data\":[{\"type\":\"update\",\"typeText\":\"状态更新\",\"icon\":\"url2\",\"items\":[{\"eventType\":\"common\",\"values\":[\"通行恢复中\"]}]},{\"type\":\"help\",\"typeText\":\"求助\",\"icon\":\"url\",\"items\":[{\"eventType\":\"common\",\"values\":[\"影响通行么？\"]}]},{\"type\":\"boast\",\"typeText\":\"花式夸\",\"icon\":\"url3\",\"items\":[{\"eventType\":\"common\",\"values\":[\"向活雷锋致敬\"]}]}],\"status\":0,\"message\":\"\"}",ExpCommentConfig::class.java)
    /**
     * The PARAM_ keys are the Bundle keys that initArguments reads. TAG prefixes every
     * PoiBaseBamaiLog line.
     */
    companion object {
        private const val TAG = "UserParticipationViewModel"
        const val PARAM_KEY_FRAGMENT_NAME = "PARAM_KEY_FRAGMENT_NAME"
        const val PARAM_FULL_SCREEN = "PARAM_FULL_SCREEN"
        const val PARAM_HIDE_NAVIGATION = "PARAM_HIDE_NAVIGATION"
        const val PARAM_SHOW_TYPE = "PARAM_SHOW_TYPE"
        const val PARAM_EXTEND_FIX_INFO = "PARAM_EXTEND_FIX_INFO"
    }

    /**
     * Set by initArguments. It supplies the token and user id for requests and is passed on to
     * SimpleEventDetailActivity.
     */
    internal var fixInfo: FixInfo? = null
    /**
     * Stays -1 until initArguments runs, where a missing key gives 0. The value 4 narrows which
     * media count in onReportDescClick.
     */
    internal var showType: Int = -1
    /**
     * These sizes are all filled in by init. Before init they are 0.
     */
    internal var riskPicWidth = 0
    internal var riskPicHeight = 0
    private var bigPicHeight = 0
    internal var riskEventHeight = 0
    internal var bigPicEventHeight = 0
    internal var eventVoteParams: EventVoteParams? = null
    internal var fullscreen: Boolean = false
    internal var isHideNavigation: Boolean = false
    internal var isRiskIcon: Boolean = false
    internal var eventInfo: IBottomPopupWindowDialog.EventInfo? = null
    /**
     * Carries a reason string. Each close path posts a different text, such as "close button
     * click".
     */
    internal val closeEvent = MutableLiveData<String>()
    internal var extendData: IBottomPopupWindowDialog.ExtendData? = null
    internal var changeListener: IBottomPopupWindowDialog.OnEventVoteViewChangedListener? = null
    internal var voteViewPresenter: VoteViewPresenter? = null
    /**
     * Holds null when the request fails, when the result is null or when errno is non-zero.
     * Otherwise it holds the result.
     */
    internal val voteDetailResultEvent = MutableLiveData<EventVoteDetail>()
    /**
     * Keeps the raw result even when errno is non-zero, unlike voteDetailResultEvent.
     */
    internal var mDetailResult: EventVoteDetail? = null
    private val userRepository: UserEXPRepository by lazy {
        UserParticipationServiceLocator.instance().getUserParticipationServiceLocator(application)
    }
    internal val expCommentResultEvent = MutableLiveData<ExpCommentEntry>()
    internal val expCommentConfigEvent = MutableLiveData<ExpCommentConfig>()
    internal val expGroupIdEvent = MutableLiveData<String>()
    /**
     * Holds View.GONE or View.VISIBLE, as computed from the sheet's visible height in
     * changeViewVisibility.
     */
    internal val changeViewVisibilityEvent = MutableLiveData<Int>()
    private val expCommentRepository: UserExpCommentRepository by lazy {
        UserExpCommentServiceLocator.instance().getCommentServiceLocator(application)
    }
    private val expCarCircleRepository: UserExpCarCircleRepository by lazy {
        UserExpCarCircleServiceLocator.instance().getCarCircleServiceLocator(application)
    }
    private var mTitleBarMeasuredHeight = 0
    private var mAnimatorTitleBar: ObjectAnimator? = null
    private var mCommitLayoutMeasuredHeight = 0
    private var mAnimatorCommitLayout: ObjectAnimator? = null
    /**
     * A 30dp margin in pixels above peekHeight. Past it, changeViewVisibility hides the view.
     */
    private var mSlidingThreshold = DimenUtil.dip2px(application, 30f)
    internal var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * A single callback instance reused by every fetchEventVoteDetail call. It uses
     * LiveData.setValue, which throws off the main thread, so responses must arrive on the main
     * thread.
     */
    val callback = object : RpcService.Callback<EventVoteDetail> {
        override fun onFailure(e: IOException) {
            PoiBaseBamaiLog.info(TAG, "DolphinBottomPopup get EventVoteDetail onFailure, e:" + e.message);
            voteDetailResultEvent.value = null
        }

        override fun onSuccess(result: EventVoteDetail?) {
            PoiBaseBamaiLog.info(
                TAG,
                "DolphinBottomPopup get EventVoteDetail success, %s",
                if (result == null) "result == null" else result
            );
            // Stored before any checks, so a null or failed result also replaces the previous one.
            mDetailResult = result;
            receiveDetailTime = System.currentTimeMillis()
            var picUrls: String? = null
            if (result != null) {
                // Joins url_list with commas, for example ["a","b"] gives "a,b". An empty or null
                // list gives "", which falls back to the single url field.
                picUrls = listToString(result.url_list)
                if (TextUtils.isEmpty(picUrls)) {
                    picUrls = result.url
                }
                // Writes into the shared omageAttrs map. Later copies taken by basicOmega and the
                // window-status reports carry these keys.
                eventVoteParams?.let {
                    val params = it.omageAttrs
                    params.put("pic_urls", picUrls)
                    // pic_status is 2 when there is a video. Otherwise it is 0 when there are
                    // neither pictures nor a thumbnail, and 1 when there are.
                    if (!TextUtils.isEmpty(result.video_url)) {
                        params.put("pic_status", "2")
                    } else {
                        if (TextUtils.isEmpty(picUrls) && TextUtils.isEmpty(result.thumbnail)) {
                            params.put("pic_status", "0")
                        } else {
                            params.put("pic_status", "1")
                        }
                    }
                    params.put("video_urls", result.video_url)
                }
            }
            // Runs after the analytics attributes are filled, so observers of
            // voteDetailResultEvent see updated attrs.
            handleGetVoteDetailSuccess(result)
        }

    }
    /**
     * Wall-clock milliseconds of the last onSuccess, whether or not the result was valid.
     */
    internal var receiveDetailTime: Long = 0L

    internal fun handleGetVoteDetailSuccess(result: EventVoteDetail?) {
        // Only a non-null result with errno 0 reaches observers. Anything else posts null.
        if (result == null || result.errno != 0) {
            voteDetailResultEvent.value = null;
        } else {
            voteDetailResultEvent.value = result;
        }
    }

    /**
     * Derives the panel sizes from the screen width. For example, a width of 1080 minus 40dp
     * (120px at density 3) gives 960. Then 960*146/335 truncates to 418 and 960*188/335 to 538.
     * Fixed dp heights are added to get the two event heights. Also configures voteViewPresenter
     * if it is already set.
     */
    internal fun init() {
        val parentView = CommonUtil.getScreenWidthWithoutCathe(getApplication())
        riskPicWidth = (parentView - DimenUtil.dip2px(getApplication(), 40f))
        riskPicHeight = (riskPicWidth * 146f / 335f).toInt()
        bigPicHeight = (riskPicWidth * 188f / 335f).toInt()
        riskEventHeight = riskPicHeight + DimenUtil.dip2px(getApplication(), 93.5f)
        bigPicEventHeight = bigPicHeight + DimenUtil.dip2px(getApplication(), 113.5f)
        voteViewPresenter?.setUserExp(true)
        voteViewPresenter?.setMessageId(extendData?.eventVoteDetail?.eventId)
        // On report, a speed above 20 shows a warning toast and leaves the sheet as it is. A speed
        // of 20 or a null speed (no listener) expands the sheet.
        voteViewPresenter?.setOnReportCallback {
            val speed = extendData?.updateSpeedListener?.onSpeedChange()
            if (speed != null && speed > 20) {
                UglyToast.showShortError(
                    getApplication(),
                    "当前车速较快，请勿分心驾驶",
                    true
                )
            } else {
                updateStatue(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Detaches the callback while setting the state, so that the state change made here is not
     * delivered to bottomSheetCallback. Reattaching afterwards replaces any other callback with
     * bottomSheetCallback, and later slide and state events still arrive.
     */
    internal fun updateStatue(statue: Int) {
        bottomSheetBehavior?.let {
            it.setBottomSheetCallback(null)
            it.state = statue
            it.setBottomSheetCallback(bottomSheetCallback)
        }
    }

    fun fetchExpCommentConfig() {
        // isShowDefault is local to this call and only becomes false after onSuccess. A failure
        // therefore returns early while the default is still showing. A null result from onSuccess
        // is posted as it is.
        var isShowDefault = true
        expCommentConfigEvent.value = DEFAULT_CONFIG
        val request = NetworkParameter.getFetchCommentConfigParameter(fixInfo?.getToken())
        expCommentRepository.fetchCommentConfig(request, object :
            RpcService.Callback<ExpCommentConfig>{
            override fun onFailure(e: IOException?) {
                PoiBaseBamaiLog.debug(TAG, "fetchExpCommentConfig onFailure ${e?.message}")
                try {
                    //兜底逻辑
                    if (isShowDefault) {
                        return
                    }
                    expCommentConfigEvent.value = DEFAULT_CONFIG
                }catch (e: Exception) {

                }

            }

            override fun onSuccess(result: ExpCommentConfig?) {
                expCommentConfigEvent.value = result
                isShowDefault = false
                PoiBaseBamaiLog.info(TAG, "fetchExpCommentConfig onSuccess")
            }

        })
    }
    /**
     * Block events map to type 26 with the id from extendData's vote detail. All other events map
     * to type 25 with eventVoteParams' id. A missing id becomes 0.
     */
    private fun getEventPair(): Pair<Int,Long> {
        val reportType = extendData?.eventDetail?.reportType ?: 0;
        return if (CommonUtil.isBlockEvent(reportType)) {
            Pair(26, extendData?.eventVoteDetail?.eventId?.toLong() ?: 0L)
        } else {
            Pair(25, eventVoteParams?.eventId?.toLong() ?: 0L)
        }
    }
    /**
     * Results arrive in the shared callback above, which fills analytics attributes and then
     * voteDetailResultEvent.
     */
    fun fetchEventVoteDetail() {
        val request = NetworkParameter.getEventDetailParameter(
            fixInfo,
            eventVoteParams?.eventId, getApplication()
        )
        userRepository.fetchEventVoteDetail(request, callback)
    }

    /**
     * Comments are keyed by the type and id pair from getEventPair. On failure it posts null and
     * reports error_type 1. On success it posts getData(), or null when the result is null.
     */
    fun fetchExpCommentList() {
        val eventPair  = getEventPair()
        val eventType = eventPair.first
        val eventId = eventPair.second
        val request = NetworkParameter.getFetchCommentParameter(fixInfo, eventId, eventType)
        expCommentRepository.fetchCommentList(request, object :
            RpcService.Callback<ExpCommentResult> {
            override fun onFailure(e: IOException?) {
                PoiBaseBamaiLog.debug(TAG, "fetchExpCommentList onFailure ${e?.message}")
                expCommentResultEvent.value = null
                val params = basicOmega()
                params["error_type"] = "1"
                OmegaUtil.pub_map_ecology_comment_error_stat_bt(params)
            }

            override fun onSuccess(result: ExpCommentResult?) {
                PoiBaseBamaiLog.debug(TAG, "fetchExpCommentList onSuccess ${result}")
                expCommentResultEvent.value = result?.getData()
            }
        })
    }

    /**
     * A null result or a non-zero errno only shows the failure toast. A network failure also
     * reports error_type 3 before the toast. The request carries the content and the event pair
     * but not fixInfo.
     */
    fun postExpComment(content: String) {
        val eventPair = getEventPair()
        val eventType = eventPair.first
        val eventId = eventPair.second
        val request = NetworkParameter.getPostCommentRequest(content,eventId, eventType)
        expCarCircleRepository.postExpComment(request, object : RpcService.Callback<ExpPostCommentEntry>{
            override fun onSuccess(result: ExpPostCommentEntry?) {
                if (result == null || result.getErrno() != 0) {
                    PoiBaseBamaiLog.info(TAG, "postExpComment fail ${result?.getErrmsg()}")
                    UglyToast.showShortError(
                        getApplication(),
                        "网络异常，发送失败，请稍后重试",
                        true
                    )
                    return
                }
                UglyToast.showShortCompleted(
                    getApplication(),
                    "已提交，审核通过后即可在评论区查看",
                    true
                )
                PoiBaseBamaiLog.info(TAG, "postExpComment onSuccess")
            }

            override fun onFailure(e: IOException?) {
                val params = basicOmega()
                params["error_type"] = "3"
                OmegaUtil.pub_map_ecology_comment_error_stat_bt(params)
                UglyToast.showShortError(
                    getApplication(),
                    "网络异常，发送失败，请稍后重试",
                    true
                )
                PoiBaseBamaiLog.info(TAG, "postExpComment onFailure ${e?.message}")
            }

        })
    }

    /**
     * The like request is built from the comment id, the event type and fixInfo's user id.
     */
    fun addExpGreat(commentId: String) {
        val eventPair = getEventPair()
        val eventType = eventPair.first
        val eventId = eventPair.second
        val request = NetworkParameter.getAddGreatRequest(commentId, eventType, fixInfo?.getUserid())
        expCarCircleRepository.addExpGreat(request, expGreatCallback())
    }

    /**
     * The mirror of addExpGreat for removing a like, with the same request inputs.
     */
    fun delExpGreat(commentId: String) {
        val eventPair = getEventPair()
        val eventType = eventPair.first
        val eventId = eventPair.second
        val request = NetworkParameter.getDelGreatRequest(commentId, eventType, fixInfo?.getUserid())
        expCarCircleRepository.delExpGreat(request, expGreatCallback())
    }
    /**
     * Copies omageAttrs into a new map, so callers can add keys such as error_type without
     * changing the shared attributes. Gives an empty map when eventVoteParams is null.
     */
    internal fun basicOmega(): java.util.HashMap<String, String> {
        val attrs = HashMap<String, String>()
        eventVoteParams?.run {
            omageAttrs?.let {
                attrs.putAll(it)
            }
        }
        return attrs
    }

    private fun expGreatCallback() = object : RpcService.Callback<ExpPostCommentEntry>{
        override fun onSuccess(result: ExpPostCommentEntry?) {

        }

        override fun onFailure(e: IOException?) {

        }

    }
    /**
     * Example: ["a","b","c"] gives "a,b,c". A null or empty list gives "".
     */
    private fun listToString(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (i in list.indices) {
            sb.append(list[i])
            if (i < list.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }
    /**
     * Attached through updateStatue. State changes feed the window-status analytics, and each
     * slide frame drives the animators and the visibility event.
     */
    internal val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            resetBottomBehaviorState(newState, bottomSheet.height, bottomSheet.top)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            playAnimation(bottomSheet.top)
            changeViewVisibility(bottomSheet.height, bottomSheet.top)
        }
    }

    /**
     * Example: sheet height 2000 and top 1200 give a visible height of 800. With a peekHeight of
     * 500 and a threshold of 90, 800 > 590 posts GONE. Nothing is posted when no behavior is set.
     */
    private fun changeViewVisibility(bottomSheetHeight: Int, bottomSheetTop: Int) {
        bottomSheetBehavior?.let {
            val height: Int = getBottomSheetHeight(bottomSheetHeight, bottomSheetTop)
            if (height > it.peekHeight + mSlidingThreshold) {
                changeViewVisibilityEvent.value = View.GONE
            } else {
                changeViewVisibilityEvent.value = View.VISIBLE
            }
        }
    }

    /**
     * The part of the sheet on screen, taken as the sheet's height minus its top offset.
     */
    private fun getBottomSheetHeight(bottomSheetHeight: Int, bottomSheetTop: Int): Int {
        return bottomSheetHeight - bottomSheetTop
    }

    /**
     * Starts as COLLAPSED, so the first settle is reported as window_status 1.
     */
    private var mLastState = BottomSheetBehavior.STATE_COLLAPSED
    private fun resetBottomBehaviorState(newState: Int, bottomSheetHeight: Int, bottomSheetTop: Int) {
        // Only the SETTLING state is reported. mLastState keeps the last state that was neither
        // dragging nor settling, so window_status 2 means the sheet is leaving the expanded state.
        if (newState == BottomSheetBehavior.STATE_SETTLING) {
            if (mLastState == BottomSheetBehavior.STATE_EXPANDED) {
                eventVoteParams?.omageAttrs?.put("window_status", "2")
            } else {
                eventVoteParams?.omageAttrs?.put("window_status", "1")
            }
            // Reports on every SETTLING, whether it follows a drag or a programmatic change.
            OmegaUtil.map_report_window_sw(eventVoteParams?.omageAttrs)
        } else if (newState != BottomSheetBehavior.STATE_DRAGGING) {
            mLastState = newState
        }
    }

    /**
     * Returns a new listener for each call, capturing this EventDetail and title. The other
     * callbacks read the ViewModel's current fields.
     */
    internal fun getEventWindowActionListener(
        result: EventDetail?,
        eventTitle: String?
    ): EventWindowContainerV1.OnEventWindowActionListener {
        return object : EventWindowContainerV1.OnEventWindowActionListener {

            /**
             * Every action expands the sheet. Only action 1 also logs a comment click with
             * function_type 1.
             */
            override fun onChangePanel(action: Int) {
                updateStatue(BottomSheetBehavior.STATE_EXPANDED)
                if (action == 1) {
                    val map = basicOmega()
                    map["function_type"] = "1"
                    OmegaUtil.pub_map_eology_comment_ck(map)
                }
            }

            override fun onReportDescClick(view: View): Boolean {
                if (result == null) {
                    return false
                }
                // With showType 4, only the picture list or a video counts as media. Other types
                // also accept the single url.
                val reportDescAvailable: Boolean = if (showType == 4) {
                    !CollectionUtil.isCollectionEmpty(result.picUrlList) || !TextUtils.isEmpty(result.videoUrl)
                } else {
                    !CollectionUtil.isCollectionEmpty(result.picUrlList) || !TextUtils.isEmpty(result.url)
                            || !TextUtils.isEmpty(result.videoUrl)
                }
                // Opens the detail page only when eventVoteParams is set and there is media.
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK.
                eventVoteParams?.let {
                    if (reportDescAvailable) {
                        val enterApplication = view.context.applicationContext
                        val intent = Intent(enterApplication, SimpleEventDetailActivity::class.java)
                        intent.putExtra("fixInfo", fixInfo)
                        intent.putExtra("eventId", it.eventId)
                        intent.putExtra("EventDetail", result)
                        intent.putExtra("autoShow", it.isAutoShow)
                        intent.putExtra("autoclose_time", it.window_detail_autoclose_time)
                        intent.putExtra("omageAttrs", it.omageAttrs)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        enterApplication.startActivity(intent)
                        OmegaUtil.map_report_window_pic_ck(it.omageAttrs)
                        // Closes the panel only if it is still collapsed, so an expanded panel
                        // stays open behind the detail page.
                        if (it.autoDismissWhenGotoEventDetailPage) {
                            bottomSheetBehavior?.let { behavior ->
                                if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                                    closeEvent.value = "autoDismissWhenGotoEventDetailPage"
                                }
                            }
                        }
                        changeListener?.onShowEventDetail(it.eventId)
                        return true
                    }
                }

                // Returns false when there is no media or no eventVoteParams, so the caller can
                // handle the click itself.
                return false
            }

            override fun onTitleCloseBtnClick(view: View) {
                closeEvent.value = "close button click"
            }

            override fun onReportDescPicShow() {
                OmegaUtil.map_report_window_pic_sw(eventVoteParams?.omageAttrs)
            }

            /**
             * True only when a behavior is set and the sheet is collapsed.
             */
            override fun isShowAutoClose(): Boolean {
                return if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    true
                } else {
                    false
                }
            }

            /**
             * Falls back to COLLAPSED when no behavior has been set.
             */
            override fun getPanelState(): Int {
                bottomSheetBehavior?.let {
                    return it.state
                }
                return BottomSheetBehavior.STATE_COLLAPSED
            }

            /**
             * Uses a fixed fallback title when none was given. The panel closes even when
             * eventVoteParams is null and nothing is reported.
             */
            override fun onAvoidEventClick() {
                eventVoteParams?.let {
                    val title = eventTitle
                    PoiBaseBamaiLog.info(TAG, "click try avoid button, event id = ${it.eventId}")
                    OmegaUtil.map_report_event_avoidance_ck(it.omageAttrs)
                    changeListener?.onAvoidEventClick(it.eventId, it.eventIconIndex, title ?: "事故")
                }
                closeEvent.value = "click avoid event button"
            }
        }
    }

    /**
     * A null Bundle leaves every default unchanged, including showType -1. A FixInfo of the wrong
     * type casts to null, and that null token is still passed to CommonUtil.
     */
    internal fun initArguments(arguments: Bundle?) {
        if (arguments != null) {
            fullscreen = arguments.getBoolean(PARAM_FULL_SCREEN, false)
            isHideNavigation = arguments.getBoolean(PARAM_HIDE_NAVIGATION, false)
            showType = arguments.getInt(PARAM_SHOW_TYPE, 0)
            fixInfo = arguments.getSerializable(PARAM_EXTEND_FIX_INFO) as? FixInfo
            CommonUtil.setUserExpToken(fixInfo?.getToken())
        }
    }


    /**
     * 播放动画
     */
    private fun playAnimation(dis: Int) {
        // dis is the sheet's top offset, and the play time is the measured height minus dis. For
        // example, a height of 150 and a top of 50 play 100 of 150ms, near the end value 0. A
        // negative top or one at or past the height resets to the start value.
        if (dis >= 0 && dis < mTitleBarMeasuredHeight) {
            mAnimatorTitleBar?.currentPlayTime = (mTitleBarMeasuredHeight - dis).toLong()
        } else {
            mAnimatorTitleBar?.currentPlayTime = 0
        }
        if (dis >= 0 && dis < mCommitLayoutMeasuredHeight) {
            mAnimatorCommitLayout?.currentPlayTime = (mCommitLayoutMeasuredHeight - dis).toLong()
        } else {
            mAnimatorCommitLayout?.currentPlayTime = 0
        }
    }

    /**
     * Duration is set to 0 first. Values are only rebuilt when the height is non-negative and has
     * changed, from -height to 0 with a duration equal to the height, so one millisecond of play
     * time matches one pixel of travel.
     */
    internal fun setTitleBarAnimator(objectAnimator: ObjectAnimator, measuredHeight: Int) {
        mAnimatorTitleBar = objectAnimator
        mAnimatorTitleBar?.duration = 0
        if (measuredHeight >= 0 && mTitleBarMeasuredHeight != measuredHeight) {
            mTitleBarMeasuredHeight = measuredHeight
            mAnimatorTitleBar?.let {
                it.setFloatValues(-measuredHeight.toFloat(), 0f)
                it.duration = measuredHeight.toLong()
                it.currentPlayTime = 0
            }
        }
    }

    /**
     * Same scheme as setTitleBarAnimator, but from +height to 0 for the commit layout.
     */
    internal fun setCommitLayoutAnimator(objectAnimator: ObjectAnimator, measuredHeight: Int) {
        mAnimatorCommitLayout = objectAnimator
        mAnimatorCommitLayout?.duration = 0
        if (measuredHeight >= 0 && mCommitLayoutMeasuredHeight != measuredHeight) {
            mCommitLayoutMeasuredHeight = measuredHeight
            mAnimatorCommitLayout?.let {
                it.setFloatValues(measuredHeight.toFloat(), 0f)
                it.duration = measuredHeight.toLong()
                it.currentPlayTime = 0
            }
        }
    }

    /**
     * Also moves the GONE/VISIBLE switch point, because changeViewVisibility compares against
     * peekHeight.
     */
    internal fun setPanelPeekHeight(peekHeight: Int) {
        bottomSheetBehavior?.peekHeight = peekHeight
    }

    /**
     * Detaching the sheet callback stops slide events from reaching the cleared animators and the
     * LiveData after teardown.
     */
    fun onDestroy() {
        bottomSheetBehavior?.let {
            it.setBottomSheetCallback(null)
        }
        mAnimatorTitleBar = null
        mAnimatorCommitLayout = null
        voteViewPresenter?.destroy()
        eventInfo = null
    }

    fun showAnimContainer() {
        // A top of 0 plays both animators to the end, which puts them at their end value 0.
        playAnimation(0)
    }

    fun hideAnimContainer() {
        // Resets the title bar animator to its start value of -height. The commit layout is reset
        // only when its height is not larger than the title bar's.
        playAnimation(mTitleBarMeasuredHeight)
    }

    /**
     * Sends the event key alone, without the omageAttrs that the other reports carry.
     */
    internal fun sendOmega(key: String) {
        Omega.trackEvent(key)
    }

}
