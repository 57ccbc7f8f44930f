/*
 * Carries the inputs of one protected call: caller and called numbers with their roles, plus
 * order, city, business and session data. It converts them into the SDK's NsCall request, which
 * the manager passes to the call, pre-call and dialog APIs.
 */
package com.didi.alvilix.number;

import com.didi.sdk.numsecurity.api.Model.NsCall;

public class NumCallParam {
    public String bindId;
    public String bindData;
    public String token;
    public long uid;
    public int cityId;
    public int bizId;
    public String customerServiceNumber;

    // 主叫号码
    public String callerTel;
    public @NumRole.Role int callerRole;

    // 被叫号码
    public String calledTel;
    public @NumRole.Role int calledRole;

    public interface PreCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Builds a fresh request on each call. Roles go through NumRole, bindId becomes the order id,
     * and the order end time is always left at 0.
     */
    public NsCall toNsCall() {
        NsCall nsCall = new NsCall();
        nsCall.callerMobileNum = callerTel;
        nsCall.callerRole = NumRole.toBizRoleIdentity(callerRole);
        nsCall.calledMobileNum = calledTel;
        nsCall.calledRole = NumRole.toBizRoleIdentity(calledRole);
        nsCall.oriderId = bindId;
        nsCall.bizId = bizId;
        nsCall.cityId = cityId;
        nsCall.orderEndTime = 0L;
        nsCall.uid = uid;
        nsCall.token = token;
        nsCall.didiCustomerServiceNumber = customerServiceNumber;
        return nsCall;
    }
}
