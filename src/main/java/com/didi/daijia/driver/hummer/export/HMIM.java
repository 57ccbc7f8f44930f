package com.didi.daijia.driver.hummer.export;

import android.content.Context;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.module.PushIMManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

/**
 * Static bridge exposed to Hummer scripts as "HMIM"; every chat call keys its session on business
 * id 261 plus the passenger pid from the model.
 */
@KeepClassMember
@Component("HMIM")
public class HMIM {

    @JsMethod("closeIMSession")
    public static void closeIMSession(final IMModel model, JSCallback jsCallback) {
        DJLog.logData("IMEntrance","=====closeSession");
        if (model == null) {
            DJLog.logError("IMEngine.closeSession","order or imParams is null!!");
            return;
        }
        // Must use the same business id and peer pid as openIMPage, or it closes a different
        // session than the one that was opened.
        final long sessionIds = IMEngine.generateSessionId(261,model.passportPid,false);
        IMManager.getInstance().closeSession(sessionIds);
    }

    @JsMethod("isPassengerHasSendMessage")
    public static boolean isPassengerHasSendMessage(long pid) {
        // True only when PushIMManager holds this pid; the invoker passes 0 when the script sends
        // no pid.
        return PushIMManager.getInstance().hasPid(pid);
    }

    @JsMethod("openIMPage")
    public static void openIMPage(Context context, IMModel model, JSCallback jsCallback) {

        // A null model reports 0 to the script instead of opening a page; the callback is optional
        // here.
        if (model == null) {
            DJLog.logError("IMEngine.goToChatDetail","imParams is null!!");
            if (jsCallback != null) {
                jsCallback.call(0);
            }
            return;
        }
        DJLog.logData("IMEntrance","=====goToChatDetail");

        IMBusinessParam param = new IMBusinessParam();
        // Session id, peer uid and business id must agree: the session is derived from the
        // passenger pid that is also set as peer.
        param.setSessionId(IMEngine.generateSessionId(261,model.passportPid,false));
        param.setSelfUid(model.passportDid);
        param.setPeerUid(model.passportPid);
        param.setBusinessId(261);
        // The secret is attached only when orderSupportIM is exactly 1; any other value opens the
        // chat without it.
        if(model.orderSupportIM == 1){
            param.setSecret(model.imKey);
        }
        // The order id comes from LogicProxy, not from the model, so it reflects the current order
        // on the native side.
        param.setOrderId(String.valueOf(LogicProxy.getOrderId2()));
        param.setPeerUserName(model.pNickName);
        param.setPeerUserAvatar(model.pAvatarUrl);
        param.setSelfUserName(model.dNickName);
        param.setSelfUserAvatar(model.dAvatarUrl);
        IMEngine.startChatDetailActivity(CommonUtils.getActivityContext(context), param);
        // A value of 1 only means the chat activity was started, not that the session connected.
        if (jsCallback != null) {
            jsCallback.call(1);
        }
    }

    @JsMethod("unreadCount")
    public static void unreadCount(IMModel model, JSCallback jsCallback) {

        // Unlike openIMPage, jsCallback is called without a null check, so a null model with no
        // callback throws.
        if (model == null) {
            DJLog.logError("IMEngine.unreadCount","imParams is null!!");
            jsCallback.call(0);
            return;
        }

        final long sessionIds = IMEngine.generateSessionId(261,model.passportPid,false);

        IMEngine.getUnreadMessageCount(sessionIds, new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int count) {
                DJLog.logData("IMEngine.getUnreadMessageCount","======im unReadCount: " + count);
                // Called from the IM callback, with the same null callback rule as above.
                jsCallback.call(count);
            }
        });
    }


    /**
     * Fields are filled by Gson from the script's JSON, so names must match the script's keys
     * exactly.
     */
    public static class IMModel {
        //司机did
        public long passportDid;
        //乘客pid
        public long passportPid;
        //im加密token
        public String imKey;
        public int peerSupportIM;
        public int orderSupportIM;
        public String pNickName;
        public String pAvatarUrl;
        public String dAvatarUrl;
        public String dNickName;
    }

}
