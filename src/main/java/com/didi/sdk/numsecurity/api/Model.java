package com.didi.sdk.numsecurity.api;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.util.Map;

/**
 * Data types of the number-security (virtual number) SDK: the caller's init parameters, a call
 * request, the binding handed over by the order and the binding state the server returns.
 */
public final class Model {

    private Model() {
    }

    /** Base info given once at init: who the user is and where. */
    public static class NumSecurityParams {
        public String token;
        public String userMobileNum;
        public NsConstant.RoleIdentity roleIdentity;
        public double lat;
        public double lng;

        public NumSecurityParams() {
        }

        /** Copy, so later changes by the caller don't reach the SDK's stored base info. */
        public NumSecurityParams(NumSecurityParams other) {
            if (other != null) {
                token = other.token;
                userMobileNum = other.userMobileNum;
                roleIdentity = other.roleIdentity;
                lat = other.lat;
                lng = other.lng;
            }
        }
    }

    /** One call request: caller and called party of an order. */
    public static class NsCall {
        public String callerMobileNum;
        public NsConstant.BizRoleIdentity callerRole;
        public String calledMobileNum;
        public NsConstant.BizRoleIdentity calledRole;
        public NsConstant.RoleIdentity roleIdentity;
        /** Order (bind) id; the name is the SDK's. */
        public String oriderId;
        public int bizId;
        public int cityId;
        public long orderEndTime;
        public long uid;
        public String token;
        public String didiCustomerServiceNumber;
    }

    /**
     * Binding state of an order: status 0 = to be queried from the server, 1 = bound to a
     * virtual number, 2 = not protected; tel is the bound number, callTel the number calls go
     * out from, surplusCnt the number of changes left. Parsed by Gson from the order's bind string.
     */
    public static class BindData {
        public int status;
        public String tel;
        public String encodeData;
        public int surplusCnt;
        public String callTel;

        public BindData() {
        }

        public BindData(int status, String tel, String encodeData, int surplusCnt, String callTel) {
            this.status = status;
            this.tel = tel;
            this.encodeData = encodeData;
            this.surplusCnt = surplusCnt;
            this.callTel = callTel;
        }
    }

    /** The binding an order hands to the SDK: raw bind string, parsed form and tracking extras. */
    public static class NsBindData {
        public String token;
        public String tel;
        public NsConstant.RoleIdentity roleIdentity;
        public String oid;
        public String bindStr;
        public BindData bindData;
        public Map<String, Object> omegaMap;
    }

    /**
     * What {@link INumSecurityApi#showRebindPhoneDialog} is handed; no implementation of that
     * API reads a field of it yet.
     */
    public static class NsParam {
    }
}
