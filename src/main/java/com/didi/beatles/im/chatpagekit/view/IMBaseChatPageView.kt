/*
 * Abstract base for chat page views driven by IMChatPagePresenter: subclasses must supply
 * lifecycle, list-refresh, navigation and host access, while the open methods do nothing by
 * default, so a view overrides only the events it shows. The view also holds an optional host
 * callback, set through setChatPageListener, to which finishHost forwards. This lets the host
 * close the page without the view knowing the host's type.
 */
package com.didi.beatles.im.chatpagekit.view

import android.app.Activity
import android.view.View
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMComplainTypeResponse
import com.didi.beatles.im.api.entity.IMSessionExtendInfo
import com.didi.beatles.im.basemvp.IIMView
import com.didi.beatles.im.chatpagekit.prsenter.IMChatPagePresenter
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.views.dialog.IMDialog

/**
 * The presenter's mView is read as this type, so push and finishHost calls from the presenter
 * callbacks land here.
 */
abstract class IMBaseChatPageView : IIMView {

    /**
     * Null until setChatPageListener is called; while it is null, finishHost does nothing.
     */
    var hostCallBack: HostCallBack? = null

    abstract fun setPresenter(presenter: IMChatPagePresenter)

    abstract fun onViewCreate()

    abstract fun onViewCreateLoadDataAfter(width: Int?, height: Int?)

    abstract fun refreshList(entity: IMMessage)

    abstract fun updateItemState(messageEntity: IMMessage)

    abstract fun refreshCustomCommonWord()

    abstract fun nextToComplainActivity(iMComplainTypeInfo: IMComplainTypeResponse.BodyBean.ComplaintInfoBean)

    abstract fun onViewDestroy()

    abstract fun unLockRecycleHeight()

    abstract fun hostIsDestroyed(): Boolean

    open fun handleBottomBarWhileSessionChanged(oldSession: IMSession?, newSession: IMSession) {}

    abstract fun onBackPressed()

    open fun onViewPause() {}

    open fun onViewResume() {}

    open fun setRecommendInfo(recom: String?) {}

    open fun handleTakePhotoScheme() {}

    abstract fun handleListReceiverSensitive(uniqMsgId: String?)

    abstract fun getView(): View?

    abstract fun getMessageAdapter(): MessageAdapter?

    abstract fun getHost(): Activity?

    /**
     * 展示提示信息
     * @param iconResId 图标资源ID
     * @param text 文本信息
     */
    open fun showTips(iconResId: Int, text: String) {}

    /**
     * 展示自己新发出的消息
     * @param entityList 新消息实体列表
     */
    open fun push(entityList: List<IMMessage>?) {}

    /**
     * By default, received messages are ignored; override to show them.
     */
    open fun onReceive(messages: List<IMMessage>) {}

    /**
     * 消息已读消息列表更新
     * @param messages 消息列表
     */
    open fun onReadStatusChange(messages: List<IMMessage>) {}

    /**
     * view层显示添加自定义常用语弹窗
     *
     * @param text 文本内容
     * @param imagePath 图片路径
     * @param imageFid 图片fid
     * @param customWordNum 自定义常用语数量
     */
    open fun showAddCustomWordDialog(text: String?, imagePath: String?, imageFid: String?,
                                     resource: Int, customWordNum: Int) {
    }

    /**
     * View层统一处理当前用户控制逻辑
     * @param controlStatus 用户控制状态
     */
    open fun handleUserControl(controlStatus: IMSessionExtendInfo.UserControlBean.ControlStatusBean?) {}

    /**
     * 显示定位提示对话框
     */
    open fun showBtsLocationDialog(locationAlter: String, callback: IMDialog.Callback) {}


    open fun onHistoryMessageLoad(messages: List<IMMessage>, isLoadNew: Boolean) {}

    /**
     * 滚动消息列表
     */
    open fun smoothScrollMessageRecyclerView(scrollHeight: Int) {}

    /**
     * 消息列表为空
     */
    open fun msgListIsEmpty() {}

    open fun handleSessionUpdate(mSession: IMSession?) {}

    /**
     * By default, a failed session option is ignored; override to tell the user.
     */
    open fun onSessionOptionResultFail() {}

    open fun skipToMainActivity(url: String?) {}

    open fun onSessionStatusChanged(mSession: IMSession?, bottomBarCanReInit: Boolean) {}

    open fun openPicExternalPreviewActivity(position: Int, imageList: ArrayList<String>, waterMark: String?) {}

    /**
     * Replaces any earlier callback, since only one host callback is held.
     */
    fun setChatPageListener(hostCallBack: HostCallBack) {
        this.hostCallBack = hostCallBack
    }

    /**
     * Closes the host only through hostCallBack, and without a callback the call has no effect;
     * IMStaticSessionOptionResultRunnable reaches the host through this method.
     */
    fun finishHost() {
        hostCallBack?.finishHost()
    }

    /**
     * Implemented by the host so that it closes itself when the view asks.
     */
    interface HostCallBack {
        fun finishHost()
    }
}
