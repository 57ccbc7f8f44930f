/*
 * Runnable that resolves the chat page view from the listener's mWeakView and asks it to finish
 * its host; if either is null, nothing happens.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.chatpagekit.view.IMBaseChatPageView

class IMStaticSessionOptionResultRunnable(private val listener: IMChatPagePresenter.IMStaticSessionModuleListener) : Runnable {
    override fun run() {
        val view = listener.mWeakView
        var chatPageView: IMBaseChatPageView? = null
        if (view != null) {
            chatPageView = view.get() as IMBaseChatPageView?
        }
        chatPageView?.finishHost()
    }

}
