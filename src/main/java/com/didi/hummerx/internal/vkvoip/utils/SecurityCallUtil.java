/*
 * Maps an integer role code to the number-security SDK's role enums. Code 0 gives the passenger
 * constant and 1 gives the driver constant. Two parallel methods do the same mapping, one for the
 * business-role enum and one for the plain-role enum.
 */
package com.didi.hummerx.internal.vkvoip.utils;

import com.didi.sdk.numsecurity.utils.NsConstant;

public class SecurityCallUtil {

    /**
     * 传入的角色类型(0乘客 1司机)
     */
    public static NsConstant.BizRoleIdentity toBizRoleIdentity(int type) {
        NsConstant.BizRoleIdentity result;
        switch (type) {
            case 0:
                result = NsConstant.BizRoleIdentity.ALVILIX_PASSENGER;
                break;
            case 1:
                result = NsConstant.BizRoleIdentity.ALVILIX_DRIVER;
                break;
            // Unknown codes such as 2 or -1 are not rejected; they map to passenger, the same as
            // 0.
            default:
                result = NsConstant.BizRoleIdentity.ALVILIX_PASSENGER;
                break;
        }
        return result;
    }

    /**
     * 传入的角色类型(0乘客 1司机)
     */
    public static NsConstant.RoleIdentity toRoleIdentity(int type) {
        NsConstant.RoleIdentity result;
        switch (type) {
            case 0:
                result = NsConstant.RoleIdentity.PASSENGER;
                break;
            case 1:
                result = NsConstant.RoleIdentity.DRIVER;
                break;
            default:
                result = NsConstant.RoleIdentity.PASSENGER;
                break;
        }
        return result;
    }
}
