/*
 * Copies the first loaded session's state into the page's session, then sets business resources
 * and config on the presenter, stores the session id for push handling, and finally continues the
 * presenter's view loading; other session events are ignored.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.core.IMPushEngine
import com.didi.beatles.im.module.IMSessionCallback
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.resource.IMResource

class SessionLoadCallback(private val imSession: IMSession, private val presenter: IMChatPagePresenter, private val mSession: IMSession, private val width: Int?, private val height: Int?) : IMSessionCallback {
    override fun onSessionLoad(sessionList: MutableList<IMSession>?) {
        // With a null or empty list nothing is copied, but the setup below still runs on
        // imSession's existing values.
        if (sessionList != null && sessionList.size > 0) {
            val session = sessionList[0]
            imSession.setSessionEnable(session.getSessionEnable())
            imSession.setExtendSessionInfo(session.getExtendSessionInfo())
            imSession.setClientExtendInfo(session.getClientExtendSessionInfo())
            imSession.setServiceExtendInfo(session.getServiceExtendSessionInfo())
            imSession.setRecentMessages(session.getRecentMessages())
            imSession.setSessionName(session.getSessionName())
            imSession.setSessionImg(session.getSessionImg())
            imSession.setType(session.getType())
            imSession.setDraft(session.getDraft())
            imSession.setBusinessId(session.getBusinessId())
            // The read-status and translate flags change only when extend info is present; ack
            // must equal 1, and any non-null lag_ty enables translation.
            if (session.getExtendSessionInfo() != null) {
                imSession.supportMsgReadStatus = session.getExtendSessionInfo()?.ack == 1
            }
            if (session.extendSessionInfo != null) {
                imSession.supportTranslate = sessionList[0].extendSessionInfo?.lag_ty != null
            }
        }
        // mBusinessID must be set before the resource and config steps, which both read it, and
        // the view load runs last, once every field is ready.
        presenter.mBusinessID = imSession.getBusinessId()
        // 业务资源初始化
        if (mSession.getType() == 4) {
            IMResource.setBusinessId(presenter.mIMBusinessParam.getBusinessId())
        } else {
            IMResource.setBusinessId(presenter.mBusinessID)
        }
        // 业务配置初始化
        presenter.mIMBusinessConfig = IMEngine.getInstance(IMContextInfoHelper.getContext()).getCurrentBusinessConfig(imSession.getType(), presenter.mBusinessID)
        presenter.mSessionId = imSession.getSessionId()
        IMPushEngine.holdMessageSessionId = presenter.mSessionId
        presenter.onViewCreateLoadDataAfter(width, height)
    }

    override fun onSessionStatusUpdate(statusList: MutableList<IMSession>?) {
    }

    override fun onSessionOptionResult(args: MutableList<IMSession>?, command: Int) {
    }
}
