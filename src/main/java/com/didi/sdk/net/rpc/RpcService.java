/*
 * Marker for service interfaces, adding user-agent lookup and call cancellation to every generated
 * proxy.
 */
package com.didi.sdk.net.rpc;

import com.didi.sdk.net.UserAgentReference;

public interface RpcService extends UserAgentReference, Cancelable {

}
