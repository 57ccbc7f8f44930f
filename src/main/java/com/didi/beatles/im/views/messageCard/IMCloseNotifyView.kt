/*
 * A chat-list item shows a switch that mutes helper notifications for the current session. When
 * views are found, it reads the session and the global forbid config, and refreshState sets the
 * icon, label and tip from the session's flags. Tapping the icon or the label calls
 * setForbidNotify, which asks the session model to flip the state. On success it updates the local
 * session, posts a scroll event when muting, shows a configured toast and redraws. onUpdateView,
 * onSetUpView and onViewClick do nothing.
 */
package com.didi.beatles.im.views.messageCard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.custom.msgcard.IMMsgCardCusView
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMConfigResponse
import com.didi.beatles.im.common.util.IMUtils
import com.didi.beatles.im.event.IMChatPageSmoothScrollEvent
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.module.IMModifyHelperForbidCallback
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMToastHelper
import com.didi.beatles.im.utils.IMViewUtil
import com.didi.beatles.im.utils.imageloader.BtsImageLoader
import com.didi.beatles.im.views.IMTipsToast
import com.didi.beatles.im.views.widget.TriangleView
import org.greenrobot.eventbus.EventBus

class IMCloseNotifyView(context: Context, position: Int, adapter: MessageAdapter) :
    IMBaseRenderView<IMMsgCardCusView?>(context, position, adapter) {
    private var mSession: IMSession? = null
    private var mRoot: ConstraintLayout? = null
    private var mCloseNotifyIv: ImageView? = null
    private var mCloseNotifyTv: TextView? = null
    private var mCloseNotifyContentTv: TextView? = null
    private var mCloseNotifyContentTriangleView: TriangleView? = null
    /**
     * Read once in onFindViewById; it supplies the tip text under the label and the toast texts
     * after a change.
     */
    private var mForbidConfig: IMConfigResponse.ForbidConfig? = null

    override fun onInflatView(parent: ViewGroup?): View {
        val view =
            inflater.inflate(R.layout.bts_im_item_close_notify, parent, false)
        return view
    }

    override fun onFindViewById() {
        mRoot = findViewById(R.id.close_notify_root)
        mCloseNotifyIv = findViewById(R.id.close_notify_iv)
        mCloseNotifyTv = findViewById(R.id.close_notify_tv)
        mCloseNotifyContentTv = findViewById(R.id.close_notify_content_tv)
        mCloseNotifyContentTriangleView = findViewById(R.id.close_notify_content_triangle_view)
        // The session and config must be assigned before refreshState runs, because it reads both.
        mSession = cusContext?.session
        mForbidConfig = IMManager.getInstance().globalModel?.forbidConfig
        refreshState()
    }

    override fun onUpdateView() {}
    override fun onSetUpView(imMessage: IMMessage?) {}
    override fun onViewClick() {}
    private fun refreshState() {
        // The whole switch is hidden unless the session allows muting. When it is shown, each
        // refresh reports an exposure trace with the current state, including the refresh after
        // each toggle.
        if (mSession != null && mSession!!.isHelperCanForbid) {
            IMTraceUtil.addBusinessEvent("pub_ddim_im_notification_sw")
                .add("notify_state", if (mSession != null) mSession!!.isHelperForbid else null)
                .report()
            mCloseNotifyIv?.visibility = View.VISIBLE
            mCloseNotifyTv?.visibility = View.VISIBLE
            // Muted state: the tip bubble and its triangle become visible only when the config's
            // tip text is non-empty. An empty tip leaves their visibility as it was.
            if (mSession?.isHelperForbid == true) {
                BtsImageLoader.getInstance()
                    .loadInto(R.drawable.bts_im_close_notify, mCloseNotifyIv)
                mCloseNotifyTv?.setText(R.string.im_has_forbid_helper_notify)
                val content: String? = mForbidConfig?.forbidTip
                if (!TextUtils.isEmpty(content)) {
                    mCloseNotifyContentTv?.visibility = View.VISIBLE
                    mCloseNotifyContentTriangleView?.visibility = View.VISIBLE
                    mCloseNotifyContentTv?.text = content
                }
            } else {
                BtsImageLoader.getInstance()
                    .loadInto(R.drawable.bts_im_open_notify, mCloseNotifyIv)
                mCloseNotifyTv?.setText(R.string.im_no_forbid_helper_notify)
                // INVISIBLE rather than GONE keeps the tip's space reserved in the layout.
                mCloseNotifyContentTv?.visibility = View.INVISIBLE
                mCloseNotifyContentTriangleView?.visibility = View.INVISIBLE
            }
            // The listeners are set again on each refresh and replace the earlier ones. The label
            // and the icon trigger the same toggle.
            mCloseNotifyTv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setForbidNotify()
                }
            })
            mCloseNotifyIv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setForbidNotify()
                }
            })
        } else {
            mCloseNotifyIv?.visibility = View.GONE
            mCloseNotifyTv?.visibility = View.GONE
            mCloseNotifyContentTv?.visibility = View.INVISIBLE
            mCloseNotifyContentTriangleView?.visibility = View.INVISIBLE
        }
    }

    // Toggles the helper notification forbid state of the current session
    private fun setForbidNotify() {
        // Drops the tap when IMUtils reports a fast double click.
        if (IMUtils.isFastDoubleClick()) {
            return
        }
        val chatId = if (mSession != null) mSession!!.sessionId else null
        val isForbid = if (mSession != null) mSession!!.isHelperForbid else null
        // notify_after_state is the state expected after this tap: a session that is not muted now
        // (isHelperForbid false) reports true.
        IMTraceUtil.addBusinessEvent("pub_ddim_im_notification_ck")
            .add("notify_after_state", mSession != null && !mSession!!.isHelperForbid)
            .report()
        val isForbit: Boolean? = if (mSession != null) mSession!!.isHelperForbid else null
        IMLog.d("IMCloseNotifyView", "setForbidNotify $chatId $isForbit")
        // With no session, no request is sent.
        if (chatId != null && isForbid != null) {
            // isEnable holds the value from before the toggle, so the callback flips from that
            // value rather than rereading the session.
            val isEnable = isForbid
            // Asks for the opposite of the current state. The local session changes only in
            // onSucceed.
            IMManager.getInstance().sessionModel?.modifyHelperForbidState(chatId, !isForbid, object :
                IMModifyHelperForbidCallback {
                override fun onSucceed() {
                    mSession?.setHelperForbid(!isEnable)
                    // The session has just become muted, so the tip may appear. The page is asked
                    // to scroll by the tip's current height plus 10dp; for example, a height of
                    // 40px at density 2 gives 40 + 20 = 60px.
                    if (!isEnable) {
                        if (mCloseNotifyContentTv != null) {
                            val height = mCloseNotifyContentTv!!.height
                            EventBus.getDefault().post(
                                IMChatPageSmoothScrollEvent(
                                    height + IMViewUtil.dp2px(context, 10.0f)
                                )
                            )
                        }
                        // The toast text comes from the config. If the config or its text is null,
                        // no toast is shown.
                        if (null != mForbidConfig) {
                            mForbidConfig!!.forbidToast.also { toast ->
                                if (null != toast) showTips(
                                    R.drawable.im_toast_succeed,
                                    toast
                                )
                            }
                        }
                    } else {
                        if (null != mForbidConfig) {
                            mForbidConfig!!.cancelForbidToast.also { toast ->
                                if (null != toast) showTips(
                                    R.drawable.im_toast_succeed,
                                    toast
                                )
                            }
                        }
                    }
                    // Redraws from the updated session, which also reports the exposure trace
                    // again.
                    refreshState()
                }

                // On failure the session is left unchanged and the server message is shown as an
                // error toast.
                override fun onFailed(msg: String?) {
                    IMToastHelper.showShortError(context, msg)
                }
            })
        }
    }

    /**
     * The toast is created on first use with the first message and then reused. Later calls only
     * update its icon and text.
     */
    private var sTipsToast: Toast? = null
    private fun showTips(iconRes: Int, msg: String) {
        if (sTipsToast == null) {
            sTipsToast = IMTipsToast.makeText(IMContextInfoHelper.getContext(), msg, Toast.LENGTH_SHORT)
        }
        sTipsToast?.show()
        IMTipsToast.setIconKeepSize(sTipsToast, iconRes)
        IMTipsToast.setText(sTipsToast, msg)
    }

    companion object {
        private const val TAG = "IMCloseNotifyView"
    }
}
