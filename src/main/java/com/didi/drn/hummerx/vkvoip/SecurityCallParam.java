/*
 * Holds one call request parsed from JavaScript and converts it into the security SDK's bind-data
 * and call models. Role ints map to SDK enums, and uid is parsed with toLongOrZero. orderId is not
 * read by either conversion; it only feeds tracking.
 */
package com.didi.drn.hummerx.vkvoip;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.google.gson.Gson;

public class SecurityCallParam {

    public int bizId;

    public String bindId;

    public String bindData;

    public String orderId;

    public String callerTel;

    public int callerRole;

    public String calledTel;

    public int calledRole;

    public int cityId;

    public String uid;

    public String token;

    public String customerServiceNumber;

    public static final int ROLE_PASSENGER = 0;

    public static final int ROLE_DRIVER = 1;

    /**
     * Only 1 maps to driver; 0, negative or any other value becomes passenger. toBizRoleIdentity
     * follows the same rule.
     */
    public static NsConstant.RoleIdentity toRoleIdentity(int role) {
        if (role == ROLE_DRIVER) {
            return NsConstant.RoleIdentity.DRIVER;
        }
        return NsConstant.RoleIdentity.PASSENGER;
    }

    public static NsConstant.BizRoleIdentity toBizRoleIdentity(int role) {
        if (role == ROLE_DRIVER) {
            return NsConstant.BizRoleIdentity.ALVILIX_DRIVER;
        }
        return NsConstant.BizRoleIdentity.ALVILIX_PASSENGER;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input. For example, "42" gives 42 and
     * "4x" gives 0.
     */
    public static long toLongOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * bindData is parsed as JSON into BindData and also kept raw in bindStr. Malformed JSON makes
     * Gson throw, and this method does not catch it.
     */
    public NsBindData toBindData() {
        NsBindData data = new NsBindData();
        data.token = token;
        data.tel = callerTel;
        data.roleIdentity = toRoleIdentity(callerRole);
        data.oid = bindId;
        data.bindStr = bindData;
        data.bindData = new Gson().fromJson(bindData, BindData.class);
        return data;
    }

    public NsCall toNsCall() {
        NsCall call = new NsCall();
        call.callerMobileNum = callerTel;
        call.callerRole = toBizRoleIdentity(callerRole);
        call.calledMobileNum = calledTel;
        call.calledRole = toBizRoleIdentity(calledRole);
        // The SDK's order field is filled from bindId, and orderEndTime is fixed at 0.
        call.oriderId = bindId;
        call.bizId = bizId;
        call.cityId = cityId;
        call.orderEndTime = 0L;
        call.uid = toLongOrZero(uid);
        call.token = token;
        call.didiCustomerServiceNumber = customerServiceNumber;
        return call;
    }
}
