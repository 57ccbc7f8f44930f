/*
 * Image-loader callback for sending an image message without a download step: on a successful load
 * it hands the bitmap's width and height, with the URL, fid, business parameter and session, to
 * the presenter's message module.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import android.graphics.Bitmap
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.imageloader.Callback

class ImageMessageNoDownCallback(val presenter: IMChatPagePresenter, private val imageUrl: String?, private val imageFid: String?) : Callback {
    override fun onStart() {
    }

    override fun onFailed() {
        IMLog.d("IMChatPagePresenter", "[sendImageMessage] image send fail")
    }

    override fun onSuccess(resource: Bitmap?) {
        val width = resource?.getWidth()
        val height = resource?.getHeight()
        // Nothing is sent if the URL, fid or bitmap is null.
        if (imageUrl != null && imageFid != null && width != null && height != null) {
            presenter.mImMessageModule?.sendImageMessageNoDown(imageUrl, imageFid, width, height, presenter.mIMBusinessParam, presenter.mSession, ImageMessageNoDownPreSendCallback(this))
        }
    }
}
