/*
 * Receives a session id on success, or a failure code and message.
 */
package com.didichuxing.security.eid;

public interface EidSesssionidCallback {

  void onSuccess(String sessionId);

  void onFail(int code, String message);
}
