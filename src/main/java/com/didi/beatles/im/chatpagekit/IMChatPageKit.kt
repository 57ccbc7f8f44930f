/*
 * Wires up the chat page. The presenter is built from the business parameters, and the
 * IMChatPageLayout view from a weak activity reference and the source value. Host lifecycle,
 * back-press and activity-result calls go to the presenter. The listener and the root view go
 * through the view. Every forward is a no-op until init has created both sides.
 */
package com.didi.beatles.im.chatpagekit

import android.app.Activity
import android.content.Intent
import android.view.View

import com.didi.beatles.im.basemvp.IIMBaseKit
import com.didi.beatles.im.chatpagekit.prsenter.IMChatPagePresenter
import com.didi.beatles.im.chatpagekit.view.IMBaseChatPageView
import com.didi.beatles.im.chatpagekit.view.IMChatPageLayout
import com.didi.beatles.im.module.entity.IMBusinessParam

import java.lang.ref.WeakReference

class IMChatPageKit(val activity: Activity,
                    var mIMBusinessParam: IMBusinessParam,
                    private val mSource : Int) : IIMBaseKit<IMBaseChatPageView, IMChatPagePresenter>() {

    override fun onCreatePresenter(): IMChatPagePresenter = IMChatPagePresenter(mIMBusinessParam)

    override fun onCreateView(): IMBaseChatPageView = IMChatPageLayout(WeakReference(activity), mSource)

    /**
     * Attaches the view to the presenter and hands the presenter to the view, so each can reach
     * the other. Each step is skipped when its side is null.
     */
    override fun bind(view: IMBaseChatPageView?, presenter: IMChatPagePresenter?) {
        view?.let {
            presenter?.attachView(it)
        }

        presenter?.let {
            view?.setPresenter(it)
        }
    }

    /**
     * Detaches only while a view is attached, so calling unBind again after a detach does nothing.
     */
    override fun unBind() {
        presenter?.let {
            if (it.isViewAttached()) {
                presenter?.detachView()
            }
        }
    }

    fun getView() : View? {
        return view?.getView()
    }

    fun setChatPageListener(hostCallBack: IMBaseChatPageView.HostCallBack) {
        view?.setChatPageListener(hostCallBack)
    }

    fun onViewCreate(width : Int?, height : Int?) {
        presenter?.onViewCreate(width, height)
    }

    fun onViewResume() {
        presenter?.onViewResume()
    }

    fun onViewDestroy() {
        presenter?.onViewDestroy()
    }

    fun onViewOnPause() {
        presenter?.onViewPause()
    }

    fun onBackPressed() {
        presenter?.onBackPressed()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

}
