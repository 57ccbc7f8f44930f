/*
 * Defines the base for custom notify views. By default no message uses a custom view and no view
 * is built, so subclasses override both methods. The nested callback lets a custom view ask its
 * host to dismiss, cancel a pending dismiss, or send a message.
 */
package com.didi.beatles.im.access.style.custom

import android.content.Context
import android.view.View

import com.didi.beatles.im.module.entity.IMMessage

/**
 * 厂商自定义提示view
 */
abstract class IMNotifyCusView : IMCustomView() {

    /**
     * 当前消息是否使用自定义提示 view
     */
    open fun useCustomNotifyView(msg: IMMessage) : Boolean = false

    /**
     * 自定义通知样式，返回自定义提示的view
     * @param msg 要绘制的消息
     * @param isSendFailedView 是否要绘制发送失败的view
     * @param isShowQuickReplyBtn 是否要绘制快速回复的view
     * @param quickReplyList 快速回复列表
     */
    open fun getCustomNotifyView(
            context: Context,
            msg: IMMessage,
            isSendFailedView: Boolean,
            isShowQuickReplyBtn: Boolean,
            quickReplyList : ArrayList<String>?,
            imNotifyCusCallBack: IMNotifyCusCallBack?) : View? = null

    /**
     * The host passes this in, and it may be null, so a custom view must cope without it.
     */
    interface IMNotifyCusCallBack {

        fun cusDismissAndRemoveLifecycleObserver(type: Int)

        fun cusRequestCancelDismissTask()

        fun cusSendMessage(imMessage: IMMessage?, data: String?)
    }
}
