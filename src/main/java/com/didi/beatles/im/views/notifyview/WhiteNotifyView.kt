/*
 * Builds the white floating notification for an incoming or failed IM message and decides which
 * messages use it. useCustomNotifyView selects messages with sidType 1 or a failed-send flag, and
 * getCustomNotifyView inflates one layout and fills it from the message in a fixed order: title
 * and content, avatar, tap-to-dismiss cover, exposure tracking, then one of two branches. System
 * or failed messages get a restyled header and return early. Otherwise, when quick reply is
 * enabled, a RecyclerView of canned replies is wired to send through the callback, expand on tap
 * and resize itself.
 */
package com.didi.beatles.im.views.notifyview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.style.custom.IMNotifyCusView
import com.didi.beatles.im.access.utils.IMBusinessConfig
import com.didi.beatles.im.manager.IMMessageReadStatusManager
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.omega.OmegaUtil
import com.didi.beatles.im.utils.IMCommandUtils
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMViewUtil
import com.didi.beatles.im.utils.UiThreadHandler
import com.didi.beatles.im.utils.imageloader.BtsImageLoader
import com.didi.beatles.im.views.IMInterceptEventLinearLayout
import com.didi.beatles.im.views.imageView.IMRoundedImageView

/**
 * 白色样式的消息悬浮通知视图，支持快捷回复
 */
class WhiteNotifyView : IMNotifyCusView() {
    companion object {
        private const val TAG = "WhiteNotifyView"
    }

    /**
     * Returns true for any message whose sidType is 1, and for any message marked as failed to
     * send, whatever its sidType.
     */
    override fun useCustomNotifyView(msg: IMMessage): Boolean {
        var useCustomNotifyView = msg.sidType == 1 || msg.showFailedMsg
        IMLog.d(TAG, "[useCustomNotifyView] useCustomNotifyView=$useCustomNotifyView")
        return useCustomNotifyView
    }

    /**
     * Every view lookup below is null-tolerant, so a missing id leaves that part unset instead of
     * throwing. The isSendFailedView flag is not read; the failed style is chosen from
     * msg.showFailedMsg.
     */
    @SuppressLint("WrongConstant")
    override fun getCustomNotifyView(
        context: Context,
        msg: IMMessage,
        isSendFailedView: Boolean,
        isShowQuickReplyBtn: Boolean,
        quickReplyList: ArrayList<String>?,
        imNotifyCusCallBack: IMNotifyCusCallBack?
    ): View? {
        IMLog.d(TAG, "[getCustomNotifyView]")
        // Inflated with a null parent, so layout_ attributes on the XML root are not applied here;
        // the caller that attaches the view supplies them.
        val notifyView: View? = LayoutInflater.from(IMContextInfoHelper.getContext()).inflate(R.layout.im_message_white_push_noti_view, null)
        val title = notifyView?.findViewById<TextView>(R.id.im_title)
        val notifView = notifyView?.findViewById<ConstraintLayout>(R.id.white_bg)
        val content = notifyView?.findViewById<TextView>(R.id.im_content)
        val headImg = notifyView?.findViewById<IMRoundedImageView>(R.id.head_img)
        val replyFooterTv = notifyView?.findViewById<TextView>(R.id.reply_footer_tv)
        val replyFooterIv = notifyView?.findViewById<ImageView>(R.id.reply_footer_iv)

        // Empty text leaves whatever the layout defines, so a blank floatPushText or nickName
        // never clears the view.
        if (!TextUtils.isEmpty(msg.floatPushText) && content != null) {
            content.text = msg.floatPushText
        }

        if (!TextUtils.isEmpty(msg.nickName) && title != null) {
            title.text = msg.nickName
        }

        // Avatar loading depends on the business config looked up by the message's sidType and
        // businessId; when it is off, head_img keeps its layout image.
        val imBusinessConfig: IMBusinessConfig = IMEngine.getInstance(IMContextInfoHelper.getContext())
            .getCurrentBusinessConfig(msg.sidType, msg.businessId)
        if (imBusinessConfig.isShowPeerAvatar) {
            BtsImageLoader.getInstance().loadInto(msg.headUrl, headImg, R.drawable.bts_im_general_default_avatar)
        }

        // Tapping the cover anywhere outside handled children tracks the click and asks the host
        // to dismiss immediately (delay 0).
        notifyView?.findViewById<View>(R.id.reply_float_cover)?.setOnClickListener {
            OmegaUtil.trackFloatWindowOmega("ddim_fc_all_mencng_ck", msg)
            imNotifyCusCallBack?.cusDismissAndRemoveLifecycleObserver(0)
        }

        val params: MutableMap<String, Any?> = mutableMapOf()
        params["product_id"] = msg.businessId
        params["head_url"] = msg.headUrl
        // Exposure is tracked once per built view, before the branch, so both styles report it.
        OmegaUtil.trackFloatWindowOmega("pub_ddim_im_push_sw", msg, params)

        // 单聊系统消息或发送失败消息使用系统消息样式，不显示快捷回复
        if (IMCommandUtils.isSingleChatSysMsg(msg) || msg.showFailedMsg) {
            IMLog.d(TAG, "[getCustomNotifyView] use single system msg style")

            // 调整 margin 适配系统消息样式
            val cs = ConstraintSet()
            // The set must be cloned from the current white_bg constraints before editing; applyTo
            // then rewrites those children, so skipping clone would drop their other constraints.
            cs.clone(notifView)
            cs.setMargin(R.id.im_title, ConstraintSet.START, IMViewUtil.dp2px(context, 18f))
            cs.setMargin(R.id.im_title, ConstraintSet.TOP, IMViewUtil.dp2px(context, 16f))
            cs.setMargin(R.id.im_content, ConstraintSet.TOP, IMViewUtil.dp2px(context, 8f))
            cs.setMargin(R.id.im_content, ConstraintSet.START, IMViewUtil.dp2px(context, 18f))
            cs.applyTo(notifView)
            notifView?.requestLayout()
            title?.textSize = 14f
            title?.setTextColor(Color.BLACK)
            // Derives a bold variant of the existing family rather than replacing the font.
            val typeFace = Typeface.create(title?.typeface, Typeface.BOLD)
            title?.typeface = typeFace

            content?.textSize = 11f
            content?.setTextColor(Color.parseColor("#333333"))

            // A failed message overrides the content with pushText and replaces the avatar and
            // title, even if the avatar was loaded above.
            if (msg.showFailedMsg) {
                // 消息发送失败
                if (!TextUtils.isEmpty(msg.pushText) && content != null) {
                    content.text = msg.pushText
                }
                BtsImageLoader.getInstance().loadInto(R.drawable.im_send_failed_icon, headImg)
                title?.setText(R.string.im_float_widow_send_failed_title)
            }

            // Returning here leaves the divider and quick-reply section in their layout state, so
            // no reply UI is wired for these messages.
            return notifyView
        }

        // When quick reply is off, the view is returned with only the shared setup applied.
        if(isShowQuickReplyBtn){
            val quickReplyRootView = notifyView?.findViewById<ConstraintLayout>(R.id.im_float_quick_reply)
            val replyContainer = notifyView?.findViewById<View>(R.id.reply_container)
            val replyArea = notifyView?.findViewById<View>(R.id.reply_area)
            val replyTxt = notifyView?.findViewById<View>(R.id.reply_txt)
            val replyIv = notifyView?.findViewById<View>(R.id.reply_iv)
            //快速回复的recyclerView
            val quickReplyRecyclerView = notifyView?.findViewById<RecyclerView>(R.id.recycler_view)

            notifyView?.findViewById<View>(R.id.push_line)?.visibility = View.VISIBLE
            quickReplyRootView?.visibility = View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(context)
            quickReplyRecyclerView?.layoutManager = linearLayoutManager

            val adapter = WhiteNotificationAdapter(context, quickReplyList)

            // Each tap sends the chosen text through the host, marks the row sent after 200 ms,
            // then dismisses after 1000 ms, so the user briefly sees the sent state.
            adapter.setOnItemClickListener(object : WhiteNotificationAdapter.ItemClickListener {
                override fun onItemClick(holder: WhiteNotificationAdapter.ViewHolder?, content: String?) {
                    val params: MutableMap<String, Any?> = mutableMapOf()
                    params["mode"] = 1
                    params["content"] = content
                    params["head_url"] = msg.headUrl
                    params["product_id"] = msg.businessId
                    OmegaUtil.trackFloatWindowOmega("pub_ddim_im_push_ck", msg, params)
                    imNotifyCusCallBack?.cusSendMessage(msg, content)

                    UiThreadHandler.postDelayed({
                        adapter.showHasSend(holder)
                    }, 200)

                    UiThreadHandler.postDelayed({
                        imNotifyCusCallBack?.cusDismissAndRemoveLifecycleObserver(0)
                    }, 1000)
                }
            })

            quickReplyRecyclerView?.adapter = adapter
            quickReplyRecyclerView?.overScrollMode = View.OVER_SCROLL_NEVER

            // Tapping the reply area acks the message as read, swaps the prompt for the reply list
            // and footer, and cancels the host's auto-dismiss so the notification stays while the
            // user chooses.
            replyArea?.setOnClickListener {

                // 点击后认为消息已读，更新已读状态
                IMMessageReadStatusManager.getInstance().ackHasReadMsg(msg)
                // 展开快捷回复
                replyArea.visibility = View.GONE
                replyIv?.visibility = View.GONE
                replyTxt?.visibility = View.GONE
                replyContainer?.visibility = View.VISIBLE
                replyFooterTv?.visibility = View.VISIBLE
                replyFooterIv?.visibility = View.VISIBLE
                imNotifyCusCallBack?.cusRequestCancelDismissTask()
                OmegaUtil.trackFloatWindowOmega("ddim_fc_all_qkrply_ck", msg)
                // Posted so the rows have been laid out and have heights before measuring.
                quickReplyRecyclerView?.post {
                    val adapter = quickReplyRecyclerView.adapter
                    adapter?.let {
                        // With fewer than three replies the list keeps its layout height; from
                        // here on itemCount is always 3.
                        if (it.itemCount < 3) {
                            return@post
                        }
                        val maxShowCount = 3
                        val itemCount = if (it.itemCount >= maxShowCount) maxShowCount else it.itemCount
                        var listHeight = 0
                        for (i in 0..<itemCount) {
                            // Rows not yet laid out return null and add nothing, so the height can
                            // fall short of three full rows.
                            linearLayoutManager.findViewByPosition(i)?.let {
                                listHeight += it.height
                            }
                        }
                        // Adds 7.9 dp per shown row; for example rows of 120, 120 and 130 px with
                        // 7.9 dp equal to 24 px give 370 + 72 = 442 px.
                        listHeight += (IMViewUtil.dp2px(context, 7.9f) * maxShowCount)
                        quickReplyRecyclerView.layoutParams.let {
                            it.height = listHeight
                            quickReplyRecyclerView.layoutParams = it
                        }
                    }
                }
            }
            // The intercept decision is recomputed on each query from the layout manager's current
            // last visible position; a null reply list never intercepts.
            notifyView?.findViewById<IMInterceptEventLinearLayout>(R.id.notifloat_intercept_ll)?.registerInterceptListener(object :
                IMInterceptEventLinearLayout.InterceptCallback {
                override fun shouldIntercept(): Boolean {
                    val lastFullVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                    return quickReplyList != null && quickReplyList.size <= lastFullVisibleItemPosition
                }
            })
        }
        return notifyView
    }
}
