/*
 * Common contract for every detection result: each one reports a StatusCode.
 */
package com.xiaomi.security.xsof.internal;

public interface ApiResult {

    StatusCode getStatus();

}
