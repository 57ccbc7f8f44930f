/*
 * Implements MessageAdapter callbacks for an IMChatPageLayout by reading and writing that layout's
 * fields directly. intoComplainStatus hides the normal bottom view, lowers the gag and notify
 * views' elevation, builds an IMComplainBottomBar inside bts_im_layout and reports a show event.
 * The bar's doCancel undoes those changes and takes the adapter out of complain status. Its doNext
 * reports the selected message ids and asks the presenter for complain type data. The remaining
 * callbacks delegate to the presenter, the business config, the eggs layout or the layout's
 * dialog.
 */
package com.didi.beatles.im.chatpagekit.view

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.utils.IMBusinessConfig
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMConfig
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.views.bottombar.IMBaseBottomBar
import com.didi.beatles.im.views.bottombar.IMComplainBottomBar
import com.didi.beatles.im.views.bottombar.IMConversationBottomBar

internal class IMChatPageLayoutAdapterListener(private val chatPageLayout: IMChatPageLayout) : MessageAdapter.MessageAdapterListener {
    override fun intoComplainStatus() {
        val view = chatPageLayout.mBottomBar
        // Shrinks only when the layout's flag is set, then clears the flag, so later entries skip
        // the shrink until the layout sets it again.
        if(view != null && view is IMConversationBottomBar && chatPageLayout.mShouldShrinkBottomBar){
            view.shrinkBottomBarByRecycle()
            chatPageLayout.mShouldShrinkBottomBar = false
        }
        view?.bottomView?.visibility = View.GONE
        // Elevation drops to 0 while complain mode is active, and doCancel restores both views to
        // 1.
        chatPageLayout.mGagPromptView?.elevation = 0f
        chatPageLayout.mNotifyBarView?.elevation = 0f
        // When the activity reference yields null or a non-Activity, no complain bar is built and
        // mIMComplainBottomBar keeps its previous value.
        val activity = chatPageLayout.activity.get() as? Activity
        if(activity != null){
            val cView = IMBaseBottomBar.instantiate(activity, IMComplainBottomBar::class.java)
            if(cView != null){
                cView.setActivityFrom(chatPageLayout.mSource)
                cView.attachToParent(chatPageLayout.mRootView?.findViewById<LinearLayout>(R.id.bts_im_layout))
                (cView as? IMComplainBottomBar)?.setComplainBottomBarListener(object : IMComplainBottomBar.ComplainBottomBarListener{
                    override fun doCancel() {
                        // Detaches through the layout field, which is assigned the new bar after
                        // this listener is created.
                        chatPageLayout.mIMComplainBottomBar?.dettachFromParent()
                        // Restores the bottom view captured when complain mode was entered.
                        view?.bottomView?.visibility = View.VISIBLE
                        chatPageLayout.mAdapter?.outComplainStatus()
                        chatPageLayout.mGagPromptView?.elevation = 1f
                        chatPageLayout.mNotifyBarView?.elevation = 1f
                    }

                    override fun doNext() {
                        // The selection event is reported only for a non-null id list, but
                        // getComplainTypeData runs in either case.
                        val list = chatPageLayout.mAdapter?.outComplainStatusMsgId()
                        if(list != null){
                            var builder = IMTraceUtil.addBusinessEvent("pub_ddim_multiple_choice_ck")
                                    .add("sid", chatPageLayout.mPresenter.getIMSession()?.sessionId)
                                    .add("uid", IMContextInfoHelper.getUid())
                                    .add("product", chatPageLayout.mPresenter.getIMSession()?.businessId)
                                    .add("msgs", IMTraceUtil.traceList(list))
                            builder.report()
                        }
                        chatPageLayout.mPresenter.getComplainTypeData()
                    }
                })
                // Runs after the bar is attached and its listener is set.
                cView.onActivityCreate()

                // Reported each time a complain bar is successfully instantiated.
                var builder = IMTraceUtil.addBusinessEvent("pub_ddim_multiple_choice_sw")
                        .add("sid", chatPageLayout.mPresenter.getIMSession()?.sessionId)
                        .add("uid", IMContextInfoHelper.getUid())
                        .add("product", chatPageLayout.mPresenter.getIMSession()?.businessId)
                builder.report()

            }
            chatPageLayout.mIMComplainBottomBar = cView


        }

    }

    override fun displayEggs(info: IMConfig.EggsInfo) {
        chatPageLayout.mEggsLayout?.displayEggs(info)
    }

    /**
     * True only when the presenter has a business config and that config claims the url. Otherwise
     * the result is false.
     */
    override fun interceptMessageUrl(url: String?): Boolean {
        var result = false
        if (chatPageLayout.mPresenter.getBusinessConfig() != null) {
            val businessConfig: IMBusinessConfig? = chatPageLayout.mPresenter.getBusinessConfig()
            if (businessConfig != null) {
                if (businessConfig.interceptMessageUrl(chatPageLayout.activity.get(), chatPageLayout.mPresenter.getIMSession(), url)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Null records are ignored.
     */
    override fun onResendMessage(chatRecord: IMMessage?) {
        if(chatRecord != null){
            chatPageLayout.mPresenter.resendMessage(chatRecord)
        }
    }

    override fun showAddCustomWordDialog(text: String?, imagePath: String?, imageFid: String?, source: Int) {
        chatPageLayout.showAddCustomWordDialog(text, imagePath, imageFid, source, -1)
    }

}
