/*
 * Lets outside callers send text and image messages by delegating to the IM manager. It also
 * offers a text send that does not insert into the database, which is handed to the host by
 * command name.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.protocol.host.IMHostLoader

object IMSendOutAbility {

    /**
     * 发送文本消息
     * businessParam 发送文本参数
     * content 消息内容
     * msgType 消息类型
     * msgSource 消息来源
     * extra 发消息透传参数
     */
    fun sendTextMessage(businessParam: IMBusinessParam?, content: String?, msgType: Int, msgSource: Int, extra: Any?, callback: IMAccessSendMessageCallback?) {
        IMManager.getInstance().sendTextMessage(businessParam, msgType, content, msgSource, extra, callback)
    }

    /**
     * 发图片消息
     * businessParam 发送图片消息参数
     * imagePath 本地图片地址
     * msgSource 消息来源
     */
    fun sendImageMessage(businessParam: IMBusinessParam?, imagePath: String?, msgSource: Int, callback: IMAccessSendMessageCallback?) {
        // The message type slot is fixed at 0 and the extra at null for image sends.
        IMManager.getInstance().sendImageMessage(businessParam, 0, imagePath, msgSource, null, callback)
    }

    /**
     * 不插入数据库的消息发送
     */
    fun sendTextMessageNotInsertDb(content: String, sourceMid: Long, extra: Any, callback: IMAccessSendMessageCallback) {
        // The host receives the command name followed by the arguments in this order.
        IMHostLoader.getHost().invoke("send_text_message_not_insert_db", content, sourceMid, extra, callback)
    }

}
