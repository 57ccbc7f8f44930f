package com.didi.beatles.im.chatpagekit.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.activity.IMComplainActivity
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMComplainMsgInfo
import com.didi.beatles.im.api.entity.IMComplainSubmitData
import com.didi.beatles.im.api.entity.IMComplainTypeResponse
import com.didi.beatles.im.common.IMBtsAudioPlayer
import com.didi.beatles.im.chatpagekit.prsenter.IMChatPagePresenter
import com.didi.beatles.im.manager.IMMessageReadStatusManager
import com.didi.beatles.im.module.IMMessageModule
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.protocol.host.IMActionInvokeEnv
import com.didi.beatles.im.protocol.model.IMExtendActionItem
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMToastHelper
import com.didi.beatles.im.views.IMTipsToast
import com.didi.beatles.im.views.NotifyBarView
import com.didi.beatles.im.views.bottombar.IMBaseBottomBar
import com.didi.beatles.im.views.bottombar.IMConversationBottomBar
import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog
import com.didi.beatles.im.views.eggs.IMEggsLayout
import java.lang.ref.WeakReference

/**
 * The chat page's view: the peer's name over the message list, the notification bar, the input
 * bar in the bottom container and the session's "more" actions under it. The list shows the session's stored messages once the page
 * is resumed, then each message sent or received.
 */
class IMChatPageLayout(val activity: WeakReference<Activity>, val mSource: Int) : IMBaseChatPageView() {

    companion object {
        private const val TAG = "IMChatPageLayout"
        /** The [handler]'s message that takes the voice channel's toast down. */
        const val MSG_HIDE_TOAST = 7
    }

    lateinit var mPresenter: IMChatPagePresenter
    var mRootView: View? = null
    var mAdapter: MessageAdapter? = null
    var mBottomBar: IMBaseBottomBar? = null
    var mNotifyBarView: NotifyBarView? = null
    /** The complaint bar, in place of the input bar while messages are chosen to complain about. */
    var mIMComplainBottomBar: IMBaseBottomBar? = null
    /** Whether the input bar is still to be shrunk when choosing messages to complain about starts. */
    var mShouldShrinkBottomBar = true
    /** The prompt shown while the user may not speak; this page has none. */
    var mGagPromptView: View? = null
    var mEggsLayout: IMEggsLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mTitleView: TextView? = null
    private var mHistoryLoaded = false
    private var mToast: Toast? = null
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_HIDE_TOAST) {
            mToast?.cancel()
            mToast = null
        }
        msg.what == MSG_HIDE_TOAST
    }

    /** Shows a tip of that text under that icon, in place of the one shown before. */
    fun showToast(textResId: Int, iconResId: Int) {
        val host = activity.get() ?: return
        mToast?.cancel()
        mToast = IMTipsToast.makeText(host, host.getString(textResId), Toast.LENGTH_SHORT).also {
            IMTipsToast.setIcon(it, iconResId)
            it.show()
        }
    }

    override fun setPresenter(presenter: IMChatPagePresenter) {
        mPresenter = presenter
    }

    override fun onViewCreate() {
        val host = activity.get() ?: return
        val root = LayoutInflater.from(host).inflate(R.layout.im_chat_page_layout, null, false)
        mRootView = root
        mTitleView = root.findViewById(R.id.im_chat_title)
        root.findViewById<View>(R.id.im_chat_back)!!.setOnClickListener { onBackPressed() }
        mNotifyBarView = root.findViewById(R.id.im_notify_bar)
        mAdapter = MessageAdapter(IMChatPageLayoutAdapterListener(this))
        mEggsLayout = root.findViewById(R.id.im_eggs_layout)
        mRecyclerView = root.findViewById<RecyclerView>(R.id.im_message_list)!!.also {
            it.layoutManager = LinearLayoutManager(host)
            it.adapter = mAdapter
        }
        val bar = IMBaseBottomBar.instantiate(host, IMConversationBottomBar::class.java)
        bar?.setActivityFrom(mSource)
        bar?.attachToParent(root.findViewById<LinearLayout>(R.id.bts_im_layout))
        (bar as? IMConversationBottomBar)?.setConversationBottomBarListener(object : IMConversationBottomBar.ConversationBottomBarListener {
            override fun onSendText(text: String) {
                mPresenter.sendTextMessage(text, IMMessageModule.TYPE_TEXT, -1, null)
            }

            override fun onMoreClicked() {
                toggleMorePanel()
            }
        })
        bar?.onActivityCreate()
        mBottomBar = bar
        IMBtsAudioPlayer.setOnVoiceChannelChangeListener(SensorVoiceChannelListener(this))
        showTitle(mPresenter.getIMSession())
    }

    override fun onViewCreateLoadDataAfter(width: Int?, height: Int?) {
        showTitle(mPresenter.getIMSession())
        mPresenter.getIMSession()?.let { setInputEnabled(it.sessionEnable) }
    }

    /** The session's messages are read once the page listens for them (on its first resume). */
    override fun onViewResume() {
        mNotifyBarView?.refresh(mPresenter.getSessionType() == IMSession.TYPE_HELPER)
        if (!mHistoryLoaded) {
            mHistoryLoaded = true
            mPresenter.loadHistoryListOfInit(0, false)
        }
    }

    /**
     * Shows the session's "more" actions that the server lets it show (a closed one can't be run),
     * or hides them; an action run closes the panel unless it asks to keep it.
     */
    private fun toggleMorePanel() {
        val host = activity.get() ?: return
        val panel = mRootView?.findViewById<LinearLayout>(R.id.im_more_panel) ?: return
        if (panel.visibility == View.VISIBLE) {
            panel.visibility = View.GONE
            return
        }
        panel.removeAllViews()
        mPresenter.getSystemAction(host)?.filter { it is IMExtendActionItem && mPresenter.enableMoreActionShow(it) }?.forEach {
            val item = it as IMExtendActionItem
            val entry = TextView(host)
            entry.text = item.name
            entry.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0)
            entry.setPadding(24, 0, 24, 0)
            entry.isEnabled = item.isOpen
            entry.setOnClickListener {
                val result = item.invokeAction(host, IMActionInvokeEnv(mPresenter.getIMSession()))
                if (result == null || result.isClosePanel) {
                    panel.visibility = View.GONE
                }
            }
            panel.addView(entry)
        }
        panel.visibility = if (panel.childCount > 0) View.VISIBLE else View.GONE
    }

    private fun showTitle(session: IMSession?) {
        mTitleView?.text = session?.sessionName ?: ""
    }

    private fun setInputEnabled(enabled: Boolean) {
        (mBottomBar as? IMConversationBottomBar)?.setInputEnabled(enabled)
    }

    private fun scrollToLast() {
        val count = mAdapter?.itemCount ?: 0
        if (count > 0) {
            mRecyclerView?.scrollToPosition(count - 1)
        }
    }

    override fun refreshList(entity: IMMessage) {
        mAdapter?.addOrUpdate(entity)
        scrollToLast()
    }

    override fun updateItemState(messageEntity: IMMessage) {
        mAdapter?.addOrUpdate(messageEntity)
    }

    /** The input bar has no common-word panel, so there is nothing to show anew. */
    override fun refreshCustomCommonWord() {
        IMLog.d(TAG, "refreshCustomCommonWord: no common-word panel")
    }

    /** Opens the complaint page with the server's complaint kinds, about this session's peer and the messages chosen. */
    override fun nextToComplainActivity(iMComplainTypeInfo: IMComplainTypeResponse.BodyBean.ComplaintInfoBean) {
        val session = mPresenter.getIMSession() ?: return
        val chosen = ArrayList<IMComplainMsgInfo>()
        mAdapter?.outComplainStatusMsgId()?.forEach { chosen.add(IMComplainMsgInfo().apply { id = it }) }
        IMComplainActivity.startActivity(activity.get(), chosen, iMComplainTypeInfo,
                IMComplainSubmitData(session.sessionId, session.businessId, session.sessionName))
    }

    /** Opens the dialog where the user makes the text a common word of their own. */
    override fun showAddCustomWordDialog(text: String?, imagePath: String?, imageFid: String?,
                                         resource: Int, customWordNum: Int) {
        val host = activity.get() ?: return
        IMAddCommonWordDialog.show(host, text, resource)
    }

    override fun onViewDestroy() {
        IMBtsAudioPlayer.setOnVoiceChannelChangeListener(null)
        handler.removeCallbacksAndMessages(null)
        mBottomBar?.dettachFromParent()
        mBottomBar = null
        mIMComplainBottomBar?.dettachFromParent()
        mIMComplainBottomBar = null
        mRecyclerView?.adapter = null
    }

    override fun unLockRecycleHeight() {
        mRecyclerView?.requestLayout()
    }

    override fun hostIsDestroyed(): Boolean = activity.get()?.isDestroyed ?: true

    override fun onBackPressed() {
        finishHost()
    }

    /** The receiver's copy of a message the server found sensitive leaves the list. */
    override fun handleListReceiverSensitive(uniqMsgId: String?) {
        uniqMsgId?.let { mAdapter?.removeByCloudId(it) }
    }

    override fun getView(): View? = mRootView

    override fun getMessageAdapter(): MessageAdapter? = mAdapter

    override fun getHost(): Activity? = activity.get()

    override fun showTips(iconResId: Int, text: String) {
        IMToastHelper.showLongError(activity.get(), text)
    }

    override fun push(entityList: List<IMMessage>?) {
        entityList?.let {
            mAdapter?.addMessages(it, true)
            scrollToLast()
        }
    }

    /** Messages that come in are shown; in a session with read status, the peer's are marked read. */
    override fun onReceive(messages: List<IMMessage>) {
        mAdapter?.addMessages(messages, true)
        scrollToLast()
        if (mPresenter.getIMSession()?.supportMsgReadStatus == true) {
            messages.filter { it.senderUid != IMContextInfoHelper.getUid() }
                    .forEach { IMMessageReadStatusManager.getInstance().ackHasReadMsg(it) }
        }
    }

    override fun onReadStatusChange(messages: List<IMMessage>) {
        messages.forEach { mAdapter?.addOrUpdate(it) }
    }

    override fun onHistoryMessageLoad(messages: List<IMMessage>, isLoadNew: Boolean) {
        val first = mAdapter?.itemCount == 0
        mAdapter?.addMessages(messages, isLoadNew)
        if (first || isLoadNew) {
            scrollToLast()
        }
    }

    override fun smoothScrollMessageRecyclerView(scrollHeight: Int) {
        mRecyclerView?.smoothScrollBy(0, scrollHeight)
    }

    override fun handleBottomBarWhileSessionChanged(oldSession: IMSession?, newSession: IMSession) {
        setInputEnabled(newSession.sessionEnable)
    }

    override fun handleSessionUpdate(mSession: IMSession?) {
        showTitle(mSession)
    }

    override fun onSessionStatusChanged(mSession: IMSession?, bottomBarCanReInit: Boolean) {
        setInputEnabled(mSession?.sessionEnable != false)
    }
}
