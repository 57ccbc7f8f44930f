/*
 * Defines the two app role codes and maps them onto the SDK's two role enums. One enum is used for
 * call requests, the other for initialisation and binding. Unknown codes fall back to the driver
 * role in both mappings.
 */
package com.didi.alvilix.number;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 手机号角色类型
 */
public class NumRole {
    // 乘客角色
    public static final int ALVILIX_PASSENGER = 0x01;
    // 司机角色
    public static final int ALVILIX_DRIVER = 0x02;

    /**
     * A source-only marker for int fields and parameters that hold one of the role codes above. It
     * has no runtime effect and does not restrict the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role{}

    /**
     * 转换为BizRoleIdentity
     */
    public static NsConstant.BizRoleIdentity toBizRoleIdentity(@NumRole.Role int role) {
        // Any value other than ALVILIX_PASSENGER, including 0, maps to the driver identity.
        switch (role) {
            case ALVILIX_PASSENGER:
                return NsConstant.BizRoleIdentity.ALVILIX_PASSENGER;
            case ALVILIX_DRIVER:
                return NsConstant.BizRoleIdentity.ALVILIX_DRIVER;
            default:
                return NsConstant.BizRoleIdentity.ALVILIX_DRIVER;
        }
    }

    /**
     * 转换为RoleIdentity
     */
    public static NsConstant.RoleIdentity toRoleIdentity(@NumRole.Role int role) {
        // Mirrors toBizRoleIdentity for the RoleIdentity enum used by init and preBind. An unknown
        // code such as 3 yields DRIVER.
        switch (role) {
            case ALVILIX_PASSENGER:
                return NsConstant.RoleIdentity.PASSENGER;
            case ALVILIX_DRIVER:
                return NsConstant.RoleIdentity.DRIVER;
            default:
                return NsConstant.RoleIdentity.DRIVER;
        }
    }
}
