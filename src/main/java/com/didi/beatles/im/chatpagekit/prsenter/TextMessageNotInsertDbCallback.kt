/*
 * Send callback for text messages that are not inserted into the local database: each outcome is
 * logged and, when a caller callback exists, reported to it on the UI thread.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback
import com.didi.beatles.im.module.IMSendMessageCallback
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.TextJoiner
import com.didi.beatles.im.utils.UiThreadHandler

class TextMessageNotInsertDbCallback(private val callback: IMAccessSendMessageCallback?) : IMSendMessageCallback {
    override fun onError(content: String, errNo: Int, errMsg: String) {
        IMLog.d("IMChatPagePresenter", TextJoiner.join("[sendTextMessageNotInsertDb] onError  errNo=", errNo, " |errMsg=", errMsg, " |msgContent=", content))
        // With a null callback, the error is only logged.
        if (callback != null) {
            UiThreadHandler.post(Runnable { callback.onSendStatusChanged(errNo, content, errMsg) })
        }
    }

    override fun onSuccess(message: IMMessage) {
        IMLog.d("IMChatPagePresenter", TextJoiner.join("[sendTextMessageNotInsertDb]  onSuccess"))
        if (callback != null) {
            // Success is reported as status 0 with the sent content and no error message.
            UiThreadHandler.post(Runnable { callback.onSendStatusChanged(0, message.content, null) })
        }
    }
}
