package com.didi.beatles.im.access.style.customRes.chatpageRes

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.customRes.IIMSkin

/**
 * 各厂商消息气泡等资源文件
 */
abstract class IBaseCusMessagePageItemSkin : IIMSkin {

    /**
     * 左边气泡文字颜色
     */
    @ColorRes
    open fun getLeftTextColorRes(): Int = R.color.black

    /**
     * 右边气泡文字颜色
     */
    @ColorRes
    open fun getRightTextColorRes(): Int = R.color.white

    /**
     * 左边气泡文字背景图片
     */
    @DrawableRes
    open fun getLeftTextBackgroundRes(): Int = -1

    /**
     * 右边气泡文字背景图片
     */
    @DrawableRes
    open fun getRightTextBackgroundRes(): Int = -1

    /**
     * 左边语音气泡文字颜色
     */
    @ColorRes
    open fun getLeftAudioTextColorRes(): Int = R.color.im_color_audio_item_tv_gray

    /**
     * 右边语音气泡文字颜色
     */
    @ColorRes
    open fun getRightAudioTextColorRes(): Int = R.color.im_color_audio_item_tv_white

    /**
     * 语音气泡时长颜色
     */
    @ColorRes
    open fun getTimeViewColorRes(): Int = R.color.im_color_333

    /**
     * 左边语音气泡文字背景图片
     */
    @DrawableRes
    open fun getLeftAudioBackgroundDrawableRes(): Int = -1

    /**
     * 右边语音气泡文字背景图片
     */
    @DrawableRes
    open fun getRightAudioBackgroundDrawableRes(): Int = -1

    /**
     * 左边装饰图 frameLayout 的布局id
     */
    @LayoutRes
    open fun getLeftFrameLayoutIdRes(): Int? = null

    /**
     * 右边装饰图 frameLayout 的布局id
     */
    @LayoutRes
    open fun getRightFrameLayoutIdRes(): Int? = null


}
