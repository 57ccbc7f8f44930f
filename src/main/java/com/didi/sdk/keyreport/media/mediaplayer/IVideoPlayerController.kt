package com.didi.sdk.keyreport.media.mediaplayer

import android.widget.ImageView

import androidx.annotation.DrawableRes

/**
 * 视频控制器接口
 */

interface IVideoPlayerController {

    /**
     * 设置播放标题
     *
     * @param title 标题
     */
    fun setTitle(title: String?)

    /**
     * 获取缩略图[ImageView]
     */
    fun imageView(): ImageView?

    /**
     * 设置缩略图
     */
    fun setImage(@DrawableRes resId: Int)

    /**
     * 设置视频总时长
     */
    fun setLenght(length: Long)

    /**
     * 重置控制器
     */
    fun reset()

    /**
     * 播放状态变化
     */
    fun onPlayStateChanged(playState: Int)

    /**
     * 播放模式变化
     */
    fun onPlayModeChanged(playMode: Int)
}
