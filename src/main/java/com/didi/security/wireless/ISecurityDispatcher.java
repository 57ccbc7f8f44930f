package com.didi.security.wireless;

/**
 * Where the security module reads the signed-in user from (DAQUtils); the host app hands it in
 * with SecurityWrapper.c as its ISecurityInfo.
 */
public interface ISecurityDispatcher {

    String getUid();

    String getPhone();

    String getTicket();
}
