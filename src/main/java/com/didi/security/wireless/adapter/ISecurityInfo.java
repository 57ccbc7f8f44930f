package com.didi.security.wireless.adapter;

import com.didi.security.wireless.ISecurityDispatcher;

/**
 * The signed-in user as the host app tells the security module, and the module's init result.
 */
public interface ISecurityInfo extends ISecurityDispatcher {

    void onInit(int code);

    String getUid();

    String getPhone();

    String getTicket();
}
