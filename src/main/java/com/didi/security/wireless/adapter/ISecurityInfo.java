package com.didi.security.wireless.adapter;

/**
 * The signed-in user as the host app tells the security module, and the module's init result.
 */
public interface ISecurityInfo {

    void onInit(int code);

    String getUid();

    String getPhone();

    String getTicket();
}
