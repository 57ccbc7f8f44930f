/*
 * Drives one chat page. It holds the IMSession and IMBusinessParam for the conversation, passes
 * user sends to the message module, pushes the messages that come back into the view, and turns
 * EventBus events and module callbacks into view updates. Start-up runs in two halves that may
 * finish in either order. onViewCreate registers a session listener and starts the local session
 * load, while onViewResume marks the page resumed. loadAllViewAndData does nothing until
 * onViewCreateLoadDataAfter sets mLoadLocalDataSuccess, and that method calls it itself when the
 * resume came first. onViewPause releases the callbacks and stops polling so the next resume
 * registers fresh ones, and mSession is swapped whole by handleSessionUpdate. omegaUpSet and
 * mSysShowMessage collect messages during the page's life, and onViewDestroy reports them before
 * it unregisters from EventBus.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.collection.LongSparseArray

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.action.IMActionFactory
import com.didi.beatles.im.access.action.IMActionItem
import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback
import com.didi.beatles.im.access.core.IMPushEngine
import com.didi.beatles.im.access.style.IMStyleManager
import com.didi.beatles.im.access.utils.IMBusinessConfig
import com.didi.beatles.im.api.entity.IMBaseResponse
import com.didi.beatles.im.api.entity.IMComplainTypeResponse
import com.didi.beatles.im.api.entity.IMLocationEntity
import com.didi.beatles.im.api.entity.IMMessageDownExtend
import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody
import com.didi.beatles.im.api.entity.IMRichInfo
import com.didi.beatles.im.api.entity.IMSendMessageResponse
import com.didi.beatles.im.api.entity.IMSessionClientExtendInfo
import com.didi.beatles.im.api.entity.IMSessionExtendInfo
import com.didi.beatles.im.basemvp.IIMPresenter
import com.didi.beatles.im.chatpagekit.view.IMBaseChatPageView
import com.didi.beatles.im.common.IMPollingService
import com.didi.beatles.im.data.IMInnerData
import com.didi.beatles.im.db.entity.IMMessageDaoEntity
import com.didi.beatles.im.debug.IMMethodTracker
import com.didi.beatles.im.event.IMAddCustomWordEvent
import com.didi.beatles.im.event.IMBackgroundSendMessage
import com.didi.beatles.im.event.IMChatPageSmoothScrollEvent
import com.didi.beatles.im.event.IMCustomWordRefreshEvent
import com.didi.beatles.im.event.IMInnerSchemeEvent
import com.didi.beatles.im.event.IMMessageColloectionUpdateEvent
import com.didi.beatles.im.event.IMMessageDetailFinishEvent
import com.didi.beatles.im.event.IMMessageEmptyEvent
import com.didi.beatles.im.event.IMMessageHandleExpiredPicEvent
import com.didi.beatles.im.event.IMMessageHandleSensitiveReceiverEvent
import com.didi.beatles.im.event.IMMessageHandleSensitiveSenderEvent
import com.didi.beatles.im.event.IMMessageSysCardShowEvent
import com.didi.beatles.im.event.IMMessageUnlockRecyclerViewEvent
import com.didi.beatles.im.event.IMMessageUpdateReadStatusEvent
import com.didi.beatles.im.event.IMSendAddressEvent
import com.didi.beatles.im.event.IMSessionInfoUpdateErrorEvent
import com.didi.beatles.im.event.IMSessionInfoUpdateEvent
import com.didi.beatles.im.event.IMShowCustomWordDialogEvent
import com.didi.beatles.im.event.IMSkipToMainActivityEvent
import com.didi.beatles.im.event.IMViewImageEvent
import com.didi.beatles.im.event.IMViewStreetImageEvent
import com.didi.beatles.im.manager.IMActionTipManager
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.manager.IMMessageReadStatusManager
import com.didi.beatles.im.module.IIMGlobalModule
import com.didi.beatles.im.module.IIMMessageModule
import com.didi.beatles.im.module.IIMSessionModule
import com.didi.beatles.im.module.IMMessageCallBackImp
import com.didi.beatles.im.module.IMMessageCallback
import com.didi.beatles.im.module.IMPreSendCallback
import com.didi.beatles.im.module.IMSessionCallback
import com.didi.beatles.im.module.IMSessionCallbackAdapter
import com.didi.beatles.im.module.entity.IMAddress
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.net.IMNetCallback
import com.didi.beatles.im.omega.IMMsgOmega
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.omega.OmegaUtil
import com.didi.beatles.im.picture.IMPictureSelector
import com.didi.beatles.im.picture.entity.IMLocalMedia
import com.didi.beatles.im.plugin.IMHostProxy
import com.didi.beatles.im.plugin.IMPluginSendListener
import com.didi.beatles.im.pref.IMPreference
import com.didi.beatles.im.protocol.model.IMBottomGuideConfig
import com.didi.beatles.im.protocol.model.IMMoreActionNetControlItem
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.TextJoiner
import com.didi.beatles.im.utils.IMIdGenerator
import com.didi.beatles.im.utils.IMJsonUtil
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMPollingUtils
import com.didi.beatles.im.utils.IMStreetUtils
import com.didi.beatles.im.utils.IMTextUtil
import com.didi.beatles.im.utils.IMToastHelper
import com.didi.beatles.im.utils.UiThreadHandler
import com.didi.beatles.im.utils.imageloader.BtsImageLoader
import com.didi.beatles.im.views.bottombar.IMConversationBottomBar
import com.didi.beatles.im.views.dialog.IMDialog

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter bound to one IMBusinessParam that it also writes to: isQuick is set on the text, image
 * and not-stored sends, and clearSecret is called when the session changes or is disabled, so
 * later module calls that receive the param see those values.
 */
class IMChatPagePresenter(var mIMBusinessParam: IMBusinessParam) : IIMPresenter<IMBaseChatPageView>(),
    IMPluginSendListener {

    companion object {
        private const val TAG: String = "IMChatPagePresenter"

        /**
         * Cap for the add-common-word guide. handSuccessMsg inserts it only while the count kept
         * in IMPreference is below 5, so with counts 0 to 4 it can appear at most five times for
         * that count.
         */
        const val MAX_SHOW_ADD_WORD_GUIDE_NUM: Int = 5

        /**
         * Number of messages asked for per history load, by both loadHistoryList and
         * loadHistoryListOfInit.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * Tracker whose track() is called at the local session load, at each session update and at
     * destroy.
     */
    private val mTracker = IMMethodTracker.newInstance("IMS")

    /**
     * Session id that filters events and callbacks to this page. It starts at 0 and no method of
     * this class assigns it.
     */
    internal var mSessionId: Long = 0

    /**
     * Starts at -1 and is not assigned in this class; it is passed to emoji loading, omega init,
     * send tracking, the bottom guide config and custom words.
     */
    internal var mBusinessID = -1

    /**
     * When this is null, emoji loading is skipped, getSystemAction passes no plugin list, and
     * showLocationDialog returns at once.
     */
    internal var mIMBusinessConfig: IMBusinessConfig? = null

    // 本地会话数据是否已加载；未加载时 onResume 不拉取消息
    private val mLoadLocalDataSuccess = AtomicBoolean(false)

    /**
     * Cards from IMMessageSysCardShowEvent, keyed by message id so a card shown more than once is
     * kept once; onViewDestroy reports each entry.
     */
    private val mSysShowMessage = LongSparseArray<IMMessage>(1)

    /**
     * Messages whose send status changed, ordered and de-duplicated by mid through the comparator:
     * two messages with the same mid count as one, so only the first is kept. onViewDestroy
     * reports the set and then nulls it, after which the ?.add in onSendStatusChanged does
     * nothing.
     */
    var omegaUpSet: TreeSet<IMMessage>? = TreeSet(Comparator<IMMessage> { o1, o2 -> o1.mid.compareTo(o2.mid) })
        private set

    /**
     * Both callbacks are null while the page is paused or destroyed. loadAllViewAndData creates
     * them when they are null, and onViewPause and onViewDestroy null them after unregistering.
     */
    private var imMessageCallback: IMMessageCallback? = null
    private var imSessionCallback: IMSessionCallback? = null

    /**
     * Taken once from IMManager in init and never reassigned here; every send method returns early
     * when mImMessageModule is null.
     */
    private var mImSessionModule: IIMSessionModule? = null
    internal var mImMessageModule: IIMMessageModule? = null
    private var mGlobalModule: IIMGlobalModule? = null

    /**
     * Current session. It is built from the business param at construction and replaced by
     * handleSessionUpdate when a session with the same sessionId is reported.
     */
    internal var mSession: IMSession? = null

    /**
     * Set by onViewResume so that onViewCreateLoadDataAfter knows a resume already happened and
     * must load the page itself; it is not cleared in this class.
     */
    private var isOnResume: Boolean = false


    /**
     * structureSession gives the first session straight from the business param, before any local
     * or server data is read.
     */
    init {
        mImSessionModule = IMManager.getInstance().sessionModel
        mImMessageModule = IMManager.getInstance().messageModel
        mGlobalModule = IMManager.getInstance().globalModel
        mSession = IMSession.structureSession(mIMBusinessParam)
    }

    /**
     * Adds a local-only message to this page. It gets a random unique id, status 200, type 393217,
     * the current mSessionId, the current time, and the given text as both text_content and
     * content. The view is refreshed before the database insert, so the list shows the message
     * without waiting for the insert. handSuccessMsg uses this for the common-word guide and
     * handleErrorMsg uses it for server refusal reasons.
     */
    private fun afterInsertMsg(content: String) {
        val fromUid: Long = IMContextInfoHelper.getUid()
        val uniqId: Long = IMIdGenerator.getInstance().randId
        val msgDaoEntity: IMMessageDaoEntity = IMMessageDaoEntity()
        msgDaoEntity.text_content = content
        msgDaoEntity.status = 200
        msgDaoEntity.session_id = mSessionId
        msgDaoEntity.create_time = System.currentTimeMillis()
        msgDaoEntity.type = 393217

        val message: IMMessage = IMMessage(msgDaoEntity)
        message.senderUid = fromUid
        message.content = content
        message.setUniqueId(mSessionId, uniqId)

        // 刷新UI
        mView?.refreshList(message)

        // 插入数据库
        mImMessageModule?.insertMessage(message)
    }

    /**
     * Copies an IMAddress into the location entity that the location sends use; when IMTextUtil
     * reports the address text empty, the display name takes its place.
     */
    private fun buildFromAddress(address: IMAddress): IMLocationEntity {
        val locationEntity: IMLocationEntity = IMLocationEntity()
        locationEntity.displayname = address.displayname
        locationEntity.cityId = address.cityId
        locationEntity.cityName = address.cityName
        locationEntity.lat = address.lat
        locationEntity.lng = address.lng
        locationEntity.address = address.address
        locationEntity.country_iso_code = address.isoCode

        if (IMTextUtil.isEmpty(locationEntity.address)) {
            locationEntity.address = address.displayname
        }

        return locationEntity
    }

    /**
     * Runs on every send-status change and inserts the add-common-word guide after a successful
     * send when all of these hold: the session's quickControl has isSupportAdd 1; the client
     * extend info exists and has no guide inserted yet; isQuick is 0, meaning the last text or
     * image send did not pass wordType 2; the stored count is below MAX_SHOW_ADD_WORD_GUIDE_NUM;
     * and the message is type 65536, or type 196608 when quickControl.isSupportImage is 1.
     */
    private fun handSuccessMsg(response: IMSendMessageResponse?, message: IMMessage?) {
        if (response?.isSuccess() == true) {
            val mSession: IMSession? = this.mSession
            val clientExtend: IMSessionClientExtendInfo? = mSession?.clientExtendSessionInfo
            val imPreference: IMPreference = IMPreference.getInstance(mView?.getHost())

            var extendSessionInfo = mSession?.extendSessionInfo
            extendSessionInfo?.let {
                //首先判断是否支持极速发单
                if (it.quickControl != null && it.quickControl.isSupportAdd == 1) {
                    //判断是否之前已添加
                    if (clientExtend != null && !clientExtend.isInsertAddCommonWordGuideMsg) {
                        //判断是否来自外部极速发单
                        if (mIMBusinessParam.isQuick == 0) {
                            //判断是否超过最大展示次数
                            if (imPreference.messageListShowAddWordGuideNum < MAX_SHOW_ADD_WORD_GUIDE_NUM) {
                                //判断发送的是图片消息还是文本消息
                                if (((this.mSession?.extendSessionInfo?.quickControl != null && this.mSession?.extendSessionInfo?.quickControl?.isSupportImage == 1 && message != null && message.type == 196608) ||
                                            (message != null && message.type == 65536))) {
                                    // Order: insert the tip, then record in the session module
                                    // that the guide was inserted, then raise the stored count.
                                    // For example, a count of 4 passes the cap and becomes 5,
                                    // which stops every later guide.
                                    val tips = IMResource.getString(R.string.im_insert_message_guide_add_common_word)
                                    afterInsertMsg(tips)
                                    mImSessionModule?.markHasInsertAddCommonWordGuideMsg(mSessionId, true)
                                    imPreference.addMessageListShowAddWordGuideNum()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on failed responses, and only when the message module exists. For errno 200000010,
     * 200000011, 200000012 and 100000116, the server's errmsg is kept in the chat as a local
     * message through afterInsertMsg. Any other errno shows errmsg as a warning tip. An empty or
     * null errmsg does nothing in either branch.
     */
    private fun handleErrorMsg(response: IMBaseResponse?) {
        if (response == null || mImMessageModule == null) return

        if (response.isSuccess()) return

        val errmsg: String? = response.errmsg
        val status: Int = response.errno

        when (status) {
            200000010, 200000011, 200000012, 100000116 -> {
                if (TextUtils.isEmpty(errmsg)) return

                val reason: String? = response.errmsg
                afterInsertMsg(reason!!)
            }
            else -> {
                if (!TextUtils.isEmpty(errmsg)) {
                    mView?.showTips(R.drawable.im_toast_warm, errmsg!!)
                }
            }
        }
    }

    /**
     * Handles the /send_msg inner scheme. Only ExtendInfo payloads with a positive msgType and
     * non-null msgData are sent. Type 65536 sends msgData.content as it is, type 458752 sends the
     * whole rich info serialised to JSON, and any other type or a null content is dropped.
     * wordType -1 makes sendTextMessage set isQuick to 0.
     */
    private fun handleSendMsgScheme(data: Any) {
        if (data is IMOrderStatusChangeBody.ExtendInfo) {
            IMLog.d(TAG, "[handleSendMsgScheme] " + data.msgType + " | " + data.msgData)
            val msgType: Int = data.msgType
            if (msgType <= 0) return

            val msgData: IMRichInfo? = data.msgData

            msgData?.let {
                val content: String? = when (msgType) {
                    65536 -> msgData.content
                    458752 -> IMJsonUtil.jsonFromObject(msgData)
                    else -> null
                }

                content?.let {
                    sendTextMessage(it, msgType, -1, null)
                }
            }
        }
    }

    /**
     * Requests the emoji list only while the shared IMInnerData has no emojiPrefix, so once a
     * prefix is stored no page asks again. It is skipped when there is no config or emoji is off.
     * The qk_key of the session's extend info is passed when that info exists.
     */
    private fun initEmojiUrlHost() {
        if (mIMBusinessConfig == null || !mIMBusinessConfig!!.isShowEmoji) return

        val innerData: IMInnerData = IMInnerData.getInstance()
        if (innerData.emojiPrefix != null) return

        mIMBusinessConfig?.getIMEmojiList(if (mSession?.extendSessionInfo != null) mSession?.extendSessionInfo?.qk_key else "", mBusinessID, IMEmojiUrlHostListener)
    }

    /**
     * Initialises message tracking with the business id and the own user id taken from the
     * session's user ids, with bit 48 (mask 0x1000000000000) cleared.
     */
    private fun initOmega() {
        val uid: Long = IMSession.getSelfId(mSession?.userIds)
        IMMsgOmega.getInstance().init(uid and 0x1000000000000L.inv(), mBusinessID)
    }

    /**
     * Loads live data for a visible page and does nothing until mLoadLocalDataSuccess is true. It
     * is reached from onViewResume and, when the resume came first, from
     * onViewCreateLoadDataAfter. It registers the message callback for mSessionId, pulls messages,
     * makes sure a session callback is registered, syncs the session status, starts polling with
     * 60, tells the view it resumed, and reports an exposure event.
     */
    private fun loadAllViewAndData() {

        if (!mLoadLocalDataSuccess.get()) {
            IMLog.d(TAG, "onResume return")
            return
        }

        // 消息注册
        if (imMessageCallback == null) {
            // The callback captures the current mView in a weak reference at creation; a view set
            // later is not seen by it.
            imMessageCallback = IMStaticMessageCallBack(mView)
        }

        imMessageCallback?.let {
            mImMessageModule?.registerMessageCallback(it, mSessionId)
            mImMessageModule?.pullSingleMessage(mBusinessID, 0, 2)
        }

        if (imSessionCallback == null) {
            // onViewPause unregisters and nulls this callback, so a fresh one is made and registered on each resume.
            val listener = IMStaticSessionModuleListener(mView)
            imSessionCallback = listener
            mImSessionModule?.registerSessionCallback(listener)
        }

        // 会话状态刷新
        if (mImSessionModule != null) {
            IMLog.d(IMConversationBottomBar::class.java.simpleName, "get mSession status " + mIMBusinessParam)
            // imSessionCallback is always non-null by this point, because the block above creates
            // one when it is missing.
            mImSessionModule?.syncSessionStatus(-1, -1, mIMBusinessParam, mSession, imSessionCallback)
        }

        // Started on each successful load and stopped in onViewPause, so this page keeps polling
        // running only between resume and pause.
        IMPollingUtils.startPollingService(IMContextInfoHelper.getContext(), 60, IMPollingService::class.java, "im.service.IMPollingService")
        mView?.onViewResume()

        val param: MutableMap<String, Any?> = mutableMapOf(
                "product" to mSession?.businessId,
                "uid" to mSession?.peerUid,
                "duration" to System.currentTimeMillis(),
                "ret" to 0
        )

        // When useEventCallback returns null, the ?: sends the same event name and params through
        // IMTraceUtil instead.
        val eventCallback = IMContextInfoHelper.useEventCallback()
        eventCallback?.analysisWithEventCallback("tech_pub_ddim_chat_item_content_sw", param) ?:
            IMTraceUtil.addBusinessEvent("tech_pub_ddim_chat_item_content_sw").add(param).report()
    }

    /**
     * Second half of start-up. If the host is already destroyed it returns, which also leaves
     * EventBus and the plugin listener unregistered. EventBus is registered before the flag is
     * set, and the flag is set before the resume check: a resume that came first is caught up
     * here, and a later resume finds the flag already set. compareAndSet only changes false to
     * true, so the flag stays true.
     */
    internal fun onViewCreateLoadDataAfter(width: Int?, height: Int?) {

        if (mView?.hostIsDestroyed() == true) {
            IMLog.d(TAG, "onViewCreateLoadDataAfter activity has Destroyed")
            return
        }

        IMHostProxy.getInstance().registerPluginSendListener(this)

        initEmojiUrlHost()
        initOmega()

        // 全局配置刷新
        mGlobalModule?.loadGlobalConfig(false)

        EventBus.getDefault().register(this)

        mView?.onViewCreateLoadDataAfter(width, height)

        mLoadLocalDataSuccess.compareAndSet(false, true)
        if (isOnResume) {
            IMLog.d(TAG, "onViewCreateLoadDataAfter after onResume")
            loadAllViewAndData()
        }
    }

    /**
     * Asks the module to handle expired pictures only when the session's extend info has input 0
     * and the session contains a street image. A missing session, extend info or module skips the
     * check. It runs after each session update.
     */
    private fun refreshExpiredStreetImage() {
        val extendSessionInfo: IMSessionExtendInfo? = mSession?.extendSessionInfo

        if (mSession != null && extendSessionInfo != null && mImMessageModule != null) {
            if (extendSessionInfo.input == 0 && IMStreetUtils.containsStreetImage(mSession)) {
                mImMessageModule?.handleExpiredPicture(mSessionId)
            }
        }
    }

    //消息日志上报
    private fun reportChat(msgList: Set<IMMessage>?) {
        // Null or empty input reports nothing. Otherwise the cloud unique ids are joined with # in
        // the set's order, which is mid order for omegaUpSet; three messages a, b and c give
        // a#b#c.
        if (msgList.isNullOrEmpty()) return

        val uniqueMsgId: StringBuilder = StringBuilder()
        var index: Int = 0
        for (item in msgList) {
            uniqueMsgId.append(item.cloudUniqueMsgId)
            if (index != msgList.size - 1) uniqueMsgId.append("#")
            IMLog.d(TAG, "[reportChat] uniq_msg_id = ${item.cloudUniqueMsgId},msg_id = ${item.uniqueId}")
            index++
        }

        IMTraceUtil.addBusinessEvent("pub_ddim_chat_item_content_sw")
            .add("product_id", mSession?.businessId)
            .add("peer_uid", mSession?.peerUid)
            .add("uniq_msg_id_list", uniqueMsgId.toString())
            .report()
    }

    //消息日志上报
    private fun reportHelperChat(msgList: List<IMMessage>?) {

        // Called for sessions of type 4 from onHistoryMessageLoad with a List, which selects this
        // overload. Only the first five messages are read: for seven loaded messages, five
        // activity ids go out, once as a JSON list to IMMsgOmega and once joined with # to
        // IMTraceUtil.
        if (msgList.isNullOrEmpty()) return

        val params = HashMap<String, Any?>()
        params["msg_id"] = mSession?.peerUid
        params["sids"] = mSession?.sessionId
        val length: Int = msgList.size

        val list = ArrayList<Long>()
        for (i in 0 until length) {
            if (i >= 5) break //上报前5条
            val extendInfo: IMMessageDownExtend = msgList[i].messageExtendInfo
            list.add(extendInfo.activity_id)
        }

        params["activity_id"] = IMJsonUtil.jsonFromObject(list)
        IMMsgOmega.getInstance().track("ddim_detail_all_note_sw", params)

        val activityIds = StringBuilder()
        for (i in list.indices) {
            activityIds.append(list[i])
            if (i != list.size - 1) activityIds.append("#")
        }

        IMTraceUtil.addBusinessEvent("ddim_service_item_content_sw")
            .add("product_id", mSession?.businessId)
            .add("no_appid", mSession?.peerUid)
            .add("send_uid", mSession?.peerUid)
            .add("activity_id", activityIds.toString())
            .add("msg_serv_id", mSession?.sessionId)
            .report()
    }

    /**
     * Sends through the module without a local database row, with the access callback wrapped in
     * TextMessageNotInsertDbCallback. wordType 2 sets isQuick to 1 and any other value sets it to
     * 0, and the value stays on mIMBusinessParam for later sends.
     */
    private fun sendTextMessageNotInsertDb(content: String, messageType: Int, wordType: Int, sourceMid: Long, extData: Any, callback1: IMAccessSendMessageCallback) {
        if (mImMessageModule == null) return
        trackSendMsgOmega()
        if (wordType == 2) {
            mIMBusinessParam.isQuick = 1
        } else {
            mIMBusinessParam.isQuick = 0
        }
        mImMessageModule?.sendTextMessageNotInsertDb(
                content, messageType, mIMBusinessParam, mSession, extData, 0, sourceMid, TextMessageNotInsertDbCallback(callback1))
    }

    // 埋一个点跟踪消息量
    private fun trackSendMsgOmega() {
        // Counts one sent message for the business and session. The send methods call it before
        // the module is asked.
        OmegaUtil.trackSendMsgOmega(mBusinessID, mSessionId, 2)
    }

    /**
     * Reads the session for mIMBusinessParam.sessionId from local storage and hands
     * SessionLoadCallback the start-up session, this presenter and the view size. With a null
     * session nothing is loaded.
     */
    private fun updateIMSessionByLocal(session: IMSession?, width: Int?, height: Int?) {
        mTracker.track()

        session?.let { defaultSession ->
            mImSessionModule?.getSessionFromLocal(mIMBusinessParam.sessionId,
                    SessionLoadCallback(defaultSession, this, defaultSession, width, height))
        }
    }

    /**
     * Returns true only for a net-controlled action whose pluginId is among the session's
     * actionIds. For example, actionIds [3, 7] with a net-controlled item of pluginId 7 gives
     * true, and the same item with pluginId 5 gives false. Items without net control, a null item
     * and sessions without actionIds all give false.
     */
    fun enableMoreActionShow(actionItem: IMActionItem?): Boolean {
        val allActionIds: List<Int>? = mSession?.extendSessionInfo?.actionIds
        if (allActionIds == null) return false

        val needNet: Boolean
        val netControlItem: IMMoreActionNetControlItem? = actionItem?.moreActionNetControlItem
        needNet = netControlItem != null && netControlItem.isNetControl
        if (needNet) {
            return mSession?.extendSessionInfo?.actionIds?.contains(netControlItem?.pluginId) == true
        }

        IMLog.d("enableMoreActionShow actionItem moreActionNetControlItem is null or isNetControl is false")
        return false
    }

    /**
     * The GLOBAL_PSG style always gets null; other styles get the session's list, which may itself
     * be null.
     */
    fun getBottomTabList(): MutableList<IMSessionExtendInfo.BottomTabInfo>? {
        return if (IMStyleManager.getCurBusinessStyle() === IMStyleManager.Style.GLOBAL_PSG) null
            else mSession?.extendSessionInfo?.bottomTabInfoList
    }

    fun getBtmGuideConfigList(): MutableList<IMBottomGuideConfig>? {
        return mGlobalModule?.getBtmGuideConfigList(mBusinessID)
    }

    fun getBusinessConfig() : IMBusinessConfig? {
        return mIMBusinessConfig
    }

    fun getBusinessId(): Int {
        return mBusinessID
    }

    /**
     * Fetches complaint types. On success with complaint_info it opens the complaint page, a
     * missing body or info does nothing, and a failure is only logged.
     */
    fun getComplainTypeData() {
        if (mImMessageModule == null) return

        mImMessageModule!!.getComplainTypeAndContent(mIMBusinessParam, object : IMNetCallback<IMComplainTypeResponse>() {
            override fun failure(exception: IOException) {
                IMLog.e(TAG, TextJoiner.join("获取投诉类型接口错误 -> ", exception.message.toString()))
            }

            override fun success(data: IMComplainTypeResponse) {
                data.body?.complaint_info?.let {
                    mView?.nextToComplainActivity(it)
                }
            }
        })
    }

    override fun getHostContext(): Context? = mView?.getHost()

    fun getIMSession(): IMSession? = mSession

    fun getIMSessionId(): Long = mSessionId

    fun getSessionType(): Int? = mSession?.type

    /**
     * Builds the action panel items from the session's action ids, open ids and disabled actions
     * plus the config's plugin list, and tells IMActionTipManager the action ids were updated.
     * Returns null both when there is no extend info and when no items result, so callers have a
     * single empty case to handle.
     */
    fun getSystemAction(activity: Activity): List<IMActionItem>? {
        if (mSession?.extendSessionInfo == null) return null

        val actionIds = mSession?.extendSessionInfo?.actionIds
        val openActionIds = mSession?.extendSessionInfo?.openActionIds
        val pluginList = mIMBusinessConfig?.pluginList
        val disableActions = mSession?.extendSessionInfo?.userControl?.controlStatus?.disableActions
        val res: MutableList<IMActionItem>? = IMActionFactory.generateItems(activity, actionIds, openActionIds, pluginList, disableActions)

        val session: IMSession? = mSession
        session?.let {
            IMActionTipManager.getInstance().onSystemActionsUpdated(mBusinessID, mSessionId, it.peerUid, mSession?.extendSessionInfo?.actionIds)
        }

        return if (res.isNullOrEmpty()) null else res
    }

    /**
     * Expired-picture updates arrive for all sessions; only messages whose sid equals mSessionId
     * are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleExpiredPic(event: IMMessageHandleExpiredPicEvent) {
        IMLog.d(TAG, "[handleExpiredPic]")
        event.updateMessages?.forEach {
            if (it.sid == mSessionId) 
                mView?.updateItemState(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleInnerSchemeEvent(event: IMInnerSchemeEvent) {
        // Only /take_photo and /send_msg are handled; any other action is logged as an error.
        when (event.action) {
            "/take_photo" -> mView?.handleTakePhotoScheme()
            "/send_msg" -> handleSendMsgScheme(event.data)
            else -> IMLog.e(TAG, "[handleInnerSchemeEvent] Invalid event : " + event.action)
        }
    }

    // 收到接单端敏感信息拦截
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReceiverSensitive(senderEvent: IMMessageHandleSensitiveReceiverEvent) {
        // Unlike the sender case there is no session filter here; the unique message id goes
        // straight to the view.
        IMLog.d(TAG, "[handleReceiverSensitive]")
        mView?.handleListReceiverSensitive(senderEvent.uniqMsgId)
    }

    // 收到发单端敏感信息拦截
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSenderSensitive(senderEvent: IMMessageHandleSensitiveSenderEvent) {
        // As with expired pictures, only messages whose sid equals mSessionId are redrawn.
        IMLog.d(TAG, "[handleSenderSensitive]")
        senderEvent.updateMessages?.forEach {
            if (it.sid == mSessionId) mView?.updateItemState(it)
        }
    }

    /**
     * Applies a session reported by the module or by an event. Only the first list entry is used,
     * and it is ignored unless a session is already held and the ids match. On a match the
     * business secret is cleared, mSession is replaced, the bottom bar gets both the old and the
     * new session, and the enable flag and input are stored. Expired street images are checked
     * again, and user control is passed on only when isControl is 1; otherwise null is passed.
     */
    fun handleSessionUpdate(imSessionList: List<IMSession>?) {
        mTracker.track()
        if (imSessionList.isNullOrEmpty()) return

        val session = imSessionList[0]
        val sessionId = session.sessionId
        if (mSession == null || sessionId != mSession?.sessionId) return

        mIMBusinessParam.clearSecret()
        val oldSession: IMSession? = mSession
        mSession = session

        mView?.handleBottomBarWhileSessionChanged(oldSession, session)
        IMLog.d("IMEventDispatcher", "NOTIFY_SEESIONINFO_CHANGE mSession status-->" + mSession?.sessionEnable)
        val result: IMSessionExtendInfo? = mSession?.extendSessionInfo
        result?.let {
            if (mSession?.sessionEnable == true) {
                mImSessionModule?.updateSessionEnableStatus(mSessionId, true, result.input)
            } else {
                mImSessionModule?.updateSessionEnableStatus(mSessionId, false, result.input)
            }
        }

        mView?.handleSessionUpdate(mSession)
        refreshExpiredStreetImage()

        if (mSession?.extendSessionInfo?.userControl?.controlStatus?.isControl != 1) {
            mView?.handleUserControl(null)
        } else {
            mView?.handleUserControl(mSession?.extendSessionInfo?.userControl?.controlStatus)
        }
    }

    /**
     * Loads PAGE_SIZE messages from minMsgId in the direction given by isNewMessage; the business
     * id and session type go as -1.
     */
    fun loadHistoryList(minMsgId: Long, isNewMessage: Boolean) {
        IMLog.d(TAG, "[loadHistoryList] lastId=$minMsgId,isNewMessage=$isNewMessage")
        mImMessageModule?.loadHistoryMessage(mSessionId, minMsgId, PAGE_SIZE, isNewMessage, false, null, -1, -1)
    }

    /**
     * Same load, but it sends the param's business id and the session type when a session is held,
     * and falls back to loadHistoryList with -1 values otherwise.
     */
    fun loadHistoryListOfInit(minMsgId: Long, isNewMessage: Boolean) {
        IMLog.d(TAG, "[loadHistoryListOfInit] lastId=$minMsgId,isNewMessage=$isNewMessage")
        val mSession: IMSession? = this.mSession

        if (mSession != null) {
            mImMessageModule?.loadHistoryMessage(mSessionId, minMsgId, PAGE_SIZE, isNewMessage, false, null, mIMBusinessParam.businessId, mSession.type)
        } else {
            loadHistoryList(minMsgId, isNewMessage)
        }
    }

    /**
     * The empty-list event reaches the view only for sessions of type 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun msgListIsEmpty(event: IMMessageEmptyEvent?) {
        if (mSession?.getType() == 4) {
            mView?.msgListIsEmpty()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //处理系统相册选择返回
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // Only a RESULT_OK for request code 188 gets here. All picked media are sent in one
            // call, and insertSuccess pushes the inserted messages into the list.
            val list: MutableList<IMLocalMedia> = IMPictureSelector.obtainMultipleResult(data)
            IMLog.d(TAG, TextJoiner.join("共选择图片->", list.size))
            for (media in list) {
                IMLog.d(TAG, TextJoiner.join("选择图片 -> ", media?.getPath()))
            }
            mImMessageModule?.sendImageMessage(list, mIMBusinessParam, mSession,
                object : IMPreSendCallback {
                    override fun insertSuccess(imMessage: MutableList<IMMessage>?) {
                        mView?.push(imMessage)
                    }
                })
        }

    }

    fun onBackPressed() {
        mView?.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOuterFinishEvent(event: IMMessageDetailFinishEvent) {
        // Finishes the host only when the event names this page's session.
        if (mSessionId == event.finishSessionId) {
            mView?.finishHost()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionInfoUpdateErrorEvent(event: IMSessionInfoUpdateErrorEvent) {
        IMLog.d("IMEventDispatcher", "NOTIFY_SEESIONINFO_CHANGE onSessionInfoUpdateErrorEvent--> " + event.errorStatusCode)
        // Only errorStatusCode 111 is handled. The secret is cleared, the enable status is stored
        // as false with input 0, and mSession.sessionEnable is set to false.
        if (event.errorStatusCode == 111) {//会话被禁用
            mIMBusinessParam.clearSecret()
            //清空会话的入口状态
            mImSessionModule?.updateSessionEnableStatus(mSessionId, false, 0)
            mSession?.sessionEnable = false

            // Long-press actions are copied from the first session in the event, or cleared when
            // the event has no sessions or that session has none. The view is then told with true,
            // whereas the 111 case of onSessionOptionResult passes false.
            val info: IMSessionExtendInfo? =
                    if (event.imSessionList != null && event.imSessionList.size > 0) event.imSessionList[0]?.extendSessionInfo else null
            if (info?.longPressActionList != null) mSession?.extendSessionInfo?.longPressActionList = info.longPressActionList
            else mSession?.extendSessionInfo?.longPressActionList = null

            mView?.onSessionStatusChanged(mSession, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionInfoUpdateEvent(event: IMSessionInfoUpdateEvent) {
        IMLog.d(TAG, "NOTIFY_SEESIONINFO_CHANGE handleSessionUpdate-->")
        // A null list is skipped here, and handleSessionUpdate also returns on an empty one.
        if (event.imSessionList != null)
            handleSessionUpdate(event.imSessionList)
    }

    /**
     * First half of start-up: registers a new session listener and starts the local session load.
     * loadAllViewAndData only creates a listener when imSessionCallback is null, so this one stays
     * registered until the first pause.
     */
    fun onViewCreate(width: Int?, height: Int?) {
        IMLog.d(TAG, "onViewCreate()")
        mView?.onViewCreate()
        val listener = IMStaticSessionModuleListener(mView)
        imSessionCallback = listener
        mImSessionModule?.registerSessionCallback(listener)
        updateIMSessionByLocal(mSession, width, height)
    }

    /**
     * Audio, emoji, plugin and location sends all show the returned message with refreshList; a
     * null return leaves the list as it is.
     */
    fun sendAudioMessage(filePath: String?, duration: Int) {
        if (mImMessageModule == null) return

        trackSendMsgOmega()
        val message = mImMessageModule?.sendAudioMessage(filePath, duration, mIMBusinessParam, mSession, null)
        if (message != null) {
            mView?.refreshList(message)
        }
    }

    fun sendEmoji(key: String?, name: String?, desc: String?) {
        if (mImMessageModule == null) return

        trackSendMsgOmega()
        // The shared emoji prefix is read at send time and passed on even when it is null.
        val prefix: String? = IMInnerData.getInstance().emojiPrefix
        val message = mImMessageModule!!.sendEmojiMessage(key, name, prefix, desc, mIMBusinessParam, mSession)
        if (message != null) {
            mView?.refreshList(message)
        }

        // The click is reported on every call, including when no message was created.
        IMTraceUtil.addBusinessEvent("wyc_ddim_emoji_ck")
                .add("emoji_id", key)
                .report()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewImageEvent(event: IMViewImageEvent) {
        // Collects the page's type 196608 messages for the preview. index is the position among
        // them of the message whose mid matches the clicked one, or 0 when none matches. Each
        // message adds its content URL, or its file_name when the URL is empty, or nothing when
        // both are empty. The session watermark is passed only when it is non-empty.
        val messages: MutableList<IMMessage>? = mView?.getMessageAdapter()?.getMessagesWithType(196608)
        if (messages != null) {
            val urlArray = ArrayList<String>()
            val length: Int = messages.size
            var index: Int = 0
            for (i in 0 until length) {
                val message: IMMessage = messages[i]
                if (message.mid == event.message.mid) index = i
                val url: String? = message.content
                val filePath: String? = message.file_name
                if (!TextUtils.isEmpty(url)) urlArray.add(url!!)
                else if (!TextUtils.isEmpty(filePath)) urlArray.add(filePath!!)
            }

            var watermark: String? = null

            val prof: String? = mSession?.extendSessionInfo?.watermark
            if (!TextUtils.isEmpty(prof)) watermark = prof

            mView?.openPicExternalPreviewActivity(index, urlArray, watermark)
        }
    }

    /**
     * Tear-down in order. First each stored system card is reported, with an extra card event for
     * type 393219 whose content parses to alignStyle 2 with a btnGroup. Then the collected sends
     * are reported and dropped. Then EventBus, the plugin listener, the session callback and the
     * message callback are released, and the view is told last.
     */
    fun onViewDestroy() {
        mTracker.track()

        val size: Int = mSysShowMessage.size()
        for (i in 0 until size) {
            val message: IMMessage = mSysShowMessage.valueAt(i)
            IMTraceUtil.addBusinessEvent("ddim_message_sys_item_sw")
                .add("product_id", mSession?.businessId)
                .add("client_type", IMContextInfoHelper.getPackageName())
                .add("msg_type", message.type)
                .add("msg_link", if (message.linkType > 0) 1 else 0)
                .add("activity_id", message.activityId)
                .report()

            if (message.type == 393219) {
                val orderStatusChangeBody: IMOrderStatusChangeBody? = IMJsonUtil.objectFromJson(message.content, IMOrderStatusChangeBody::class.java)
                orderStatusChangeBody?.let {
                    if (it.alignStyle == 2 && it.btnGroup != null) {
                        var analTxt: String? = ""
                        if (it.extend != null) analTxt = it.extend?.analTxt

                        IMTraceUtil.addBusinessEvent("beat_p_imrpt_succard_sw")
                            .add("uid", IMContextInfoHelper.getUid())
                            .add("anal_txt", analTxt)
                            .report()
                    }
                }
            }
        }

        // Sessions of type 4 go to reportHelperChat, and because omegaUpSet is a TreeSet the Set
        // overload is chosen, which also reports unique ids. An unknown session type takes the
        // reportChat branch.
        if (getSessionType() == null || getSessionType() != 4) reportChat(omegaUpSet)
        else reportHelperChat(omegaUpSet)
        // Cleared and nulled so that send-status callbacks arriving later add nothing after the
        // report.
        omegaUpSet?.clear()
        omegaUpSet = null

        EventBus.getDefault().unregister(this)
        IMHostProxy.getInstance().unregisterPluginSendListener(this)

        imSessionCallback?.let {
            mImSessionModule?.unregisterSessionCallback(it)
        }
        imSessionCallback = null

        if (mImMessageModule != null) {
            // Released by session id, the same way onViewPause does it.
            mImMessageModule?.unregisterMessageCallback(mSessionId)
            mImMessageModule?.clearHolders()
        }

        imMessageCallback = null

        mView?.onViewDestroy()
    }

    /**
     * Set overload used at destroy. It joins activity ids and cloud unique ids with # in the set's
     * order; two messages give strings like a1#a2 and u1#u2. Unlike the List overload it reads
     * every message.
     */
    private fun reportHelperChat( msgList: Set<IMMessage>?) {
        if (msgList.isNullOrEmpty()) return

        val activityIds = StringBuilder()
        val uniqueMsgId = StringBuilder()
        var index = 0
        val iterator = msgList.iterator()
        while ( iterator.hasNext() ) {
            val message = iterator.next()
            val extendInfo = message.messageExtendInfo
            activityIds.append(extendInfo.activity_id)
            uniqueMsgId.append(message.getCloudUniqueMsgId())
            if (index != msgList.size - 1) {
                activityIds.append("#")
                uniqueMsgId.append("#")
            }

            IMLog.d(TAG, "[reportHelperChat] uniq_msg_id = ${message.getCloudUniqueMsgId()},msg_id = ${message.uniqueId}")
            index ++
        }

        IMTraceUtil.addBusinessEvent("ddim_service_item_content_sw")
            .add("product_id", mSession?.businessId)
            .add("no_appid", mSession?.peerUid)
            .add("send_uid", mSession?.peerUid)
            .add("activity_id", activityIds.toString())
            .add("uniq_msg_id_list", uniqueMsgId.toString())
            .report()
    }

    /**
     * Runs on each pause. It flushes cached read reports when the session supports read status and
     * then destroys the read-status manager. It clears the unread count and the red dot, resets
     * IMPushEngine.holdMessageSessionId to 0, drops both callbacks and stops polling, so the next
     * onViewResume registers everything again.
     */
    fun onViewPause() {
        //支持消息已读状态时，上报本地缓存的消息
        if (mSession?.supportMsgReadStatus == true) {
            IMMessageReadStatusManager.getInstance().reportByHand()
        }

        IMMessageReadStatusManager.getInstance().destory()
        if (mImSessionModule != null) {
            mImSessionModule?.clearUnreadCount(mSessionId)
            mImSessionModule?.clearHolders()
        }

        IMManager.getInstance().clearIMRedDot()
        IMPushEngine.holdMessageSessionId = 0L

        //释放消息回调
        if (mImMessageModule != null) {
            mImMessageModule?.unregisterMessageCallback(mSessionId)
            mImMessageModule?.clearHolders()
        }

        if(imMessageCallback != null){
            imMessageCallback = null
        }

        if(imSessionCallback != null){
            imSessionCallback?.let { mImSessionModule?.unregisterSessionCallback(it) }
            imSessionCallback = null
        }

        IMPollingUtils.stopPollingService(IMContextInfoHelper.getContext(), IMPollingService::class.java, "im.service.IMPollingService")
        mView?.onViewPause()
    }

    /**
     * 刷新聊天页面
     */
    fun onViewResume() {
        // The flag is set first, so onViewCreateLoadDataAfter can still load the page later if
        // local data is not ready yet.
        isOnResume = true
        loadAllViewAndData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewStreetImageEvent(event: IMViewStreetImageEvent) {
        IMLog.d(TAG, "[onViewStreetImageEvent]")

        // Opens a one-image preview at index 0 when the body has a non-empty street image URL,
        // with the session watermark when that is non-empty.
        event.body?.let {
            if (it.streetImage != null && !TextUtils.isEmpty(it.streetImage?.imageUrl)) {
                val url: ArrayList<String> = ArrayList()
                url.add(it.streetImage?.imageUrl!!)

                var watermark: String? = null

                val prof: String? = mSession?.extendSessionInfo?.watermark
                if (!TextUtils.isEmpty(prof)) watermark = prof

                mView?.openPicExternalPreviewActivity(0, url, watermark)
            }
        }
    }

    /**
     * Downloads the image first and leaves the send to ImageMessageNoDownCallback. isQuick is set
     * from wordType before the download, so any send made while it runs sees the new value.
     */
    fun sendImageMessageNoDown(imageUrl: String?, imageFid: String?, messageType: Int, wordType: Int) {
        IMLog.d(TAG, "[sendImageMessage] imageUrl=$imageUrl,imageFid=$imageFid,type=$messageType,wordType=$wordType")
        if (mImMessageModule == null) return

        trackSendMsgOmega()
        mIMBusinessParam.isQuick = if (wordType == 2) 1 else 0
        //先下载图片再发送
        BtsImageLoader.getInstance().download(imageUrl, ImageMessageNoDownCallback(this, imageUrl, imageFid))
    }

    /**
     * Plugin path for a location: a null address is logged and dropped. Unlike showLocationDialog,
     * this sends type 10486017 at once without asking.
     */
    override fun sendLocationMessage(sendAddressEvent: IMSendAddressEvent?, sendClearly: Boolean) {
        val address: IMAddress? = sendAddressEvent?.address
        if (address == null) {
            IMLog.d("[sendLocationMessage] address is null")
            return
        }

        if (mImMessageModule == null) return

        val message: IMMessage? = mImMessageModule?.sendLocationMessage(buildFromAddress(address), 10486017, mIMBusinessParam, mSession)
        if (message != null) {
            mView?.refreshList(message)
        }
    }

    override fun sendPluginMessage(pluginId: Int, msgContent: String?, listText: String?, eid: Int) {

        if (mImMessageModule == null) return

        trackSendMsgOmega()
        val message = mImMessageModule!!.sendPluginMessage(pluginId, msgContent, listText, eid, mIMBusinessParam, mSession, null)
        if (message != null) {
            mView?.refreshList(message)
        }
    }

    override fun sendPluginTextMessage(pluginId: Int, msg: String?, type: Int, extInfo: Any?) {
        // wordType -1 makes sendTextMessage set isQuick to 0.
        sendTextMessage(msg, type, -1, extInfo)
    }

    // 插件消息发给服务端，不入库
    override fun sendPluginTextMessageNotInsertDb(msg: String?, type: Int, sourceMid: Long, extInfo: Any?, callback1: IMAccessSendMessageCallback?) {
        // msg, extInfo and callback1 are all required; any null drops the send without a callback.
        // The -1 wordType sets isQuick to 0.
        if (msg == null || extInfo == null || callback1 == null) return
        sendTextMessageNotInsertDb(msg, type, -1, sourceMid, extInfo, callback1)
    }

    /**
     * 发送街景图片
     */
    override fun sendStreetViewMessage(optType: Int) {
        // The rate check comes first, so a tap that is too frequent shows the long error toast
        // even when the module or session is missing. Without a session nothing is sent.
        if (!IMStreetUtils.canClickStreetView()) {
            IMToastHelper.showLongError(IMContextInfoHelper.getContext(), IMResource.getString(R.string.im_plugin_street_image_send_frequently))
            return
        }

        if (mImMessageModule == null) return

        mSession?.let { mImMessageModule?.sendStreetViewMessage(optType, mIMBusinessParam, it) }
    }

    /**
     * Main text send. It tracks the send, sets isQuick from wordType (2 gives 1, anything else
     * gives 0), passes the session and extra info to the module, and shows the returned message.
     */
    fun sendTextMessage(message: String?, messageType: Int, wordType: Int, extInfo: Any?) {
        IMLog.d(TAG, "[sendTextMessage] message=$message,type=$messageType,wordType=$wordType,extra=$extInfo")
        if (mImMessageModule == null) return

        trackSendMsgOmega()
        mIMBusinessParam.isQuick = if (wordType == 2) 1 else 0
        val msg: IMMessage? = mImMessageModule?.sendTextMessage(message, messageType, mIMBusinessParam, mSession, extInfo, 0, null)
        if (msg != null) mView?.refreshList(msg)
    }

    /**
     * Handles IMSendAddressEvent by asking first. It runs only when the config shows the extend
     * icon, formats the alert with the display name, and on submit sends the location as type
     * 10486017; cancel does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLocationDialog(event: IMSendAddressEvent) {
        val address: IMAddress? = event.address
        if (address == null || mIMBusinessConfig?.isShowExtendIcon() != true) return

        val content: String = java.lang.String.format(IMResource.getString(R.string.bts_im_location_alert), address.displayname)

        val mCallback: IMDialog.Callback = object : IMDialog.Callback {
            override fun onCancel() {

            }

            override fun onSubmit() {
                if (mImMessageModule == null) return

                val msg: IMMessage? = mImMessageModule?.sendLocationMessage(buildFromAddress(address), 10486017, mIMBusinessParam, mSession)
                if (msg != null) {
                    mView?.refreshList(msg)
                }
            }
        }
        mView?.showBtsLocationDialog(content, mCallback)

    }

    /** A common word the user added goes to the server; once taken, the page shows the words again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCustomWord(event: IMAddCustomWordEvent) {
        // A null word text ends the call here. The refresh event posted on success reaches
        // refreshCustomCommonWord below, which redraws only for session type 1; a failure shows
        // the exception message when the view still has a host.
        val text = event.word.text ?: return
        mImMessageModule?.addCustomCommonWord(mBusinessID, text, object : IMNetCallback<IMBaseResponse>() {
            override fun success(data: IMBaseResponse) {
                EventBus.getDefault().post(IMCustomWordRefreshEvent())
            }

            override fun failure(exception: IOException) {
                IMLog.e(TAG, "[addCustomWord] not added", exception)
                mView?.getHost()?.let { IMToastHelper.showLongError(it, exception.message) }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showRecommendCustomDialog(event: IMShowCustomWordDialogEvent) {
        mView?.showAddCustomWordDialog(event.text, null, null, 2, -1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skipToMainActivity(event: IMSkipToMainActivityEvent) {
        mView?.skipToMainActivity(event.url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun smoothScrollMessageRecyclerView(event: IMChatPageSmoothScrollEvent) {
        mView?.smoothScrollMessageRecyclerView(event.scrollHeight)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unLockRecycleHeight(event: IMMessageUnlockRecyclerViewEvent) {
        mView?.unLockRecycleHeight()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgCollection(event: IMMessageColloectionUpdateEvent) {
        IMLog.d(TAG, "[updateMsgCollection]")
        // Collection updates are filtered by the held session's sessionId rather than by
        // mSessionId.
        event.updateMessages?.forEach {
            if (mSession?.sessionId == it.sid) {
                mView?.updateItemState(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveBackgroundSendMsg(event: IMBackgroundSendMessage?) {
        IMLog.d(TAG, "[receiveBackgroundSendMsg]")
        // Background sends for other sessions are ignored.
        if (event?.imMessage == null) return
        if (event.imMessage.sid == mSessionId) mView?.refreshList(event.imMessage)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSysCardShow(event: IMMessageSysCardShowEvent) {
        // Sessions of type 4 do not collect cards. append keeps one entry per id, so a card shown
        // twice is reported once at destroy.
        event.message?.run {
            if (mSession?.type != 4) mSysShowMessage.append(id, this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCustomCommonWord(event: IMCustomWordRefreshEvent) {
        // The common-word refresh is passed on only for session type 1.
        if (mSession?.type == 1) {
            mView?.refreshCustomCommonWord()
        }
    }

    /**
     * Resends an existing record. Types 65536, 65537, 327680, 393223, 458752 and 10486017 go
     * through sendTextMessage, 131072 through sendAudioMessage and 196608 through
     * sendImageMessage. Any other type returns after the status and tracking have already changed,
     * and the view is not updated.
     */
    fun resendMessage(chatRecord: IMMessage) {
        if (mImMessageModule == null) {
            IMLog.e(TAG, "the messageModule is null while resend msg")
            return
        }

        trackSendMsgOmega()
        chatRecord.status = 100//改为sending

        val message: IMMessage? = when (chatRecord.type) {
            65536,
            65537,
            327680,
            393223,
            458752,
            10486017 -> mImMessageModule?.sendTextMessage(chatRecord, mIMBusinessParam, mSession, null)
            131072 -> mImMessageModule?.sendAudioMessage(chatRecord, mIMBusinessParam, mSession, null)
            196608 -> mImMessageModule?.sendImageMessage(chatRecord, mIMBusinessParam, mSession)
            else -> return
        }

        message?.let {
            mView?.updateItemState(it)
        }
    }

    /**
     * Stores the session draft as the message's lastMessage, sets the session type on it, then
     * hands the message to IMManager.updateSession.
     */
    fun saveLastMsg(imMessage: IMMessage) {
        imMessage.lastMessage = mSession?.draft
        mSession?.let { imMessage.setSidType(it.type) }

        IMManager.getInstance().updateSession(imMessage)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgReadStatus(event: IMMessageUpdateReadStatusEvent) {
        updateMsgReadStatus(event.list)
    }

    /**
     * Pushes read status for the ids of all given messages; an empty list or a missing module
     * sends nothing.
     */
    private fun updateMsgReadStatus(list: List<IMMessage>) {
        if (mImMessageModule == null || list.isEmpty()) return

        val msgIdList = ArrayList<Long>()
        for (item in list) {
            msgIdList.add(item.mid)
        }
        mImMessageModule?.pushMessageReadStatus(mSessionId, msgIdList)
    }

    /**
     * Message-module callback for this page. It holds the view only weakly and reads mSessionId
     * and mSession from the presenter on each call, so a session swapped in by handleSessionUpdate
     * is seen at once.
     */
    inner class IMStaticMessageCallBack(view: IMBaseChatPageView?) : IMMessageCallBackImp() {
        private var mWeakView: WeakReference<IMBaseChatPageView?>? = null

        init {
            mWeakView = WeakReference(view)
        }

        override fun getSid(): Long = mSessionId

        /**
         * History goes to the view first. For non-initial loads in sessions with read status, the
         * read status of own messages not yet read is requested, even when none qualify. Sessions
         * of type 4 report the loaded page through the List overload of reportHelperChat.
         */
        override fun onHistoryMessageLoad(messageList: MutableList<IMMessage>?, init: Boolean) {

            messageList?.let {
                mWeakView?.get()?.onHistoryMessageLoad(it, init)
            }

            if (!init) {

                val imSession: IMSession? = mSession
                if (imSession != null && imSession.supportMsgReadStatus) {
                    val msgIdList: ArrayList<Long> = ArrayList()
                    messageList?.forEach { item ->
                        if (!item.isRead && item.senderUid == IMContextInfoHelper.getUid()) {
                            msgIdList.add(item.mid)
                        }
                    }
                    IMLog.i("IMMessageReadStatusManager", "request msgs read status,size is " + msgIdList.size)
                    mImMessageModule?.getMessageReadStatus(mSessionId, msgIdList)
                }
            }

            if (mSession?.type == 4) {
                reportHelperChat(messageList)
            }
        }

        /**
         * Pull results go to the view; otherwise the messages are removed from the read-status
         * manager's reported set.
         */
        override fun onReadStatusChange(message: MutableList<IMMessage>?, pullRequest: Boolean) {
            if (pullRequest) {
                message?.let {
                    mWeakView?.get()?.onReadStatusChange(it)
                }
            } else {
                IMMessageReadStatusManager.getInstance().removeHasReportMsg(message)
            }
        }

        override fun onReceive(message: MutableList<IMMessage>?) {
            message?.let {
                mWeakView?.get()?.onReceive(it)
            }
        }

        /**
         * Order on each status change: the recommendation from a successful response, then guide
         * insertion, then error handling, then the redraw and collection for the destroy report.
         * handSuccessMsg acts only on success and handleErrorMsg only on failure, so at most one
         * of them does anything.
         */
        override fun onSendStatusChanged(imMessage: IMMessage?, status: Int, response: IMSendMessageResponse?) {

            if (response?.isSuccess() == true && response.body != null && response.body?.recom != null) {
                mWeakView?.get()?.setRecommendInfo(response.body?.recom)
                IMLog.d("IMBottombar", "结构化消息发送成功，recom = " + response.body?.recom)
            }

            handSuccessMsg(response, imMessage)
            handleErrorMsg(response)
            imMessage?.let {
                mWeakView?.get()?.updateItemState(it)
                omegaUpSet?.add(it)
            }
        }

        /**
         * Sends that are not stored only forward the recommendation; there is no guide, error tip
         * or item redraw.
         */
        override fun onSendStatusChangedNotInsertDb(imMessage: IMMessage?, status: Int, response: IMSendMessageResponse?) {

            if (response?.isSuccess() == true && response.body != null && response.body?.recom != null) {
                mWeakView?.get()?.setRecommendInfo(response.body?.recom)
                IMLog.d("IMBottombar", "结构化消息发送成功不入库，recom = " + response.body?.recom)
            }
        }

        override fun onReceive(recommend: String?) {
            mWeakView?.get()?.setRecommendInfo(recommend)
        }
    }

    /**
     * Session-module listener. Load results go through handleSessionUpdate, which ignores other
     * sessions.
     */
    inner class IMStaticSessionModuleListener(view: IMBaseChatPageView?) : IMSessionCallbackAdapter() {

        var mWeakView: WeakReference<IMBaseChatPageView?>? = null

        init {
            mWeakView = WeakReference(view)
        }

        override fun onSessionLoad(sessionList: MutableList<IMSession>?) {
            handleSessionUpdate(sessionList)
        }

        override fun onSessionOptionResult(session: MutableList<IMSession>?, optionStatus: Int) {

            IMLog.d(TAG, "[onSessionOptionResult] sessionSize=${session?.size},status=${optionStatus}")

            // -1 hides the loading state through onSessionOptionResultFail, and 3 finishes the
            // host after 300 ms. 111 disables the session and clears its open action ids before
            // telling the view with false. Every other status is treated as a failure.
            when (optionStatus) {
                -1 -> {
                    mWeakView?.get()?.onSessionOptionResultFail()
                    IMLog.d(TAG, "隐藏 loading")
                }
                3 -> {
                    IMLog.d(TAG, "onSessionOptionResult SESSION_DELETE_SUCCEED")
                    UiThreadHandler.postDelayed({ mWeakView?.get()?.finishHost() }, 300L)
                }
                111 -> {
                    mIMBusinessParam.clearSecret()
                    if (mImSessionModule != null) {
                        mImSessionModule?.updateSessionEnableStatus(mSessionId, false, 0)
                    }

                    mSession?.sessionEnable = false
                    mSession?.extendSessionInfo?.openActionIds = null
                    mWeakView?.get()?.onSessionStatusChanged(mSession, false)

                }

                else -> {
                    mWeakView?.get()?.onSessionOptionResultFail()
                }
            }
        }

        override fun onSessionStatusUpdate(session: MutableList<IMSession>?) {

        }
    }
}
