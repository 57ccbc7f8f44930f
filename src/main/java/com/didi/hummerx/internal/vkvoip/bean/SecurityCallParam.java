/*
 * Carries one call request from JS and converts it into the two SDK models: NsBindData for
 * pre-binding and NsCall for pre-call and dialing. Caller and called roles go through
 * SecurityCallUtil. A missing uid or token falls back to the logged-in user's uid from
 * OneLoginFacade.
 */
package com.didi.hummerx.internal.vkvoip.bean;

import android.text.TextUtils;

import com.didi.hummerx.internal.vkvoip.utils.SecurityCallUtil;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.unifylogin.api.OneLoginFacade;
import com.google.gson.Gson;

import java.io.Serializable;

public class SecurityCallParam implements Serializable {

    public int bizId;
    public String bindId;
    public String bindData;
    public String orderId;
    public String callerTel;
    public int callerRole;
    public String calledTel;
    public int calledRole;
    public int cityId;
    /**
     * -1 marks the uid as unset; any negative value triggers the fallback in toNsCall.
     */
    public long uid = -1;   // 用户ID
    public String token;
    public String customerServiceNumber = "4001234567";


    /**
     * Null or non-numeric input gives 0, e.g. "42" gives 42 and "abc" gives 0, because the parse
     * exception is caught.
     */
    private static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public NsBindData toNsBindData() {
        NsBindData data = new NsBindData();
        data.token = this.token;
        data.tel = this.callerTel;
        data.roleIdentity = SecurityCallUtil.toRoleIdentity(this.callerRole);
        data.oid = this.bindId;
        data.bindStr = this.bindData;
        // Gson parses the bindData JSON string into BindData, and malformed JSON throws
        // JsonSyntaxException; the raw string is also kept in bindStr.
        data.bindData = new Gson().fromJson(this.bindData, BindData.class);
        return data;
    }

    public NsCall toNsCall() {
        NsCall call = new NsCall();
        call.callerMobileNum = this.callerTel;
        call.callerRole = SecurityCallUtil.toBizRoleIdentity(this.callerRole);
        call.calledMobileNum = this.calledTel;
        call.calledRole = SecurityCallUtil.toBizRoleIdentity(this.calledRole);
        // The SDK's order field receives bindId, while orderId is used only for tracking.
        call.oriderId = this.bindId;
        call.bizId = this.bizId;
        call.cityId = this.cityId;
        call.orderEndTime = 0;
        // E.g. uid -1 with a store uid of "123" gives 123; an unparsable store uid gives 0.
        call.uid = this.uid < 0 ? parseLong(OneLoginFacade.getStore().getUid()) : this.uid;
        // The token fallback is the user's uid string, not a separate token.
        call.token = TextUtils.isEmpty(this.token) ? OneLoginFacade.getStore().getUid() : this.token;
        call.didiCustomerServiceNumber = this.customerServiceNumber;
        return call;
    }

    @Override
    public String toString() {
        return "SecurityCallParam{" +
                "bizId=" + bizId +
                ", bindId='" + bindId + '\'' +
                ", bindData='" + bindData + '\'' +
                ", orderId='" + orderId + '\'' +
                ", callerTel='" + callerTel + '\'' +
                ", callerRole=" + callerRole +
                ", calledTel='" + calledTel + '\'' +
                ", calledRole=" + calledRole +
                ", cityId=" + cityId +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                ", customerServiceNumber='" + customerServiceNumber + '\'' +
                '}';
    }
}
