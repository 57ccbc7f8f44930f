package com.didi.sdk.numsecurity.utils;

/**
 * The number-security SDK's constants: who the user is when a number is bound, and which side of
 * an order a call is made between.
 */
public class NsConstant {

    /** The role the user binds a number as; the drivers' roles get the driver's dialogs. */
    public enum RoleIdentity {
        PASSENGER,
        DRIVER,
        HK_DRIVER
    }

    /** The side of an order a caller or callee is on. */
    public enum BizRoleIdentity {
        ALVILIX_PASSENGER,
        ALVILIX_DRIVER
    }
}
