/*
 * Once the no-download image message is stored, pushes the inserted messages onto the presenter's
 * current view, which it reaches through the parent callback; a null view drops them.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.chatpagekit.view.IMBaseChatPageView
import com.didi.beatles.im.module.IMPreSendCallback
import com.didi.beatles.im.module.entity.IMMessage

/**
 * 图片消息入库成功后展示到消息列表
 */
class ImageMessageNoDownPreSendCallback(private val parent: ImageMessageNoDownCallback) : IMPreSendCallback {

    override fun insertSuccess(messageList: List<IMMessage>?) {
        val view: IMBaseChatPageView? = parent.presenter.mView
        view?.push(messageList)
    }
}
