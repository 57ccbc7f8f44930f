package com.didichuxing.unifybridge.core.module.sub.image

import android.net.Uri
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.module.bean.ChooseMediaData

/**
 * 用于存储需要延迟调用的方法和相关数据
 */
sealed class Continuation(open val callback: UniBridgeCallback<ChooseMediaData.Result>) {

    /**
     * 拍照
     *
     */
    data class TakePicture(override val callback: UniBridgeCallback<ChooseMediaData.Result>) :
        Continuation(callback)

    /**
     * 拍视频
     */
    data class CaptureVideo(
        val uri: Uri,
        override val callback: UniBridgeCallback<ChooseMediaData.Result>
    ) : Continuation(callback)

    /**
     * 相册选择
     *
     */
    data class PickVisualMedia(override val callback: UniBridgeCallback<ChooseMediaData.Result>) :
        Continuation(callback)

    /**
     * 空
     *
     */
    data class None(override val callback: UniBridgeCallback<ChooseMediaData.Result>) :
        Continuation(callback)

}
